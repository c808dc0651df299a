/*
 * Contract for a panel that lives inside a BasePage: it is attached to a parent view id of a page
 * and later detached, exposes that page, and calls a PanelListener before and after creation,
 * passing the fromSaveState flag.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import androidx.annotation.IdRes;

import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public interface IPanel<T extends IPanelPresenter, V extends IView.ViewHolder>
        extends Lifecycle {

    PanelListener getPanelListener();

    void setPanelListener(PanelListener listener);

    BasePage getPage();

    void attachToPage(BasePage page, @IdRes int parent);

    void detachFromPage();

    public interface PanelListener {
        void beforeCreated(boolean fromSaveState);

        void afterCreated(boolean fromSaveState);
    }
}
