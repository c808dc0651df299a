package net.sydevia.sydevia.app.component;

import android.view.View;

/**
 * A ViewDelegate that restates doClick with its return contract.
 */
public interface ClickableViewController<T extends BasePresenter, V extends ViewDelegate.ViewHolder> extends ViewDelegate<T, V> {

    /**
     * processing click event
     * @param view click view
     * @return true means click event has been processed here
     */
    @Override
    boolean doClick(View view);
}
