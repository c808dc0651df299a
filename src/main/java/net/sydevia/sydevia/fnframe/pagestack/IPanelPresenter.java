package net.sydevia.sydevia.fnframe.pagestack;

public abstract class IPanelPresenter<T extends IPanel> implements IPresenter {
    private T mPanel;

    /**
     * The panel is fixed at construction and returned unchanged by getPanel.
     */
    public IPanelPresenter(T panel) {
        mPanel = panel;
    }

    public T getPanel() {
        return mPanel;
    }
}
