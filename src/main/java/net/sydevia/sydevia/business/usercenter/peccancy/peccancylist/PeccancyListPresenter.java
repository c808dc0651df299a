/*
 * Drives a paged list of peccancy records, fetched from PeccancyReposity in pages of ten, for the
 * PeccancyPage that owns it. init wires the page's swipe-refresh, item-click and load-more
 * listeners, then starts the first load through retry. Those entry points share one requestState
 * field. Each starts a request only when the state is IDLE and sets the state for its own kind of
 * request. The callback in loadPeccancies reads that state to decide how to update the page and
 * adapter, then resets it to IDLE, so at most one request runs at a time. The page's adapter must
 * exist before init is called.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.peccancy.PeccancyReposity;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal.PeccancyDealPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PeccancyListPresenter extends BaseListController<PeccancyPage> {
    /**
     * Records which kind of request is pending and doubles as a lock: refresh, retry and load-more
     * each start only from IDLE. The callbacks branch on it to know what the reply belongs to.
     */
    private RequestState requestState = RequestState.IDLE;
    /**
     * Taken from the page in init, so it is null until init runs; every callback and listener
     * below uses it.
     */
    PeccancyPage.PeccancyListAdapter adapter;
    /**
     * Filter passed unchanged to the repository on every load; set once in init.
     */
    private int queryType;

    public PeccancyListPresenter(PeccancyPage page) {
        super(page);
    }

    /**
     * The caller must set requestState before calling, because the callback chooses its branch
     * from that field rather than from pageIndex.
     */
    private void loadPeccancies(int pageIndex) {
        int pageSize = 10;
        PeccancyReposity.getInstance()
                .loadMessages(pageIndex, pageSize, queryType, new IDataSource.LoadDataCallback<List<PeccancyInfo>>() {
                    @Override
                    public void onDataLoaded(List<PeccancyInfo> next) {
                        // A null or empty page means something different for each request kind: no
                        // records at all on a first load, nothing new on a refresh (the old rows
                        // stay shown), or the end of the list on load-more.
                        if (next == null || next.size() == 0) {
                            switch (requestState) {
                                case LOAD_FIRST:
                                    getPage().setState(BaseDataPage.PageState.nodata);
                                    break;
                                case REFRESH:
                                    getPage().getSwipeRefreshLayout().setRefreshing(false);
                                    break;
                                case LOAD_MORE:
                                    adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            switch (requestState) {
                                case LOAD_FIRST:
                                    getPage().setState(BaseDataPage.PageState.hasdata);
                                    adapter.addData(next);
                                    // A page shorter than pageSize is taken as the last one; for
                                    // example, 7 records on the first load mark the list finished,
                                    // so load-more will not request again.
                                    if (next.size() < pageSize) {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                                    }
                                    break;
                                case REFRESH:
                                    getPage().getSwipeRefreshLayout().setRefreshing(false);
                                    // Old rows are dropped only once new data has arrived, so a
                                    // failed refresh leaves the list as it was.
                                    adapter.clearData();
                                    getPage().setState(BaseDataPage.PageState.hasdata);
                                    adapter.addData(next);
                                    // Resets paging to the first page, since the list now holds
                                    // only page 1.
                                    adapter.setPageIndex(1);
                                    if (next.size() < pageSize) {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                                    } else {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                                    }
                                    break;
                                case LOAD_MORE:
                                    if (next.size() < pageSize) {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                                    } else {
                                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                                    }
                                    adapter.addData(next);
                                    // Only a successful load-more advances the adapter's page
                                    // index.
                                    adapter.setPageIndex(pageIndex);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Reset after every outcome so the next pull, retry or scroll can start a
                        // request.
                        requestState = PeccancyListPresenter.RequestState.IDLE;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Failures are handled per request kind: a full error state on the first
                        // load, a toast with the server message on refresh, and a return to WATING
                        // on load-more so that scrolling can try again.
                        switch (requestState) {
                            case LOAD_FIRST:
                                // Hides the page's bottom text so that only the error state shows.
                                getPage().setBottomTextVisible(false);
                                getPage().setState(BaseDataPage.PageState.error);
                                break;
                            case REFRESH:
                                getPage().getSwipeRefreshLayout().setRefreshing(false);
                                MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case LOAD_MORE:
                                adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                                break;
                            default:
                                break;
                        }
                        requestState = PeccancyListPresenter.RequestState.IDLE;
                    }
                });
    }

    @Override
    public void retry() {
        // Ignored while any request is pending; otherwise it shows the loading state and fetches
        // page 1 as a first load.
        if (requestState == RequestState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            requestState = RequestState.LOAD_FIRST;
            loadPeccancies(1);
        }
    }

    public void init(final int queryType) {

        // Reads the adapter the page built in onCreate2 and empties it, so a repeated init starts
        // from no rows.
        adapter = getPage().getAdapter();
        adapter.clearData();
        this.queryType = queryType;
        // A pull is ignored while another request runs, and the spinner it started is stopped.
        getPage().getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (requestState == RequestState.IDLE) {
                    getPage().getSwipeRefreshLayout().setRefreshing(true);
                    requestState = RequestState.REFRESH;
                    loadPeccancies(1);
                } else {
                    getPage().getSwipeRefreshLayout().setRefreshing(false);
                }
            }
        });
        // Starts the first load, leaving requestState at LOAD_FIRST, so a pull or scroll before
        // the reply arrives is ignored.
        retry();
        getPage().getAdapter().setItemClickListener(new PeccancyPage.PeccancyListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PeccancyInfo info) {
                // The tapped record is not passed on here; the adapter stores its id on User
                // before calling this listener.
                getPage().getPageStack().push(getPage(), PeccancyDealPage.class);
            }
        });

        getPage().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
                                                              @Override
                                                              public void onLoadMore(int curPage) {
                                                                  // Loads more only when the list is not finished and
                                                                  // nothing else is pending; for example, curPage 2
                                                                  // requests page 3.
                                                                  if (adapter.getLoadState() != PageListRecyclerView.LoadState.LOADOVER && requestState == RequestState.IDLE) {
                                                                      adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                                                                      requestState = RequestState.LOAD_MORE;
                                                                      AppLogger.debug("===========curPage:" + curPage);
                                                                      loadPeccancies(curPage + 1);
                                                                  }
                                                              }
                                                          }
        );

    }

    /**
     * Every value except IDLE names the kind of request currently in flight.
     */
    public enum RequestState {
        IDLE, LOAD_FIRST, REFRESH, LOAD_MORE
    }

}
