/*
 * Loads the history or pre-order list from OrderRepository in pages of 10 into the page's adapter.
 * init must run first. It stores the mode, takes the adapter, clears it, sets the item click and
 * load-more listeners, and then calls retry to fetch page 1. The private LoadState allows at most
 * one request at a time, and each callback path sets it back to IDLE. The adapter's own load state
 * drives the footer and stops further paging once LOADOVER is reached.
 */
package net.sydevia.sydevia.business.usercenter.order.normalorder;

import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;
import net.sydevia.sydevia.business.data.common.NetContract;

public class OrderListPresenter extends BaseListController<OrderListPage> {

    /**
     * IDLE means no request is running. Both retry and load-more check it before starting a
     * request, so their requests never overlap.
     */
    private LoadState loadState = LoadState.IDLE;

    private boolean isPreOrder;
    /**
     * Set in init; retry and loadOrders dereference it, so calling them before init would fail.
     */
    private OrderListPage.ViewHolder.OrderListAdapter adapter;

    OrderListPresenter(OrderListPage page) {
        super(page);
    }

    @Override
    public void retry() {
        // A retry during a running request is ignored. Otherwise the page shows its loading state
        // and the first page is fetched.
        if (loadState == LoadState.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadOrders(1);
        }
    }

    private void loadOrders(final int page) {
        // The page size of 10 passed here is the same 10 that the first-page check below uses to
        // detect a short last page.
        OrderRepository.getInstance().loadHistoryOrders(isPreOrder, page, 10, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> detailList) {
                // An empty first page shows the no-data state. An empty load-more marks the footer
                // LOADOVER, which blocks later load-more calls.
                if (detailList == null || detailList.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(detailList);
                            // A first page with fewer than 10 items, for example 7, ends paging at
                            // once. A full page of 10 leaves it open, so the next load-more may
                            // return empty and end paging then.
                            if (detailList.size() < 10) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case LOAD_MORE:
                            // The footer goes back to waiting, the items are appended and the page
                            // index is set to the page just loaded.
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(detailList);
                            adapter.setPageIndex(page);
                            break;
                    }
                }
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int code, String msg) {
                // A failed first load hides the progress and shows the error state. A failed
                // load-more puts the footer back to waiting, so it can be tried again, and shows
                // the message.
                switch (loadState) {
                    case LOAD_FIRST:
                        getPresenter3().hideProgress();
                        getPresenter3().setState(BaseDataPage.PageState.error);
                        break;
                    case LOAD_MORE:
                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                loadState = LoadState.IDLE;
            }
        });
    }

    public void openPreOrderList() {
        // Pushes PreOrderListPage onto the page stack, with the current page as the page it is
        // opened from.
        getPresenter3().getPageStack().openPage((BasePage) getPresenter3(), PreOrderListPage.class);
    }

    public void init(boolean preOrder) {
        isPreOrder = preOrder;
        adapter = getPresenter3().getBinding().getAdapter();
        adapter.clearData();

        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<OrderDetail.OrderInfo>() {
            @Override
            public void onItemClick(int position, OrderDetail.OrderInfo orderInfo) {
                // Cancelled orders have no detail. Other orders open only if their id is nonzero
                // and OrderRepository can find them by id, and they open with is_pre set to false;
                // all other orders get an "abnormal status" toast.
                if (orderInfo.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE) {
                    MToast.makeTextFromString(getPresenter3().getContext(), "该订单无详情", Toast.LENGTH_SHORT).show();
                } else if (orderInfo.getOrder_id() != 0 && OrderRepository.getInstance().getOrderById(String.valueOf(orderInfo.getOrder_id())) != null) {
                    UmengConstant.umPoint(getPresenter3().getContext(), "A121");
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", String.valueOf(orderInfo.getOrder_id()));
                    bundle.putBoolean("is_pre", false);
                    PageNavHelper.openOrderDetail(getPresenter3().getActivity(), bundle);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "订单状态异常", Toast.LENGTH_SHORT).show();
                }
            }


        });
        getPresenter3().getBinding().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int curPage) {
                // Load-more starts only while the footer is not LOADOVER and no request is
                // running. Both states are set before the call, so scroll events that arrive while
                // the page loads do nothing.
                if (adapter.getLoadState() != PageListRecyclerView.LoadState.LOADOVER && loadState == LoadState.IDLE) {
                    adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                    loadState = LoadState.LOAD_MORE;
                    AppLogger.debug("===========curPage:" + curPage);
                    loadOrders(curPage + 1);
                }
            }
        });
        // loadState starts IDLE, so the first init fetches page 1 at once; a later init during a
        // running request only resets the adapter and listeners.
        retry();
    }

    /**
     * Tracks whether a request is running and which kind, so the callbacks know whether to update
     * the page state or the footer.
     */
    public enum LoadState {
        IDLE,      // 空闲
        LOAD_FIRST, // 正在加载第一页数据
        LOAD_MORE, // 正在上拉加载更多数据
    }
}
