package net.sydevia.sydevia.business.common.listpage;

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

/**
 *
 * M - MODLE  模型层(数据层)，主要用来做数据持久化／网络请求等等
 * V - View  视图层（主要用来做数据展示）
 * P - Presenter 控制层（主要用来实现M和V之间的协调和同步）
 *
 */

public abstract class BaseDataPresenter<T extends BaseDataPage> extends IPagePresenter<T> {

    public BaseDataPresenter(T page) {
        super(page);
    }

    /**
     * Subclasses do the actual fetch; nothing in this base class calls it.
     */
    public abstract void loadData();
}
