/*
 * Dialog that inflates a given layout and reaches optional children through fixed ids: title,
 * content, confirm, cancel, top image, edit field, cache toggle and show-select row. Each helper
 * first checks that the view exists, so a layout may leave any of them out, and the getters then
 * return null. Touching outside does not cancel the dialog. show() proceeds only when the context
 * unwraps to an Activity that is not finishing.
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

import net.sydevia.sydevia.R;

public class MDialog extends Dialog {

    /**
     * Uses the app's dialog theme. The second constructor lets the caller choose the style
     * instead.
     */
    public MDialog(Context context, int layout) {
        super(context, R.style.AppTheme_Dialog);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public MDialog(Context context, int style, int layout) {
        super(context, style);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The default cancel action only dismisses the dialog.
     */
    public void initCancelButton() {
        if (findViewById(R.id.dialog_cancel) != null)
            findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
    }

    /**
     * The listener replaces the dismissing one and does not dismiss by itself. Its clicks go
     * through the fast-click check in MOnclickListener.
     */
    public void initCancelButton(MOnclickListener onclickListener) {
        if (findViewById(R.id.dialog_cancel) != null)
            findViewById(R.id.dialog_cancel).setOnClickListener(onclickListener);
    }

    public void initConfirmButton() {
        if (findViewById(R.id.dialog_confirm) != null) {
            findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void initConfirmButton(MOnclickListener onclickListener) {
        if (findViewById(R.id.dialog_confirm) != null) {
            findViewById(R.id.dialog_confirm).setOnClickListener(onclickListener);
        }
    }

    /**
     * The confirm view must be a Button, or the cast throws.
     */
    public void initConfirmButton(String title, MOnclickListener onclickListener) {
        if (findViewById(R.id.dialog_confirm) != null) {
            ((Button) findViewById(R.id.dialog_confirm)).setText(title);
            findViewById(R.id.dialog_confirm).setOnClickListener(onclickListener);
        }
    }

    public void initCancelButton(String title, MOnclickListener onclickListener) {
        if (findViewById(R.id.dialog_cancel) != null) {
            ((Button) findViewById(R.id.dialog_cancel)).setText(title);
            findViewById(R.id.dialog_cancel).setOnClickListener(onclickListener);
        }
    }

    public void setTitle(String title) {
        if (findViewById(R.id.dialog_title) != null) {
            ((TextView) findViewById(R.id.dialog_title)).setText(title);
        }
    }

    /**
     * Passing false does nothing, so this never makes a hidden title visible again.
     */
    public void setTitleGone(boolean isGone) {
        if (findViewById(R.id.dialog_title) != null && isGone) {
            ((TextView) findViewById(R.id.dialog_title)).setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        if (findViewById(R.id.dialog_content) != null) {
            ((TextView) findViewById(R.id.dialog_content)).setText(content);
        }
    }

    /**
     * Only positive resource ids are applied. The image view is made visible because the layout
     * may start it hidden.
     */
    public void setTopImage(int id) {
        if (findViewById(R.id.iv_image) != null && id > 0) {
            ((ImageView) findViewById(R.id.iv_image)).setImageResource(id);
            ((ImageView) findViewById(R.id.iv_image)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the layout has no edit_parking field.
     */
    public View getEditText() {
        if (findViewById(R.id.edit_parking) != null) {
            return (EditText) findViewById(R.id.edit_parking);
        }
        return null;
    }

    public Button getConfirmButton() {
        if (findViewById(R.id.dialog_confirm) != null) {
            return (Button) findViewById(R.id.dialog_confirm);
        }
        return null;
    }

    public Button getCancelButton() {
        if (findViewById(R.id.dialog_cancel) != null) {
            return (Button) findViewById(R.id.dialog_cancel);
        }
        return null;
    }

    /**
     * The tb_cache_local view must be a ToggleImageButton for the cast to succeed.
     */
    public ToggleImageButton getCacheButton() {
        if (findViewById(R.id.tb_cache_local) != null) {
            return (ToggleImageButton) findViewById(R.id.tb_cache_local);
        }
        return null;
    }

    public TextView getContentView() {
        if (findViewById(R.id.dialog_content) != null) {
            return (TextView) findViewById(R.id.dialog_content);
        }
        return null;
    }

    public void setCacheLocalEnableShow(boolean show) {
        if (findViewById(R.id.ll_show_select) != null) {
            findViewById(R.id.ll_show_select).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dismisses only while the dialog is showing, so it can be called in any state.
     */
    public void destory() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Showing is skipped silently when no live Activity backs the context, such as when the
        // activity is finishing.
        Activity activity = getActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * Walks the ContextWrapper chain through base contexts recursively. A context that leads to no
     * Activity gives null, so dialogs built on it never show.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

}
