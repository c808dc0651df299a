/*
 * Drives the paged order-history list. setupList wires item clicks and load-more, then retry
 * fetches the first page of 10 orders from the repository. One loadState field records whether a
 * first-page load, a next-page load or nothing is in flight, so this class starts at most one
 * request at a time and each callback knows which part of the UI to update. Results move the page
 * between loading, hasdata, nodata and error, and move the adapter between LOADING, WATING and
 * LOADOVER.
 */
package net.sydevia.sydevia.business.usercenter.order.all_orderList;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.order_v3.OrderHistory;
import net.sydevia.sydevia.business.data.order.order_v3.OrderHistoryRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.order.all_orderList.order_history_detail.OrderHistoryDetailPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class AllOrderListPresenter extends BaseListController<AllOrderListPage> {
    private AllOrderListPage.ViewHolder.OrderListAdapter adapter;
    /**
     * IDLE means no request is pending. retry and onLoadMore start a load only from IDLE, and both
     * callbacks reset it to IDLE when they finish.
     */
    private LoadState loadState = LoadState.IDLE;

    public enum LoadState {IDLE, LOAD_FIRST, LOAD_MORE}

    public AllOrderListPresenter(AllOrderListPage page) {
        super(page);
    }

    private void loadOrders(int pageIndex) {
        // Requests page pageIndex with a fixed size of 10; the same size is the threshold used
        // below to detect a short last page.
        OrderHistoryRepository.getInstance().loadHistoryOrders(pageIndex, 10, new IDataSource.LoadDataCallback<List<OrderHistory>>() {
            @Override
            public void onDataLoaded(List<OrderHistory> data) {
                if (data != null && data.size() != 0) {
                    switch (loadState) {
                        case IDLE:

                            break;
                        case LOAD_FIRST:
                            getPage().setState(BaseDataPage.PageState.hasdata);
                            getPage().getBinding().tipView2.setVisibility(View.VISIBLE);
                            adapter.addData(data);
                            // A first page shorter than 10, for example 7 orders, means no further
                            // page exists, so the footer goes straight to LOADOVER.
                            if (data.size() < 10) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(data);
                            adapter.setPageIndex(pageIndex);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case IDLE:

                            break;
                        case LOAD_FIRST:
                            getPage().setState(BaseDataPage.PageState.nodata);
                            getPage().getBinding().tipView2.setVisibility(View.GONE);
                            break;
                        case LOAD_MORE:
                            // An empty next page ends paging; onLoadMore then stops requesting
                            // because the adapter reports LOADOVER.
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }
                }
                // Reset in every outcome so the next retry or load-more can start.
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int status, String msg) {
                switch (loadState) {
                    case IDLE:

                        break;
                    case LOAD_FIRST:
                        getPage().onEnter();
                        getPage().setState(BaseDataPage.PageState.error);
                        getPage().getBinding().tipView2.setVisibility(View.GONE);
                        break;
                    case LOAD_MORE:
                        // Returning the footer to WATING instead of LOADOVER lets a later scroll
                        // request the same page again.
                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                        MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                loadState = LoadState.IDLE;
            }
        });
    }

    @Override
    public void retry() {
        // Ignored while any load is in flight, so repeated retries do not stack requests.
        if (loadState == LoadState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadOrders(1);
        }
    }

    public void setupList() {
        adapter = getPage().getBinding().getAdapter();
        //初始化适配器
        adapter.clearData();
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<OrderHistory>() {
            @Override
            public void onItemClick(int position, OrderHistory data) {
                // The order id is handed to the detail page through User.get() rather than through
                // page arguments.
                User.get().setOrderHistoryId(data.getOrder_id());
                getPage().getPageStack().startPage(getPage(), OrderHistoryDetailPage.class);
            }
        });
        getPage().getBinding().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageIndex) {
                // Both guards are needed: LOADOVER stops paging after the last page, and the IDLE
                // check blocks a second request while one is running.
                if (adapter.getLoadState() != PageListRecyclerView.LoadState.LOADOVER && loadState == LoadState.IDLE) {
                    adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                    loadState = LoadState.LOAD_MORE;
                    AppLogger.debug("===========curPage:" + pageIndex);
                    // Asks for the page after the index the list reports, for example page 2 when
                    // it reports 1.
                    loadOrders(pageIndex + 1);
                }
            }
        });
        retry();
    }
}
