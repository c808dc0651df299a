package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import net.sydevia.sydevia.R;

/**
 * 提示框: a title, an optional message and up to two buttons. Each button stays hidden until it is
 * given a text: the confirm button by setConfirmText, the second one (the action, e.g. 拨打客服,
 * or 不取消) by setActionText / setCancelText with showCancelButton. The caller sets the listeners
 * and shows the dialog.
 */
public class MAlterDialog extends ConfirmDialog {

    public MAlterDialog(Context context) {
        super(context, R.layout.dialog_alert);
        setButtonVisible(getConfirmButton(), false);
        setButtonVisible(getCancelButton(), false);
        bindConfirmDismiss();
        bindCancelDismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    public void setConfirmText(String text) {
        if (getConfirmButton() != null) getConfirmButton().setText(text);
        setButtonVisible(getConfirmButton(), true);
    }

    public void setCancelText(String text) {
        if (getCancelButton() != null) getCancelButton().setText(text);
    }

    /** The second button as the dialog's one action. */
    public void setActionText(String text) {
        setCancelText(text);
        showCancelButton();
    }

    public void bindActionDismiss() {
        bindCancelDismiss();
    }

    // The older MDialog-style names OrderHelper uses: message, button labels, button actions.
    public void setContent(String content) {
        setMessage(content);
    }

    public void setCancelButton(String text) {
        setCancelText(text);
        showCancelButton();
    }

    public void initCancelButton() {
        bindCancelDismiss();
    }

    public void setConfirmButton(String text) {
        setConfirmText(text);
    }

    public void initConfirmButton(MOnclickListener listener) {
        if (getConfirmButton() != null) getConfirmButton().setOnClickListener(listener);
    }

    private static void setButtonVisible(Button button, boolean visible) {
        if (button != null) button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
