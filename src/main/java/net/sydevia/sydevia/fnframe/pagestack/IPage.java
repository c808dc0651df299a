/*
 * Page contract that adds, on top of IView's presenter, view holder and lifecycle methods, access
 * to the page's PageSwitcher and boolean handlers for back presses and clicks.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import android.view.View;

import net.sydevia.sydevia.fnframe.pagestack.switcher.PageSwitcher;

/**
 * pager 页面接口
 *
 */
public interface IPage<T extends IPagePresenter, V extends IView.ViewHolder> extends IView<T, V> {

    PageSwitcher getPageSwitcher();

    boolean handleBackPressed();

    boolean handleClick(View clickView);
}
