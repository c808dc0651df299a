/*
 * Base presenter for a page: it hands the page to BasePresenter and also keeps its own reference,
 * so getPage returns the page typed as T.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.app.component.ClickableViewController;

public abstract class IPagePresenter<T extends ClickableViewController> extends BasePresenter<T> implements IPresenter {
    private T mPage;

    public IPagePresenter(T page) {
        super(page);
        mPage = page;
    }

    public T getPage() {
        return mPage;
    }
}
