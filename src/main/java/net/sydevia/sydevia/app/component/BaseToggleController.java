/*
 * Keeps the toggle view passed at construction and hands it back unchanged from getPresenter.
 */
package net.sydevia.sydevia.app.component;

public abstract class BaseToggleController<T extends ToggleView> implements Contract {
    private T presenter;

    public BaseToggleController(T presenter) {
        this.presenter = presenter;
    }

    public T getPresenter() {
        return presenter;
    }

}
