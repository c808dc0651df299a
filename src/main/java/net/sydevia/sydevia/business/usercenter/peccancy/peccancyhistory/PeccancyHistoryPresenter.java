/*
 * Drives loading for the history page. setup stores the status filter, clears the adapter,
 * installs swipe-refresh and load-more listeners, and starts the first load through retry. Every
 * load goes through loadPage, which asks PeccancyReposity for 10 rows at a time. Its callback
 * updates the page state, refresh spinner or adapter footer, depending on which kind of load is
 * running. The loadState field is a single in-flight guard: each trigger starts only when it is
 * IDLE, and both callback paths set it back to IDLE.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancyhistory;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.peccancy.PeccancyReposity;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PeccancyHistoryPresenter extends BaseListController<PeccancyHistoryPage> {

    /**
     * Records which request is in flight. IDLE means none, and the other three values decide how
     * the callback applies the result.
     */
    public enum LoadState {
        IDLE,
        LOAD_FIRST,
        REFRESH,
        LOAD_MORE
    }

    /**
     * Starts as IDLE so that the first retry call from setup gets through.
     */
    private LoadState loadState = LoadState.IDLE;
    /**
     * Read from the page in setup, and null until then.
     */
    private PeccancyHistoryPage.PeccancyHistoryListAdapter adapter;
    /**
     * Status filter passed with every repository request, and set only in setup.
     */
    private int queryStatus;

    public PeccancyHistoryPresenter(PeccancyHistoryPage page) {
        super(page);
    }

    /**
     * Restarts the initial load, but only when nothing else is loading, and puts the page into its
     * loading state first.
     */
    @Override
    public void retry() {
        if (loadState == LoadState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadPage(1);
        }
    }

    /**
     * Requires the page's onCreate2 to have built the views. Calling it again clears the list and
     * installs the listeners again.
     */
    public void setup(int status){
        adapter = getPage().getAdapter();
        adapter.clearData();
        queryStatus = status;
        getPage().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only when idle. Otherwise the spinner from the pull gesture is
                // switched straight back off.
                if (loadState == LoadState.IDLE) {
                    getPage().getRefreshLayout().setRefreshing(true);
                    loadState = LoadState.REFRESH;
                    loadPage(1);
                } else {
                    getPage().getRefreshLayout().setRefreshing(false);
                }
            }
        });
        // retry runs before the load-more listener is installed. Because loadState is then
        // LOAD_FIRST, any load-more callback that arrives before the first result is ignored.
        retry();

        getPage().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Load more is skipped once the footer state is LOADOVER, and also while another
                // request is running.
                if (adapter.getLoadState() != PageListRecyclerView.LoadState.LOADOVER && loadState ==
                        LoadState.IDLE) {
                    adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                    loadState = LoadState.LOAD_MORE;
                    // Requests the page after the one reported, so a callback with page 1 asks for
                    // page 2.
                    loadPage(page + 1);
                }
            }
        });

    }

    private void loadPage(final int pageIndex) {

        // The page size is fixed at 10, and the same number is the threshold that marks the last
        // page on refresh.
        PeccancyReposity.getInstance()
                .loadMessages(pageIndex, 10, queryStatus, new IDataSource.LoadDataCallback<List<PeccancyInfo>>() {
                    @Override
                    public void onDataLoaded(List<PeccancyInfo> data) {
                        // A null or empty list counts as no data.
                        if (data != null && data.size() != 0) {
                            switch (loadState) {
                                case REFRESH:
                                    getPage().getRefreshLayout().setRefreshing(false);
                                    // A refresh replaces the list: it clears the old rows, adds
                                    // the new ones and resets the page index to 1.
                                    adapter.clearData();
                                    getPage().setState(BaseDataPage.PageState.hasdata);
                                    adapter.addData(data);
                                    adapter.setPageIndex(1);
                                    // Example: a refresh that returns 7 rows marks the list
                                    // LOADOVER, while 10 rows leaves it WATING so another page can
                                    // be requested.
                                    if (data.size() < 10) {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                                    } else {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                                    }
                                    break;
                                // The first load only adds rows and shows the data state. It does
                                // not set the adapter's page index or load state.
                                case LOAD_FIRST:
                                    getPage().setState(BaseDataPage.PageState.hasdata);
                                    adapter.addData(data);
                                    break;
                                case LOAD_MORE:
                                    // After a page is appended, the footer returns to WATING and
                                    // the page index moves to the page just loaded.
                                    adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                                    adapter.addData(data);
                                    adapter.setPageIndex(pageIndex);
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            switch (loadState) {
                                case REFRESH:
                                    getPage().getRefreshLayout().setRefreshing(false);
                                    break;
                                case LOAD_FIRST:
                                    // An empty first page switches the page to its no-data state.
                                    getPage().setState(BaseDataPage.PageState.nodata);
                                    break;
                                case LOAD_MORE:
                                    // An empty later page marks the list LOADOVER, which stops
                                    // further load-more requests.
                                    adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The reset runs after either branch, so the next trigger is accepted.
                        loadState = LoadState.IDLE;
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                        // Failures are handled per load kind. A refresh hides the spinner and
                        // shows the message as a toast. The first load hides loading and shows the
                        // error state. Load more returns the footer to WATING so it can be tried
                        // again.
                        switch (loadState) {
                            case REFRESH:
                                getPage().getRefreshLayout().setRefreshing(false);
                                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                                break;
                            case LOAD_FIRST:
                                getPage().hideLoading();
                                getPage().setState(BaseDataPage.PageState.error);
                                break;
                            case LOAD_MORE:
                                adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                                break;
                        }
                        // The error path also returns to IDLE, so any trigger can try again.
                        loadState = LoadState.IDLE;
                    }
                });
    }
}
