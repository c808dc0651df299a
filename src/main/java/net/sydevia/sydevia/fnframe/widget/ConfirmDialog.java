/*
 * Wraps an Android Dialog around a layout chosen by the caller and reaches that layout's standard
 * parts through fixed view ids: title, message, input, icon, toggle, primary and secondary
 * buttons, and an extra selection block. Each accessor and setter looks its id up again on every
 * call with findViewById, then returns null or does nothing when the layout lacks that view, so
 * one class serves layouts that hold only some of these parts. Button setters take a
 * ThrottledClickListener so that taps the debouncer flags as repeats are dropped, while the
 * dismiss binders install plain listeners. show() displays the dialog only when the context leads
 * back to an Activity that is not finishing.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import net.sydevia.sydevia.R;

/**
 * 功能描述:提示对话框
 */
public class ConfirmDialog extends Dialog {

    /**
     * The content layout must be set before any accessor is used, because every lookup goes
     * through this dialog's window. Turning off cancel-on-touch-outside means a tap beside the
     * dialog leaves it open, so only the layout's own buttons or the back key close it.
     */
    public ConfirmDialog(@NonNull Context context, @LayoutRes int resId) {
        super(context, 2131886088);
        setContentView(resId);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Walks the chain of ContextWrapper base contexts recursively until it reaches an Activity. A
     * context that is neither an Activity nor a wrapper ends the walk with null, and show() then
     * refuses to display.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        }
        return null;
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The view under this id must be a ToggleImageButton, or the cast throws ClassCastException; a
     * layout without the id yields null.
     */
    public ToggleImageButton getToggleButton() {
        View view;
        if ((view = findViewById(R.id.dialog_cb)) != null) {
            return (ToggleImageButton) view;
        }
        return null;
    }

    public Button getConfirmButton() {
        View view;
        if ((view = findViewById(R.id.dialog_btn_primary)) != null) {
            return (Button) view;
        }
        return null;
    }

    public Button getCancelButton() {
        View view;
        if ((view = findViewById(R.id.dialog_btn_secondary)) != null) {
            return (Button) view;
        }
        return null;
    }

    public TextView getTitleView() {
        View view;
        if ((view = findViewById(R.id.dialog_tv_title)) != null) {
            return (TextView) view;
        }
        return null;
    }

    /** The message view (MDialog's name for it; callers that took MDialog before). */
    public TextView getContentView() {
        View view;
        if ((view = findViewById(R.id.dialog_tv_message)) != null) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * The declared return type is View, so callers must cast the result to EditText themselves to
     * read or change the input text.
     */
    public View getInputView() {
        View view;
        if ((view = findViewById(R.id.dialog_et_input)) != null) {
            return (EditText) view;
        }
        return null;
    }

    /**
     * 确认按钮被点击之后关闭当前dialog
     */
    public void bindConfirmDismiss() {
        // A view holds only one OnClickListener, so whichever of this method, setConfirmButton and
        // setConfirmClickListener runs last decides what the primary button does.
        if (findViewById(R.id.dialog_btn_primary) != null) {
            findViewById(R.id.dialog_btn_primary).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 为确认按钮设置文案,同时设置点击事件
     *
     * @param text            文案
     * @param throttledClickListener ThrottledClickListener
     */
    public void setConfirmButton(String text, ThrottledClickListener throttledClickListener) {
        // Sets the text first and then replaces the click listener; the handler runs only when the
        // debouncer does not flag the tap as a repeat.
        if (findViewById(R.id.dialog_btn_primary) != null) {
            ((Button) findViewById(R.id.dialog_btn_primary)).setText(text);
            findViewById(R.id.dialog_btn_primary).setOnClickListener(throttledClickListener);
        }
    }

    /**
     * 为确认按钮设置点击事件,原始文案不变
     *
     * @param throttledClickListener 点击事件
     */
    public void setConfirmClickListener(ThrottledClickListener throttledClickListener) {
        if (findViewById(R.id.dialog_btn_primary) != null) {
            findViewById(R.id.dialog_btn_primary).setOnClickListener(throttledClickListener);
        }
    }

    public void bindCancelDismiss() {
        // Like bindConfirmDismiss, this replaces any listener set earlier by setCancelButton or
        // setCancelClickListener on the secondary button.
        if (findViewById(R.id.dialog_btn_secondary) != null) {
            findViewById(R.id.dialog_btn_secondary).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setCancelButton(String text, ThrottledClickListener throttledClickListener) {
        if (findViewById(R.id.dialog_btn_secondary) != null) {
            ((Button) findViewById(R.id.dialog_btn_secondary)).setText(text);
            findViewById(R.id.dialog_btn_secondary).setOnClickListener(throttledClickListener);
        }
    }

    /** The cancel button shown (the alert layouts start with it hidden). */
    public void showCancelButton() {
        if (findViewById(R.id.dialog_btn_secondary) != null) {
            // There is no matching call to hide the button again, so it stays visible once shown.
            findViewById(R.id.dialog_btn_secondary).setVisibility(View.VISIBLE);
        }
    }

    public void setCancelClickListener(ThrottledClickListener throttledClickListener) {
        if (findViewById(R.id.dialog_btn_secondary) != null) {
            findViewById(R.id.dialog_btn_secondary).setOnClickListener(throttledClickListener);
        }
    }

    public void setExtraVisible(boolean visible) {
        if (findViewById(R.id.layout_dialog_extra_selection) != null) {
            // GONE, unlike INVISIBLE, also removes the block's space from the layout.
            findViewById(R.id.layout_dialog_extra_selection).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Callers (UserHelper, OrderCancelDialogs...) set the layout's title with setTitle; the theme has no window title. */
    @Override
    public void setTitle(CharSequence title) {
        // toString() flattens the CharSequence, so any styling spans in the title are lost; a null
        // title clears the text.
        setTitleText(title == null ? null : title.toString());
    }

    public void setTitleText(String title) {
        if (findViewById(R.id.dialog_tv_title) != null) {
            ((TextView) findViewById(R.id.dialog_tv_title)).setText(title);
        }
    }

    public void setMessage(String message) {
        if (findViewById(R.id.dialog_tv_message) != null) {
            ((TextView) findViewById(R.id.dialog_tv_message)).setText(message);
        }
    }

    /**
     * @param hide 为true时隐藏提示文字
     */
    public void hideMessageIf(boolean hide) {
        // The view is only ever hidden: passing false leaves its current visibility as it is, so
        // this cannot show the message again.
        if (findViewById(R.id.dialog_tv_message) != null && hide) {
            ((TextView) findViewById(R.id.dialog_tv_message)).setVisibility(View.GONE);
        }
    }

    /**
     * 设置提示对话框icon
     *
     * @param id 图片id
     */
    public void setIconResource(int id) {
        // An id of 0 or below is ignored and leaves the icon untouched; the icon becomes visible
        // only after a positive id has been applied.
        if (findViewById(R.id.iv_dialog_icon) != null && id > 0) {
            ((ImageView) findViewById(R.id.iv_dialog_icon)).setImageResource(id);
            ((ImageView) findViewById(R.id.iv_dialog_icon)).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void show() {
        // getContext() may be a wrapper, so findActivity unwraps it; when it returns early,
        // isShowing() stays false.
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
