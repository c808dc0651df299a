/*
 * Full-width bottom dialog that shows a fixed layout of four images and a close control. The
 * Builder creates it with a bottom-sheet theme and layout and shows it. The constructor sets up
 * the window, inflates the layout and wires the close control to the animated dismiss. onStart
 * slides the content in, and dismiss slides it out before the real dismiss runs.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class ProcessMDialog extends Dialog {

    private Window window = null;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private View contentView;
    /**
     * Package-private; it is assigned in bindViews and its click closes the dialog.
     */
    TextView closeView;

    public static class Builder {
        private ProcessMDialog dialog;

        public Builder(Context context) {
            dialog = new ProcessMDialog(context, R.style.Theme_Dialog_From_Buttom, R.layout.dialog_process_m);
        }

        public ProcessMDialog show() {
            dialog.show();
            return dialog;
        }
    }

    public ProcessMDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        window = getWindow();
        // The animations run on the android.R.id.content container, not on the inflated layout
        // root.
        contentView = window.getDecorView().findViewById(android.R.id.content);
        window.setGravity(Gravity.BOTTOM);//需要设置 改window的内容
        // With the decor padding cleared, the MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(layoutResID);
        // Must come after setContentView so that the close view is found and its listener
        // attached.
        bindViews();

        showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_show_amination);
        hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_hide_amination);

    }

    /**
     * Empty hook that runs after the real dismiss.
     */
    private void releaseListeners() {
    }

    protected void bindCloseListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the overridden dismiss, so the close control also plays the hide
                // animation.
                ProcessMDialog.this.dismiss();
            }
        });
    }

    /**
     * 绑定控件
     */
    protected void bindViews() {
        ImageView firstImg = findViewById(R.id.firstImg);

        ImageView secondImg = findViewById(R.id.secondImg);
        ImageView thirdImg = findViewById(R.id.thirdImg);
        ImageView fourthImg = findViewById(R.id.fourthImg);
        closeView =findViewById(R.id.close);


        bindCloseListener();
    }

    @Override
    public void dismiss() {
        //执行消失动画
        AnimUtils.playThen(contentView, hideAnimation, new AnimUtils.AnimationCallback() {
            @Override
            public void complete() {
                ProcessMDialog.super.dismiss();
                releaseListeners();
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on each show, so the slide-in replays every time.
        super.onStart();
        //执行弹出动画
        contentView.startAnimation(showAnimation);
    }
}
