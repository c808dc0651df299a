/*
 * A page view supplies its layout id and builds its presenter and a ViewHolder from the root view.
 * It answers clicks and back presses with a boolean.
 */
package net.sydevia.sydevia.app.component;

import android.view.View;

public interface ViewDelegate<T extends Contract, V extends ViewDelegate.ViewHolder> extends PageLifecycle  {

    T createPresenter();

    int getLayoutId();

    V createViewHolder(View rootView);

    boolean doClick(View view);

    boolean onBackPressed();

    abstract class ViewHolder {

        protected View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
