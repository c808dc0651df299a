/*
 * Drives the paged list shown by PeccancyPage, requesting pages of ten records from
 * PeccancyReposity for the first load, pull-to-refresh and scroll-to-load-more. The single
 * loadType field acts as a guard: each trigger starts a request only when it is IDLE and records
 * which kind of load is running. The shared callback reads it to decide how to update the page
 * state, refresh spinner and adapter, then resets it to IDLE. init must run before any load,
 * because the callbacks use the adapter field it assigns.
 */
package net.sydevia.sydevia.business.usercenter.peccancy.peccancylist;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.peccancy.PeccancyInfo;
import net.sydevia.sydevia.business.data.peccancy.PeccancyReposity;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.peccancy_deal.PeccancyDealPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class PeccancyPresenter extends BaseDataPresenter<PeccancyPage> {
    /**
     * Cached from the page in init; it stays null until then, so a load started earlier would fail
     * in the callbacks that touch it.
     */
    PeccancyPage.PeccancyListAdapter mMessageAdapter;
    /**
     * IDLE means no request is in flight. Both callback paths reset it to IDLE, and every trigger
     * checks for IDLE, so at most one request runs at a time.
     */
    private LoadType loadType = LoadType.IDLE;
    /**
     * Set from init's argument and passed unchanged as the third argument of every repository
     * request.
     */
    private int history;

    public PeccancyPresenter(PeccancyPage page) {
        super(page);
    }

    public void init(int register) {
        mMessageAdapter = getPage().getAdapter();
        mMessageAdapter.clearData();
        history = register;
        getPage().getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadType == LoadType.IDLE) { //加载完成后才可刷新
                    getPage().getSwipeRefreshLayout().setRefreshing(true);
                    loadType = LoadType.REFRESH;
                    loadData(1);
                } else {
                    // A load is already running, so the spinner the gesture just showed is turned
                    // off again rather than left spinning with no refresh request behind it.
                    getPage().getSwipeRefreshLayout().setRefreshing(false);
                }
            }
        });
        loadData();
        getPage().getAdapter().setItemClickListener(new PeccancyPage.PeccancyListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PeccancyInfo info) {
                // The clicked info is not used; the whole page is replaced by PeccancyDealPage.
                getPage().getPageSwitcher().replacePage((BasePage) getPage(), PeccancyDealPage.class);
            }
        });
        getPage().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int curPage) {
                // Skipped once the list is known complete (LOADOVER) or while another load runs;
                // for example, curPage 2 requests page 3.
                if (mMessageAdapter.getLoadMoreStatus() != (PageListRecyclerView.LoadMoreStatus.LOADOVER) && loadType == LoadType.IDLE) {
                    mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADING);
                    loadType = LoadType.LOAD_MORE;
                    MLog.d("===========curPage:" + curPage);
                    loadData(curPage + 1);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Calls made while any load is running are ignored.
        if (loadType == LoadType.IDLE) {
            getPage().changeState(BaseDataPage.PageState.loading);
            loadType = LoadType.LOAD_FIRST;
            loadData(1);
        }
    }

    private void loadData(int pageNo) {
        // Page numbers start at 1 and the page size is fixed at 10.
        PeccancyReposity.getInstance().loadMessages(pageNo, 10, history, new IDataSource.LoadDataCallback<List<PeccancyInfo>>() {
            @Override
            public void onDataLoaded(List<PeccancyInfo> data) {
                // An empty or null result means something different for each load kind.
                if (data == null || data.size() == 0) {
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.nodata);
                            break;
                        case REFRESH:
                            getPage().getSwipeRefreshLayout().setRefreshing(false);
                            break;
                        case LOAD_MORE:
                            mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
                            break;
                        default:
                    }
                } else {
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.hasdata);
                            mMessageAdapter.addItems(data);
                            // A short page, such as 7 items, means nothing follows. A full page of
                            // exactly 10 leaves load-more open, and if the next page is empty the
                            // LOAD_MORE branch above closes it.
                            if (data.size() < 10) {
                                mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
                            }
                            break;
                        case REFRESH:
                            getPage().getSwipeRefreshLayout().setRefreshing(false);
                            // A non-empty refresh replaces the list, resets the page counter and
                            // reopens load-more, since an earlier LOADOVER may no longer hold. An
                            // empty refresh only stops the spinner and keeps the old items.
                            mMessageAdapter.clearData();
                            getPage().changeState(BaseDataPage.PageState.hasdata);
                            mMessageAdapter.addItems(data);
                            mMessageAdapter.setCurrentPage(1);
                            if (data.size() < 10) {
                                mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
                            } else {
                                mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                            }
                            break;
                        case LOAD_MORE:
                            mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                            mMessageAdapter.addItems(data);
                            // Records the page just added as the adapter's current page.
                            mMessageAdapter.setCurrentPage(pageNo);
                            break;
                        default:
                            break;
                    }
                }
                // Reset only after the results are applied, so a new trigger cannot start in the
                // middle.
                loadType = LoadType.IDLE;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A first-load failure shows the error state. Refresh and load-more failures keep
                // the current items and show the message, and load-more returns to WATING so
                // scrolling can retry.
                switch (loadType) {
                    case LOAD_FIRST:
                        getPage().hideProgressDialog();
                        getPage().changeState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPage().getSwipeRefreshLayout().setRefreshing(false);
                        MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case LOAD_MORE:
                        mMessageAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                        MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;

                }
                loadType = LoadType.IDLE;
            }
        });
    }

    public enum LoadType {
        IDLE, LOAD_FIRST, REFRESH, LOAD_MORE
    }
}
