/*
 * Fetches score records from FengValueReposity 20 per page and applies each result to the page and
 * to its adapter. The inherited loadState holds the trigger that started the request (first load,
 * pull-to-refresh or load-more) and lets only one request run while it is not IDLE. Both callbacks
 * branch on that trigger and then set it back to IDLE. init must run after the page has created
 * its adapter. init clears the list, starts the first load through retry, and registers the
 * refresh and load-more listeners.
 */
package net.sydevia.sydevia.business.main.page.fengvalue.fengvaluerRecord;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.DataListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.fengvalue.FengValueReposity;
import net.sydevia.sydevia.business.data.fengvalue.bean.FengValue;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class FengRecordPresenter extends DataListController<FengRecordPage> {
    public FengRecordPresenter(FengRecordPage fengRecordPage) {
        super(fengRecordPage);
    }

    /**
     * Pages are numbered from 1. The page size of 20 is repeated in the short-page checks below
     * and must stay in step with them.
     */
    private void loadPage(final int page) {
        FengValueReposity.getInstance().loadMessages(page, 20, new IDataSource.LoadDataCallback<List<FengValue>>() {
            @Override
            public void onDataLoaded(List<FengValue> data) {
                // On an empty result, a first load shows the no-data state. A refresh only stops
                // the spinner and keeps the current items. A load-more marks the footer as
                // finished.
                if (data == null || data.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPage().setPageState(BaseDataPage.PageState.nodata);
                            break;
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            break;
                        case LOAD_MORE:
                            ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }

                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPage().setPageState(BaseDataPage.PageState.hasdata);
                            ((FengRecordPage) getPage()).getAdapter().addData(data);
                            // A page shorter than 20 is taken as the last one. For example, 13
                            // items ends paging at once, while exactly 20 leaves load-more open.
                            if (data.size() < 20) {
                                ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            ((FengRecordPage) getPage()).getAdapter().clearData();
                            getPage().setPageState(BaseDataPage.PageState.hasdata);
                            ((FengRecordPage) getPage()).getAdapter().addData(data);
                            ((FengRecordPage) getPage()).getAdapter().setPageIndex(1);
                            if (data.size() < 20) {
                                ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            } else {
                                ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.WATING);
                            }
                            break;
                        // Load-more does no short-page check. A page of, say, 7 items leaves the
                        // footer waiting, and the next request then returns empty and sets
                        // LOADOVER.
                        case LOAD_MORE:
                            ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.WATING);
                            ((FengRecordPage) getPage()).getAdapter().addData(data);
                            ((FengRecordPage) getPage()).getAdapter().setPageIndex(page);
                            break;
                    }
                }
                // Each branch ends here, so any trigger can start a new request afterwards.
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int errorCode, String err_msg) {
                // A failed first load shows the error state. A failed refresh keeps the current
                // items and shows the message as a toast. A failed load-more puts the footer back to
                // waiting and shows the message as a toast.
                switch (loadState) {
                    case LOAD_FIRST:
                        getPage().hideProgress();
                        getPage().setPageState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPage().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getPage().getContext(), err_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case LOAD_MORE:
                        ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.WATING);
                        MToast.makeTextFromString(getPage().getContext(), err_msg, Toast.LENGTH_SHORT).show();
                        break;
                }

                // Going back to IDLE after a failure lets retry, refresh or load-more try again.
                loadState = LoadState.IDLE;
            }
        });
    }

    @Override
    public void retry() {
        // Calls made while another request is in flight are ignored.
        if (loadState == LoadState.IDLE) {
            getPage().setPageState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadPage(1);
        }
    }

    public void destroy() {
        // Called from the page's onPause2, so the repository instance does not outlive the visible
        // page.
        FengValueReposity.getInstance().destroyInstance();
    }

    public void init() {
        ((FengRecordPage) getPage()).getAdapter().clearData();
        retry();
        getPage().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while another request runs just cancels the spinner, without
                // queueing a second load.
                if (loadState == LoadState.IDLE) {
                    getPage().getRefreshLayout().setRefreshing(true);
                    loadState = LoadState.REFRESH;
                    loadPage(1);
                } else {
                    getPage().getRefreshLayout().setRefreshing(false);
                }

            }
        });
        getPage().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Both checks must pass: paging must not have ended and nothing else may be
                // loading. The argument is the page already shown, so after page 2 this requests
                // page 3.
                if (((FengRecordPage) getPage()).getAdapter().getLoadState() != PageListRecyclerView.LoadState.LOADOVER && loadState == LoadState.IDLE) {
                    ((FengRecordPage) getPage()).getAdapter().setLoadState(PageListRecyclerView.LoadState.LOADING);
                    loadState = LoadState.LOAD_MORE;
                    AppLogger.debug("===========curPage:" + page);
                    loadPage(page + 1);
                }
            }
        });
    }
}
