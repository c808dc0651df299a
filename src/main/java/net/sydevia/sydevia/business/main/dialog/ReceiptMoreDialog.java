/*
 * Full-width bottom dialog with four text inputs, a submit button and a close icon. The Builder
 * creates it with a bottom-sheet theme and layout. setSubmitListener sets the button text and its
 * click action, and create() shows the dialog so that touching outside cancels it, then returns
 * it. Callers read the inputs through the public fields. Only the three-argument constructor binds
 * the views, and closing is not animated because dismiss is not overridden.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.utils.AnimUtils;

public class ReceiptMoreDialog extends Dialog {

    private ImageView closeButton;
    private View contentView;
    private Window window;
    public EditText firstInput, secondInput, thirdInput, fourthInput;
    /**
     * The static Builder reaches the button through its own dialog instance.
     */
    Button submitButton;

    public static class Builder {
        private ReceiptMoreDialog dialog;

        public Builder(Context context) {
            dialog = new ReceiptMoreDialog(context, R.style.Theme_Dialog_From_Buttom, R.layout.dialog_request_receipt_more);
        }


        /**
         * Acts on the button bound in the constructor, so it works before or after create(); it
         * returns the Builder for chaining.
         */
        public Builder setSubmitListener(String text, View.OnClickListener listener) {
            dialog.submitButton.setText(text);
            dialog.submitButton.setOnClickListener(listener);
            return this;
        }

        /**
         * Despite its name, create() also shows the dialog, and it returns the same instance every
         * time it is called.
         */
        public ReceiptMoreDialog create() {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            return dialog;
        }
    }

    /**
     * Binds no views, so submitButton and the inputs stay null after this constructor.
     */
    public ReceiptMoreDialog(Context context) {
        super(context);
    }

    private void bindViews() {
        // The field names do not follow the ids: secondInput holds the route field and firstInput
        // the plate field.
        secondInput = contentView.findViewById(R.id.et_input_route);
        firstInput = contentView.findViewById(R.id.et_input_plate);
        thirdInput = contentView.findViewById(R.id.et_input_invoice);
        fourthInput = contentView.findViewById(R.id.et_input_todyinvoice);
        submitButton = contentView.findViewById(R.id.btn_commit);
        closeButton = contentView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog at once, since dismiss is not overridden.
                dismiss();
            }
        });

    }

    public ReceiptMoreDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        window = getWindow();
        contentView = window.getDecorView().findViewById(android.R.id.content);

        window.setGravity(Gravity.BOTTOM);//需要设置 改window的内容
        // With the decor padding cleared, the MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        // Must come before bindViews so the lookups in the content container succeed.
        setContentView(layoutResID);
        bindViews();

        AnimationSet showAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_show_amination);
        AnimationSet hideAnimation = (AnimationSet) AnimUtils.loadAnimation(getContext(), R.anim.view_bottom_dialog_introdution_hide_amination);

    }
}
