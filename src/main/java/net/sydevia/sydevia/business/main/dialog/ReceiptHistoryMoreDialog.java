/*
 * Centred, nearly full-width dialog with three text inputs, exposed as public fields for callers
 * to read, and a close icon. Only the three-argument constructor, which the Builder uses, sets up
 * the window and binds the views; the one-argument constructor leaves every field null. The
 * Builder shows the dialog so that touching outside cancels it. There is no dismiss override, so
 * closing is immediate and not animated.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class ReceiptHistoryMoreDialog extends Dialog {
    private ImageView closeButton;
    private View contentView;
    private Window window;
    /**
     * Bound only by the three-argument constructor; they remain null after the one-argument one.
     */
    public EditText firstInput, secondInput, thirdInput;

    public static class Builder {
        private ReceiptHistoryMoreDialog dialog;

        public Builder(Context context) {
            dialog = new ReceiptHistoryMoreDialog(context, R.style.Theme_Dialog_From_Buttom, R.layout.dialog_request_receipt_history_more);
        }


        public ReceiptHistoryMoreDialog show() {
            if (dialog != null) {
                // Touching outside is made to cancel before the dialog is shown.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
            return dialog;
        }

    }

    /**
     * Sets up neither the window nor the views; the inputs stay null.
     */
    public ReceiptHistoryMoreDialog(Context context) {
        super(context);
    }

    /**
     * Searches the android.R.id.content container, so it must run after setContentView has filled
     * it.
     */
    private void bindViews() {
        firstInput = contentView.findViewById(R.id.et_input_route);
        secondInput = contentView.findViewById(R.id.et_input_plate);
        thirdInput = contentView.findViewById(R.id.et_input_invoice);
        closeButton = contentView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog.dismiss is not overridden here, so the close icon closes the dialog at
                // once.
                dismiss();
            }
        });

    }

    public ReceiptHistoryMoreDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        window = getWindow();
        contentView = window.getDecorView().findViewById(android.R.id.content);

        window.setGravity(Gravity.CENTER);//需要设置 改window的内容
        // The 20 px side padding keeps the MATCH_PARENT width away from the screen edges.
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        setContentView(layoutResID);
        bindViews();

        AnimationSet showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_mid_dialog_introdution_show_amination);
        AnimationSet hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_mid_dialog_introdution_hide_amination);

    }
}
