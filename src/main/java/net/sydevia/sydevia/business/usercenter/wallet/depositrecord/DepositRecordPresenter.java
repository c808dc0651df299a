/*
 * Loads the deposit history from /user-center/deposit-record in pages of 20 and feeds each page to
 * the page's RecordAdapter. The inherited loadState field allows one request at a time: first
 * load, refresh and load-more each start only from IDLE and set their own state. The callback in
 * requestPage branches on that state and then returns it to IDLE. bindEvents must run after the
 * page has created its adapter, because it caches that adapter and starts the first load at once.
 */
package net.sydevia.sydevia.business.usercenter.wallet.depositrecord;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.DataListController;
import net.sydevia.sydevia.business.common.listpage.loader.NetDataLoader;
import net.sydevia.sydevia.business.data.common.ILoadData;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.deposit.bean.Depositinfo;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class DepositRecordPresenter extends DataListController<DepositRecordPage> implements NetContract {

    /**
     * Cached from the page in bindEvents; the request callbacks use it, so no request should start
     * before that.
     */
    private DepositRecordPage.RecordAdapter adapter;

    public DepositRecordPresenter(DepositRecordPage t) {
        super(t);
    }

    void bindEvents() {
        adapter = getPresenter3().getAdapter();
        retry();
        getPresenter3().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        getPresenter3().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int curpageIndex) {
                // Load-more is ignored once the adapter is marked LOADOVER or while another
                // request runs; for example, curpageIndex 2 requests page 3.
                if (adapter.getLoadState() != PageListRecyclerView.LoadState.LOADOVER) {
                    if (loadState == LoadState.IDLE) {
                        adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                        loadState = LoadState.LOAD_MORE;
                        AppLogger.debug("===========curPage:" + curpageIndex);
                        requestPage(curpageIndex + 1);
                    }
                }
            }
        });
    }

    @Override
    public void retry() {
        if (loadState == LoadState.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            requestPage(1);
        }
    }

    /**
     * Pull-to-refresh: shows the spinner and requests page 1 again; the old rows stay until the
     * new page arrives.
     */
    public void refresh() {
        if (loadState == LoadState.IDLE) {
            getPresenter3().getRefreshLayout().setRefreshing(true);
            loadState = LoadState.REFRESH;
            requestPage(1);
        }
    }

    /**
     * Pages are numbered from 1; count is fixed at 20, the same size the callback compares against
     * to decide whether more pages may follow.
     */
    private void requestPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(20));
        params.put("page", String.valueOf(page));
        new NetDataLoader().loadData("/user-center/deposit-record", params, Depositinfo.class, new ILoadData.LoadDataCallback<Depositinfo>() {
            @Override
            public void onDataLoaded(List<Depositinfo> list) {
                // An empty refresh only stops the spinner and keeps the rows already shown; an
                // empty load-more marks the end of the list.
                if (list == null || list.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.nodata);
                            break;
                        case REFRESH:
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(list);
                            // A short first page, such as 7 records, means nothing follows, so
                            // load-more is switched off at once.
                            if (list.size() < 20) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case REFRESH:
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            // Old rows are cleared only after the new page has arrived. The load
                            // state is set again because an earlier load-more may have left it at
                            // LOADOVER.
                            adapter.clearData();
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(list);
                            if (list.size() >= 20) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            } else {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case LOAD_MORE:
                            // A short page here still leaves WATING, so the end is found only when
                            // a later load-more comes back empty.
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(list);
                            adapter.setPageIndex(page);
                            break;
                    }
                }
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                // A failed load-more shows nothing to the user; it returns the adapter to WATING and
                // loadState to IDLE.
                switch (loadState) {
                    case LOAD_FIRST:
                        // A failed first load replaces the loading state with the error state; a
                        // failed refresh keeps the old rows and only shows the message.
                        getPresenter3().hideProgress();
                        getPresenter3().setState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPresenter3().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getPresenter3().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case LOAD_MORE:
                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                        break;
                }
                loadState = LoadState.IDLE;
            }
        });
    }
}
