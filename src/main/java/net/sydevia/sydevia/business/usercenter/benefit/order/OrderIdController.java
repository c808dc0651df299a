/*
 * Drives a paged list of orders on OrderIdPage: it loads pages of 10 from OrderRepository, fills
 * the page's adapter and reacts to item taps. setupPage must run first, because it stores the
 * preOrder flag, fetches the adapter, wires the item-click and load-more listeners and then calls
 * retry to load page 1. retry, the load-more listener and the load callback share loadState. It is
 * set before a request starts and reset to IDLE when the callback runs, which keeps a second load
 * from starting while one is pending and tells the callback whether a result belongs to a first
 * load or a load-more.
 */
package net.sydevia.sydevia.business.usercenter.benefit.order;

import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail.OrderDetailPage;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;
import net.sydevia.sydevia.business.data.common.NetContract;

public class OrderIdController extends BaseListController<OrderIdPage> {
    /**
     * IDLE means no request is pending; LOAD_FIRST and LOAD_MORE select the result handling in
     * loadPage's callback.
     */
    public enum LoadState {
        IDLE,
        LOAD_FIRST,
        LOAD_MORE
    }

    private LoadState loadState = LoadState.IDLE;
    private OrderIdPage.ViewHolder.OrderListAdapter adapter;
    /**
     * Passed to loadHistoryOrders on every load and to the detail page as is_pre; it is set only
     * in setupPage.
     */
    private boolean preOrder;

    OrderIdController(OrderIdPage page) {
        super(page);

    }

    private void loadPage(int page) {
        // The page size is fixed at 10, and the same 10 is the threshold onDataLoaded uses to
        // detect a short last page.
        OrderRepository.getInstance().loadHistoryOrders(preOrder, page, 10, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> data) {
                // A null or empty result on the first load shows the no-data state; on a load-more
                // it marks the list as fully loaded, so the listener stops asking for more.
                if (data == null || data.size() == 0) {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPage().setState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getPage().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(data);
                            // A first page shorter than 10 means nothing follows, e.g. 7 items set
                            // LOADOVER at once, while exactly 10 leave load-more enabled.
                            if (data.size() < 10) {
                                adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            }
                            break;
                        case LOAD_MORE:
                            // Replaces the LOADING state the load-more listener set before this
                            // request.
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(data);
                            // Stores the page number just loaded; the next load-more asks for the one after.
                            adapter.setPageIndex(page);
                            break;
                    }
                }
                // Reset after every branch so that retry and load-more can start the next request.
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int state, String msg) {
                // A failed first load shows the error state; a failed load-more keeps the loaded
                // items, resets the footer state and shows the message as a toast, and since the
                // page index is not advanced the next scroll asks for the same page again.
                switch (loadState) {
                    case LOAD_FIRST:
                        getPage().hideLoading();
                        getPage().setState(BaseDataPage.PageState.error);
                        break;
                    case LOAD_MORE:
                        adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                        MToast.makeTextFromString(getPage().getContext(),msg,Toast.LENGTH_SHORT).show();
                        break;
                }
                loadState = LoadState.IDLE;
            }
        });
    }

    @Override
    public void retry() {
        // Ignored while any load is pending, so repeated calls cannot start parallel first loads.
        if (loadState == LoadState.IDLE) {
            getPage().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadPage(1);
        }
    }

    /**
     * Called from a row's detail view in OrderIdPage. Cancelled orders, orders with id 0 and
     * orders that getOrderById does not find get a toast; any other order opens OrderDetailPage
     * with order_id, order_no and is_pre.
     */
    public void onOrderClick(OrderDetail.OrderInfo order) {
        // 1、订单是否被取消
        if (order.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE) { // 取消状态
            MToast.makeTextFromString(getPage().getContext(),"该订单无详情",Toast.LENGTH_SHORT).show();
            return;
        }

        // 2、订单id是否是正确的
        if (order.getOrder_id() != 0 && OrderRepository.getInstance().getOrderById(String.valueOf(order.getOrder_id())) != null) {
            // 进入订单详情页
            Bundle openParam = new Bundle();
            openParam.putString("order_id", String.valueOf(order.getOrder_id()));
            openParam.putString("order_no", String.valueOf(order.getOrder_no()));
            openParam.putBoolean("is_pre", preOrder);

            getPage().getPageStack().openPageWithArgs(getPage(), OrderDetailPage.class, openParam);
        } else {
            MToast.makeTextFromString(getPage().getContext(),"订单状态异常",Toast.LENGTH_SHORT).show();
        }
    }

    public void openPreOrderList() {
        getPage().getPageStack().openPage(getPage(), PreOrderListPage.class);
    }

    public void setupPage(boolean preOrder) {
        this.preOrder = preOrder;

        this.adapter = getPage().getViewHolder().getAdapter();
        adapter.clearData();

        // Taps on a whole item run the same two checks as onOrderClick, but instead of opening the
        // details they pop this page and return the order's id and number to the page below under
        // bundle_order_id and bundle_order_NO.
        adapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<OrderDetail.OrderInfo>() {
            @Override
            public void onItemClick(int pos, OrderDetail.OrderInfo order) {
                // 1、订单是否被取消
                if (order.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE) { // 取消状态
                    MToast.makeTextFromString(getPage().getContext(),"该订单无详情",Toast.LENGTH_SHORT).show();
                    return;
                }

                // 2、订单id是否是正确的
                if (order.getOrder_id() != 0 && OrderRepository.getInstance().getOrderById(String.valueOf(order.getOrder_id())) != null) {
                    Bundle openParam = new Bundle();
                    openParam.putString("bundle_order_id", String.valueOf(order.getOrder_id()));
                    openParam.putString("bundle_order_NO", String.valueOf(order.getOrder_no()));
                    getPage().getPageStack().popWithResult(getPage(), openParam);
                } else {
                    MToast.makeTextFromString(getPage().getContext(),"订单状态异常",Toast.LENGTH_SHORT).show();
                }
            }
        });

        getPage().getViewHolder().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            // The loadState check also blocks load-more while a first load is pending, because
            // retry never touches the adapter's load state.
            @Override
            public void onLoadMore(int page) {
                // 如果正在加载或者已经加载完成。
                if (adapter.getLoadState() == PageListRecyclerView.LoadState.LOADOVER || loadState != LoadState.IDLE) {
                    return;
                }
                adapter.setLoadState(PageListRecyclerView.LoadState.LOADING);
                loadState = LoadState.LOAD_MORE;
                AppLogger.debug("===========curPage:" + page);
                // Asks for the page after the one the listener reports, e.g. 2 becomes a request
                // for page 3.
                loadPage(page + 1);
            }
        });

        // Starts the first load only after the adapter and listeners are set, since the callback
        // writes to the adapter.
        retry();
    }
}
