/*
 * Runs a paged order list from which the user picks an order. init wires the adapter's item clicks
 * and the list's load-more events, then starts the first load. Each load asks OrderRepository for
 * history orders 10 at a time, using the pre flag set in init. The loadType field acts as a simple
 * lock, so only one request runs at a time and the callback knows whether it is answering the
 * first page or a later one. Picking a usable order goes back to the previous page with the
 * order's id and number, while gotoDetail and gotoPreListPage replace this page instead.
 */
package net.sydevia.sydevia.business.usercenter.benefit.order;

import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.OrderRepository;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail.OrderDetailPage;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;
import net.sydevia.sydevia.business.data.common.NetContract;

/**
 * 获取订单列表 无刷新
 * 点击获取
 * 携带订单参数返回
 */
public class OrderIdPresenter extends BaseDataPresenter<OrderIdPage> {
    /**
     * IDLE means no request is in flight; loaders set LOAD_FIRST or LOAD_MORE before the call, and
     * both callback paths set it back to IDLE.
     */
    private LoadType loadType = LoadType.IDLE;
    private OrderIdPage.ViewHolder.OrderListAdapter mAdapter;
    /**
     * Set by init and passed unchanged to every history-order request.
     */
    private boolean pre;

    OrderIdPresenter(OrderIdPage page) {
        super(page);
    }

    /**
     * Must run before any load, since the load callbacks use the mAdapter set here. Clearing the
     * adapter first keeps a repeated init from mixing old rows with new ones.
     */
    public void init(boolean pre) {
        this.pre = pre;
        mAdapter = getPage().getViewHolder().getAdapter();
        mAdapter.clearData();
        mAdapter.setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<OrderDetail.OrderInfo>() {
            @Override
            public void onItemClick(int position, OrderDetail.OrderInfo item) {
                // Cancelled orders are refused first. Any other order is accepted only if its id
                // is non-zero and OrderRepository already holds an order with that id; otherwise
                // an error toast is shown.
                if (item.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE) {
                    MToast.makeText(getPage().getContext(), "该订单无详情", Toast.LENGTH_SHORT).show();
                } else if (item.getOrder_id() != 0 && OrderRepository.getInstance().getOrderById(String.valueOf(item.getOrder_id())) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_order_id", String.valueOf(item.getOrder_id()));
                    bundle.putString("bundle_order_NO", String.valueOf(item.getOrder_no()));
                    // Goes back instead of opening a new page, handing the chosen id and number to
                    // the page underneath.
                    getPage().getPageSwitcher().goBack((BasePage) getPage(), bundle);
                } else {
                    MToast.makeText(getPage().getContext(), "订单状态异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getPage().getViewHolder().getRecyclerView().setOnLoadMoreListener(new PageListRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int curPage) {
                // Ignored once the list has reached its end, or while any load, first or later, is
                // still running.
                if ((mAdapter.getLoadMoreStatus() != PageListRecyclerView.LoadMoreStatus.LOADOVER)
                        && (loadType == LoadType.IDLE)) {
                    mAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADING);
                    loadType = LoadType.LOAD_MORE;
                    MLog.d("===========curPage:" + curPage);
                    // curPage is the last page already shown, so after page 1 the next request
                    // asks for page 2.
                    loadData(curPage + 1);
                }
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // Calls made while a load is running are dropped, so repeated triggers do not send
        // duplicate first-page requests.
        if (loadType == LoadType.IDLE) {
            getPage().changeState(BaseDataPage.PageState.loading);
            loadType = LoadType.LOAD_FIRST;
            loadData(1);
        }
    }

    private void loadData(final int pageNum) {
        OrderRepository.getInstance().loadHistoryOrders(pre, pageNum, 10, new IDataSource.LoadDataCallback<List<OrderDetail.OrderInfo>>() {
            @Override
            public void onDataLoaded(List<OrderDetail.OrderInfo> list) {
                // A null or empty result means there are no orders on the first load, or that the
                // list has ended on a later load.
                if (list == null || list.size() == 0) {
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            mAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
                            break;
                    }
                } else {
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.hasdata);
                            mAdapter.addItems(list);
                            // A short first page, for example 7 rows when 10 were asked for, means
                            // nothing more exists, so load-more is closed at once.
                            if (list.size() < 10) {
                                mAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
                            }
                            break;
                        case LOAD_MORE:
                            // Setting WATING opens load-more again for the next scroll.
                            mAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                            mAdapter.addItems(list);
                            // For example, loading page 2 sets the adapter's current page to 2.
                            mAdapter.setCurrentPage(pageNum);
                            break;
                    }
                }
                // Set back to IDLE in both branches; if this were skipped, every later load would
                // be refused by the IDLE checks.
                loadType = LoadType.IDLE;
            }

            @Override
            public void onError(int code, String error) {
                // A failed first load shows the error state. A failed later page keeps the rows
                // already shown, opens load-more again so scrolling retries it, and shows the
                // error text.
                switch (loadType) {
                    case LOAD_FIRST:
                        getPage().hideProgressDialog();
                        getPage().changeState(BaseDataPage.PageState.error);
                        break;
                    case LOAD_MORE:
                        mAdapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                        MToast.makeText(getPage().getContext(), error, Toast.LENGTH_SHORT).show();
                        break;
                }
                loadType = LoadType.IDLE;
            }
        });
    }


    public void gotoPreListPage() {
        getPage().getPageSwitcher().replacePage((BasePage) getPage(), PreOrderListPage.class);
    }

    /**
     * Applies the same acceptance checks as an item click, but opens the detail page in place of
     * this one, using the keys order_id and order_no and setting is_pre to false.
     */
    public void gotoDetail(OrderDetail.OrderInfo item) {
        if (item.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE) {
            MToast.makeText(getPage().getContext(), "该订单无详情", Toast.LENGTH_SHORT).show();
        } else if (item.getOrder_id() != 0 && OrderRepository.getInstance().getOrderById(String.valueOf(item.getOrder_id())) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", String.valueOf(item.getOrder_id()));
            bundle.putString("order_no", String.valueOf(item.getOrder_no()));
            bundle.putBoolean("is_pre", false);
            getPage().getPageSwitcher().replacePage((BasePage) getPage(), OrderDetailPage.class, bundle);
        } else {
            MToast.makeText(getPage().getContext(), "订单状态异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records which kind of load, if any, is in flight.
     */
    public enum LoadType {
        IDLE,
        LOAD_FIRST,
        LOAD_MORE
    }
}
