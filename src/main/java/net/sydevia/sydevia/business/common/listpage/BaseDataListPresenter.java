package net.sydevia.sydevia.business.common.listpage;

/**
 *
 * M - MODLE  模型层(数据层)，主要用来做数据持久化／网络请求等等
 * V - View  视图层（主要用来做数据展示）
 * P - Presenter 控制层（主要用来实现M和V之间的协调和同步）
 *
 */
public abstract class BaseDataListPresenter<T extends BaseDataPage> extends BaseDataPresenter<T> {

    public BaseDataListPresenter(T t) {
        super(t);
    }

    /**
     * Kinds of list load a subclass can record: first load, refresh or next page. IDLE is the
     * initial value.
     */
    public enum LoadType {IDLE, LOAD_FIRST, REFRESH, LOAD_MORE}
    protected LoadType loadType=LoadType.IDLE;

}
