/*
 * A dialog anchored to the bottom of the screen, full width and as tall as its content, built from
 * a given layout with a close button that dismisses it. The constructor positions and sizes the
 * window, removes the decor padding, inflates the layout, and then looks up the price list, the
 * description text and the close button under the content frame. The nested Builder constructs an
 * instance using the dialog_alpha style and the long_order_dialog layout.
 */
package net.sydevia.sydevia.business.main.dialog.long_order_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class LongOrderDialog extends Dialog {
    private Window window;
    private View contentView;
    TextView closeButton;

    public LongOrderDialog(@NonNull Context context) {
        super(context);
    }

    public LongOrderDialog(@NonNull Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        window = getWindow();
        // This content frame is the view that initViews searches for its children.
        contentView = window.getDecorView().findViewById(android.R.id.content);  // 获取decorview中的content层布局
        // Unlike WeixinBandDialog, this one sits at the bottom; MATCH_PARENT below then stretches
        // it edge to edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);   // 将padding设置为0
        WindowManager.LayoutParams layoutParams = window.getAttributes();       // 获取属性
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);        // 设置属性
        // The inflate has to come before initViews, or the lookups under contentView find nothing.
        setContentView(layoutResId);            // 加载布局
        initViews();
        AnimationSet showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.access_info_show);
        AnimationSet hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.access_info_hide);
    }


    private void initViews() {
        RecyclerView priceList = contentView.findViewById(R.id.price_list);
        TextView desText = contentView.findViewById(R.id.access_info);
        closeButton = contentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This close path calls the plain Dialog.dismiss(), with no exit animation.
                dismiss();
            }
        });
    }

    public static class Builder {

        public Builder(Context context) {
            new LongOrderDialog(context, R.style.dialog_alpha, R.layout.long_order_dialog);
        }
    }
}
