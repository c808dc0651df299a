/*
 * The Builder creates the dialog with a fixed bottom-sheet theme and layout, and show() returns it
 * so the caller can set listeners on the options. The constructor sets up the window, inflates the
 * layout and looks up the three option views. onStart plays a slide-in animation on the content.
 * dismiss first plays the hide animation; only when it completes does the real dismiss run and the
 * option listeners get cleared.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

/**
 * Bottom-anchored, full-width dialog with three options.
 */
public class CheckPhotoDialog extends Dialog {
    /**
     * Public, so callers can reach this option directly; the other two options are private.
     */
    public TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;

    private Window window = null;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private View contentView;

    public static class Builder {
        private CheckPhotoDialog dialog;

        public Builder(Context context) {
            dialog = new CheckPhotoDialog(context, R.style.Theme_Dialog_From_Buttom, R.layout.dialog_select_camera);

        }

        public CheckPhotoDialog show() {
            dialog.show();
            return dialog;
        }
    }

    public CheckPhotoDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        window = getWindow();
        // Caches the android.R.id.content container, which both the show and hide animations run
        // on.
        contentView = window.getDecorView().findViewById(android.R.id.content);
        window.setGravity(Gravity.BOTTOM);//需要设置 改window的内容
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The layout must be set before bindViews, because findViewById searches the current
        // content.
        setContentView(layoutResID);
        bindViews();

        // The cast requires the root of each animation resource to be a set.
        showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_show_amination);
        hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_hide_amination);

    }

    /**
     * 清除监听器
     */
    private void clearListeners() {
        firstOption.setOnClickListener(null);
        secondOption.setOnClickListener(null);
        thirdOption.setOnClickListener(null);
    }

    /**
     * 绑定控件
     */
    protected void bindViews() {
        firstOption = findViewById(R.id.Photo);

        secondOption = findViewById(R.id.Activity);

        thirdOption = findViewById(R.id.cancel);
    }

    @Override
    public void dismiss() {
        //执行消失动画
        AnimUtils.playThen(contentView, hideAnimation, new AnimUtils.AnimationCallback() {
            @Override
            public void complete() {
                CheckPhotoDialog.super.dismiss();
                clearListeners();
            }
        });
    }

    @Override
    protected void onStart() {
        // onStart runs on every show, so the slide-in animation replays each time the dialog
        // appears.
        super.onStart();
        //执行弹出动画
        contentView.startAnimation(showAnimation);
    }
}
