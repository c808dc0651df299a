/*
 * Builds and shows two kinds of modal prompts and returns each one already visible, so callers can
 * dismiss it later. showCommonDialog builds a two-button custom layout through
 * CommonCustomDialog's builder, shows it, and only then looks up and fills its child views, hiding
 * the title or body when its text is empty. showConfirmDialog does the same for a ConfirmDialog:
 * it hides any button whose label is empty, and each button dismisses the dialog before passing
 * the click to the caller's listener. commonTipsDialog just forwards its arguments to
 * showCommonDialog.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class DialogUtil {

    public static CommonCustomDialog showCommonDialog(Context context, boolean showLayout2,
                                                      String title, String contrent, final VoidCallback callback) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCancelTouchOutside(true);
        builder.setDimAmount(0.6f);
        builder.setWidth(260);
        builder.setLayout(R.layout.customer_dialog_two_bt);
        final CommonCustomDialog dia = builder.build();
        // The child views are looked up after show(), through getContentView(). Any lookup moved
        // above this line relies on the content view already being filled before the dialog is
        // shown.
        dia.show();
        final TextView tv_title = dia.getContentView().findViewById(R.id.tv_title);
        TextView confirm = dia.getContentView().findViewById(R.id.confirm);
        TextView tv_content = dia.getContentView().findViewById(R.id.tv_content);
        View view = dia.getContentView().findViewById(R.id.line);
        // A null or empty title removes the title view from the layout (GONE) instead of leaving a
        // blank row; the body text below gets the same treatment.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        // The confirm label always gets the red_title colour, whatever the arguments are.
        confirm.setTextColor(context.getResources().getColor(R.color.red_title));
        if (TextUtils.isEmpty(contrent)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(contrent);
        }

        // When showLayout2 is false, the divider view R.id.line is hidden. When it is true, the
        // divider keeps whatever visibility the layout gives it.
        if (!showLayout2) {
            view.setVisibility(View.GONE);
        }

        // Cancel only dismisses. The callback runs only from the confirm button.
        dia.getContentView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });

        // The callback is optional. It runs before dismiss(), so it still sees the dialog on
        // screen.
        dia.getContentView().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onTrigger();
                }
                dia.dismiss();
            }
        });
        return dia;
    }

    /** Older name of showCommonDialog (CommonUtils, ReceiptListFragmentPresenter, OrderChangePage). */
    public static CommonCustomDialog commonTipsDialog(Context context, boolean showLayout2,
                                                      String title, String contrent, final VoidCallback callback) {
        return showCommonDialog(context, showLayout2, title, contrent, callback);
    }

    public static ConfirmDialog showConfirmDialog(Context context, String okBtnStr, String cancelBtnStr, String text,
                                                  ThrottledClickListener okListener, ThrottledClickListener cancelListener) {
        // The window is configured through setTitle, and the buttons are looked up on the dialog
        // itself, so the theme passed here must supply a layout with cancel_button and
        // confirm_button.
        final ConfirmDialog dialog = new ConfirmDialog(context, 2131492958);
        dialog.setTitle(text);

        Button cancelBtn = dialog.findViewById(R.id.cancel_button);
        Button okBtn = dialog.findViewById(R.id.confirm_button);

        cancelBtn.setText(cancelBtnStr);
        okBtn.setText(okBtnStr);

        // Labels are set first and empty ones hidden afterwards. Passing "" for cancelBtnStr, for
        // example, gives a single-button dialog.
        if (TextUtils.isEmpty(okBtnStr)) {
            okBtn.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(cancelBtnStr)) {
            cancelBtn.setVisibility(View.GONE);
        }
        // Neither listener is null-checked, so any button left visible needs a non-null listener.
        // Dismissing first means the listener runs after the dialog has closed.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelListener.onClick(v);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                okListener.onClick(v);
            }
        });
        // The dialog is shown only after both buttons are wired, so there is no moment when it is
        // on screen with a button that has no handler.
        dialog.show();
        return dialog;
    }
}
