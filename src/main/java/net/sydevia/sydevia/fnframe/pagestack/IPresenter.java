package net.sydevia.sydevia.fnframe.pagestack;

/**
 * pager 控制器
 *
 */

public interface IPresenter<T extends IView> {
}
