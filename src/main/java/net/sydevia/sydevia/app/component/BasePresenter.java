/*
 * Holds the controller given at construction and returns that same reference from every getter,
 * whatever name the getter has.
 */
package net.sydevia.sydevia.app.component;

public abstract class BasePresenter<T extends ClickableViewController> implements Contract {

    private T controller;

    public BasePresenter(T controller) {
        this.controller = controller;
    }

    public T getController() {
        return controller;
    }

    // The page under the names its presenters call it by.
    public T getPage() {
        return getController();
    }

    public T getPresenter3() {
        return getController();
    }

    public T getPresenter() {
        return getController();
    }

    public T getFragment() {
        return getController();
    }
}
