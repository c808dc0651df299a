package net.sydevia.sydevia.fnframe.pagestack;

public abstract class IPagePresenter<T extends IPage> implements IPresenter {
    private T mPage;

    /**
     * The page is fixed at construction and returned unchanged by getPage.
     */
    public IPagePresenter(T page) {
        mPage = page;
    }

    public T getPage() {
        return mPage;
    }
}
