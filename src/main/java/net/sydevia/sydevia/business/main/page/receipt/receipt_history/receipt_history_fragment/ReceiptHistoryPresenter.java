/*
 * Loads receipt history pages into the fragment's adapter and keeps one load in flight at a time.
 * init grabs the adapter, clears it, records the type, installs a refresh listener and calls
 * retry. retry and the refresh listener only act when the state is IDLE. They set the matching
 * LoadState and then call loadData. loadData's callback switches on that state to update the page
 * state, the spinner and the rows, then sets the state back to IDLE.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_fragment;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.datasource.ReceiptHistoryRepository;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class ReceiptHistoryPresenter extends BaseListController<ReceiptHistoryFragment> {
    /**
     * Taken from the fragment in init, so it is null until init has run.
     */
    private ReceiptHistoryFragment.PageListAdapter adapter;
    /**
     * Marks which kind of request is running, so the callback knows how to apply its result.
     * Anything other than IDLE blocks new loads.
     */
    private LoadState loadState = LoadState.IDLE;
    /**
     * The record type passed as the first argument of every repository request.
     */
    int type;

    public ReceiptHistoryPresenter(ReceiptHistoryFragment presenter) {
        super(presenter);
    }

    /**
     * Requests page pageIndex of up to 20 records for the given type. The callback reads loadState
     * at completion time, not at call time.
     */
    private void loadData(final int pageIndex, int state) {
        ReceiptHistoryRepository.getInstance().loadReceipts(state, pageIndex, 20, new IDataSource.LoadDataCallback<List<ReceiptHistoryBean>>() {
            @Override
            public void onDataLoaded(List<ReceiptHistoryBean> data) {
                // An empty or null page shows the no-data state on a first load and marks the list
                // finished on a load-more. On a refresh it only stops the spinner and leaves the
                // old rows in place.
                if (data == null || data.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                        case REFRESH:
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(data);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(data);
                            // The page index only advances after a non-empty load-more. For
                            // example, after loading page 2 the adapter is set to request page 3
                            // next.
                            adapter.setPageIndex(pageIndex + 1);
                            break;
                        case REFRESH:
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            // The rows are cleared before the new page is added, so a refresh
                            // replaces the list instead of appending duplicates.
                            adapter.clearData();
                            adapter.addData(data);
                            break;
                        default:
                            break;
                    }
                }
                // Returning to IDLE after every outcome lets the next retry or refresh go through.
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int errno, String errmsg) {
                // A failed first load shows the error state, and a failed refresh shows errmsg as
                // a toast and keeps the rows. A failed load-more falls through to the default case
                // and leaves the adapter's load state unchanged.
                AppLogger.debug("onError loadType:" + loadState);
                switch (loadState) {
                    case LOAD_FIRST:
                        getPresenter3().getRefreshLayout().setRefreshing(false);
                        getPresenter3().setState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPresenter3().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getPresenter3().getContext(), errmsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                loadState = LoadState.IDLE;
            }
        });
    }

    /**
     * Only starts a load when nothing is in flight, always from page 1, with the loading state
     * shown first.
     */
    @Override
    public void retry() {
        if (loadState == LoadState.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadData(1, type);
        }
    }

    /**
     * Must run after the fragment has created its adapter and refresh layout; the state argument
     * becomes the type used by every load.
     */
    public void init(int state) {
        adapter = getPresenter3().getAdapter();
        adapter.clearData();
        type = state;
        getPresenter3().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh started while another load runs is dropped, and the spinner is turned
                // off at once.
                if (loadState == LoadState.IDLE) {
                    getPresenter3().getRefreshLayout().setRefreshing(true);
                    loadState = LoadState.REFRESH;
                    loadData(1, type);
                } else {
                    getPresenter3().getRefreshLayout().setRefreshing(false);
                }
            }
        });
        // Triggers the first load right away, since loadState is still IDLE at this point.
        retry();
    }

    public enum LoadState {
        IDLE,
        LOAD_FIRST,
        REFRESH,
        LOAD_MORE
    }
}
