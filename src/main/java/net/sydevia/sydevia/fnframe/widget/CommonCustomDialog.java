/*
 * The Builder only stores settings, and build applies them in one pass. build inflates the layout,
 * wraps it in a dialog with the app's dialog theme, sets the cancel flags, attaches the stored
 * click listeners by id, and finally edits the window attributes. Changes made to the Builder
 * after build don't reach a dialog that is already built. Many Builder setters are second names
 * that forward to one main setter.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

/**
 * A dialog around one inflated layout, set up through its Builder: size in dp or full width,
 * gravity, dim amount, whether back and outside touches cancel it, and click listeners on views of
 * the layout. The inflated layout is reachable through getContentView.
 */
public class CommonCustomDialog extends Dialog {

    private View contentView;

    public CommonCustomDialog(Context context, View contentView) {
        super(context, R.style.AppTheme_Dialog);
        this.contentView = contentView;
        // The view is attached in the constructor, so build can look up its children and change
        // the window right after creating the dialog.
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Another name for getContentView.
     */
    public View getView() {
        return getContentView();
    }

    public static class Builder {
        private Context context;
        private int layoutId;
        // Sizes in dp; 0 keeps the layout's own size.
        private int widthDp;
        private int heightDp;
        /**
         * When set, full width wins over any widthDp.
         */
        private boolean matchWidth;
        private int gravity = Gravity.CENTER;
        /**
         * -1 leaves the theme's dim untouched. Only values of 0 or more are written to the window.
         */
        private float dimAmount = -1;
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = true;
        /**
         * Keyed by view id. A second listener for the same id replaces the first.
         */
        private SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * build inflates whatever id is stored here, so a layout must be set before build.
         */
        public Builder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * This and the next three setters are second names for setView.
         */
        public Builder setContentView(int layoutId) {
            return setView(layoutId);
        }

        public Builder setContentView2(int layoutId) {
            return setView(layoutId);
        }

        public Builder setLayout(int layoutId) {
            return setView(layoutId);
        }

        public Builder setLayoutRes(int layoutId) {
            return setView(layoutId);
        }

        public Builder setWidthDp(int widthDp) {
            this.widthDp = widthDp;
            return this;
        }

        /**
         * The value is in dp, as in setWidthDp.
         */
        public Builder setWidth(int widthDp) {
            return setWidthDp(widthDp);
        }

        public Builder setHeightDp(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        /**
         * The value is in dp, as in setHeightDp.
         */
        public Builder setHeight(int heightDp) {
            return setHeightDp(heightDp);
        }

        public Builder setMatchWidth(boolean matchWidth) {
            this.matchWidth = matchWidth;
            return this;
        }

        /**
         * Same as setMatchWidth.
         */
        public Builder setFullWidth(boolean fullWidth) {
            return setMatchWidth(fullWidth);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 0 leaves the screen behind undimmed, 1 makes it black.
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /**
         * Same as setDimAmount.
         */
        public Builder setLightLev(float dimAmount) {
            return setDimAmount(dimAmount);
        }

        /**
         * Whether the back key cancels the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * This and setCancelableBack are second names for setCancelable.
         */
        public Builder setCancelable2(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setCancelableBack(boolean cancelable) {
            return setCancelable(cancelable);
        }

        /**
         * Whether a touch outside the dialog cancels it; a dialog that the back key can't cancel
         * isn't cancelled by a touch outside either.
         */
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * This and setCancelTouchOutside are second names for setCancelableOnTouchOutside.
         */
        public Builder setCancelTouchEnable(boolean cancelable) {
            return setCancelableOnTouchOutside(cancelable);
        }

        public Builder setCancelTouchOutside(boolean cancelable) {
            return setCancelableOnTouchOutside(cancelable);
        }

        /**
         * The listener goes on the view with this id in the layout when the dialog is built; an id
         * the layout lacks is skipped.
         */
        public Builder setViewClickListener(int viewId, View.OnClickListener listener) {
            clickListeners.put(viewId, listener);
            return this;
        }

        /**
         * Same as setViewClickListener.
         */
        public Builder addViewClickListener(int viewId, View.OnClickListener listener) {
            return setViewClickListener(viewId, listener);
        }

        public CommonCustomDialog build() {
            // Because the layout is inflated with no parent, its root's layout_width and
            // layout_height aren't applied. The window attributes below set the size instead.
            View view = LayoutInflater.from(context).inflate(layoutId, null, false);
            CommonCustomDialog dialog = new CommonCustomDialog(context, view);
            // On Dialog, setCanceledOnTouchOutside(true) also turns cancelable on. setCancelable
            // therefore has to run after it, or a false value would be undone.
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setCancelable(cancelable);
            for (int i = 0; i < clickListeners.size(); i++) {
                // findViewById searches the whole inflated tree, so the id may belong to any
                // nested view.
                View target = view.findViewById(clickListeners.keyAt(i));
                if (target != null) {
                    target.setOnClickListener(clickListeners.valueAt(i));
                }
            }

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = gravity;
                // Width is chosen in order: full width, then dp converted to pixels, and otherwise
                // the window's current width stays.
                if (matchWidth) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (widthDp > 0) {
                    lp.width = CommonUtils.dpToPx(context, widthDp);
                }
                // A height of 0 or less keeps the window's height.
                if (heightDp > 0) {
                    lp.height = CommonUtils.dpToPx(context, heightDp);
                }
                // The dim flag is added only together with an explicit amount. For example, 0.5
                // darkens the screen behind by half.
                if (dimAmount >= 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    lp.dimAmount = dimAmount;
                }
                // setAttributes pushes the edited attributes to the window, so the gravity, size
                // and dim changes take effect.
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
