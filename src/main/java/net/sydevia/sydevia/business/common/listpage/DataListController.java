/*
 * Adds a load-state field, starting at IDLE, that subclasses can use to tell a first load, a
 * refresh and a load-more apart.
 */
package net.sydevia.sydevia.business.common.listpage;

/**
 * @desc 支持数据刷新的list页面
 */

public abstract class DataListController<T extends BaseDataPage> extends BaseListController<T> {
    public enum LoadState {
        IDLE,
        LOAD_FIRST,
        REFRESH,
        LOAD_MORE,
    }

    protected LoadState loadState = LoadState.IDLE;

    public DataListController(T uiPage) {
        super(uiPage);
    }

}
