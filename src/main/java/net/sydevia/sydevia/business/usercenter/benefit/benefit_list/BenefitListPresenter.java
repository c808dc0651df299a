/*
 * Controls the refund history list through three ways of loading: a first load, a pull-to-refresh
 * and load-more on scroll. The single field loadState means only one request can run at a time.
 * Each trigger checks that it is IDLE, sets it to the kind of request, and calls loadHistory. The
 * callback then uses that value to decide how to update the page and adapter, and resets it to
 * IDLE. Tapping an item stores it on User and opens the detail page, which reads it back from
 * there.
 */
package net.sydevia.sydevia.business.usercenter.benefit.benefit_list;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.refund.RefundHistoryBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.benefit.benefit_detail.BenefitDetailPage;
import net.sydevia.sydevia.business.usercenter.benefit.benefit_list.refund.RefundHistoryManager;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class BenefitListPresenter extends BaseListController<BenefitListPage> {
    private BenefitListPage.BenefitHistoryListAdapter adapter;
    /**
     * IDLE means no request is in flight. Every success and error path sets it back to IDLE, and a
     * trigger that finds it not IDLE does nothing.
     */
    private RequestState loadState = RequestState.IDLE;

    public BenefitListPresenter(BenefitListPage page) {
        super(page);
    }

    /**
     * Asks RefundHistoryManager for one page of 10 records. The same page size appears below as
     * the threshold for deciding whether more pages exist.
     */
    private void loadHistory(int pageIndex) {
        RefundHistoryManager.getInstance().loadRefundPage(pageIndex, 10, new IDataSource.LoadDataCallback<List<RefundHistoryBean>>() {
            @Override
            public void onDataLoaded(List<RefundHistoryBean> responseBeans) {
                // A null list and an empty list are handled the same way.
                if (responseBeans == null || responseBeans.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPage().setState(BaseDataPage.PageState.nodata);
                            break;
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            // An empty refresh clears the old rows before showing the no-data
                            // state, so earlier results do not stay on screen.
                            adapter.clearData();
                            getPage().setState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            // An empty load-more marks the list as finished, so the load-more
                            // listener's LOADOVER check blocks further requests.
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPage().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(responseBeans);
                            break;
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            adapter.clearData();
                            getPage().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(responseBeans);
                            // A refresh restarts paging at 1. Example: 7 records arrive, which is
                            // fewer than 10, so the state becomes LOADOVER; with exactly 10 it
                            // becomes WATING and scrolling can ask for page 2.
                            adapter.setPageIndex(1);
                            if (responseBeans.size() < 10) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            } else {
                                adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            }
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(responseBeans);
                            // Example: after page 2 loads, the adapter's page index becomes 2, so the next load-more asks for page 3.
                            adapter.setPageIndex(pageIndex);
                            break;
                    }
                }
                // This reset runs after every branch, including a null or empty result, so the
                // next trigger is accepted.
                loadState = RequestState.IDLE;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // Each kind of request recovers in its own way: a failed first load shows the
                // error state, while a failed refresh or load-more keeps the current rows and
                // shows the server message in a toast.
                switch (loadState) {
                    case LOAD_FIRST:
                        getPage().onEnter();
                        getPage().setState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPage().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case LOAD_MORE:
                        // After a failed load-more the state goes back to WATING, not LOADOVER, so
                        // scrolling again retries the same page.
                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                        MToast.makeTextFromString(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                }
                loadState = RequestState.IDLE;
            }
        });
    }

    @Override
    public void retry() {
        // Ignored while another request is running. Otherwise it shows the loading state and
        // fetches page 1 as a first load.
        if (loadState == RequestState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            loadState = RequestState.LOAD_FIRST;
            loadHistory(1);
        }
    }

    public void initPage(int pageIndex) {
        // The adapter must be stored before retry, because the load callbacks use this field.
        adapter = getPage().getAdapter();
        adapter.clearData();
        getPage().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running stops the spinner at once instead of starting
                // a second request.
                if (loadState == RequestState.IDLE) {
                    getPage().getRefreshLayout().setRefreshing(true);
                    loadState = RequestState.REFRESH;
                    loadHistory(1);
                } else {
                    getPage().getRefreshLayout().setRefreshing(false);
                }
            }
        });
        retry();

        getPage().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageIndex) {
                // Both checks must pass: the list must not be LOADOVER and no request may be
                // running. The next page is the listener's index plus one, so index 1 asks for
                // page 2.
                if (adapter.getLoadState() != PageListRecyclerView.LoadState.LOADOVER && loadState == RequestState.IDLE) {
                    adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                    loadState = RequestState.LOAD_MORE;
                    loadHistory(pageIndex + 1);
                }
            }
        });
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<RefundHistoryBean>() {
            @Override
            public void onItemClick(int position, RefundHistoryBean bean) {
                // The tapped record is stored on User before the page opens, because the detail
                // page reads it from there in its onCreate2.
                User.get().setRefundHistory(bean);
                getPage().getPageStack().openPage((BasePage) getPage(), BenefitDetailPage.class);
            }
        });
    }

    /**
     * Tells the shared load callback which kind of request produced the result, so it can pick how
     * to update the page.
     */
    public enum RequestState {
        IDLE, LOAD_FIRST, REFRESH, LOAD_MORE
    }
}
