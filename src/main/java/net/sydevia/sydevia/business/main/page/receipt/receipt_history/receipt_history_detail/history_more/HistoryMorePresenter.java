/*
 * Loads the orders of one invoice for the detail list and feeds them into the page's adapter,
 * using a small state machine to keep loads from overlapping. init takes the adapter, copies the
 * ticket id and source from the stored history record, registers a refresh listener and calls
 * retry. retry starts the first load: page 1 with 20 rows. loadType records which kind of load is
 * in flight. Each callback acts on it to update the page state, the refresh spinner or the
 * adapter, then resets it to IDLE so another load can begin.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_detail.history_more;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.core.source.usercenter.receipt.ReceiptRepository;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class HistoryMorePresenter extends BaseListController<HistoryMorePage> {


    /**
     * Copied from the stored history record in init. It stays null, and ticketSource stays 0, when
     * no record is stored.
     */
    private String ticketId;
    /**
     * Public so the list adapter can choose its row layout from it.
     */
    public int ticketSource;

    /**
     * Any value other than IDLE means a request is in flight; retry and the refresh listener start
     * a load only from IDLE.
     */
    private LoadType loadType = LoadType.IDLE;
    private HistoryMorePage.PageListAdapter adapter;


    public enum LoadType {
        IDLE,
        LOAD_FIRST,
        REFRESH,
        LOAD_MORE
    }

    public HistoryMorePresenter(HistoryMorePage rootPage) {
        super(rootPage);
    }

    @Override
    public void retry() {
        // Ignored while another load is pending, so repeated retries do not send duplicate
        // requests.
        if (loadType == LoadType.IDLE) {
            getPresenter3().setState(BaseDataPage.PageState.loading);
            loadType = LoadType.LOAD_FIRST;
            loadPage(1, ticketId, ticketSource);
        }
    }


    /**
     * Requests a fixed page size of 20. page is final so the callback can set the adapter's page
     * index to page + 1 after a successful load-more.
     */
    private void loadPage(final int page, String ticketId, int ticketSource) {
        ReceiptRepository.getInstance().loadReceipts(ticketId, ticketSource, page, 20, new IDataSource.LoadDataCallback<List<ReceiptBean>>() {
            @Override
            public void onDataLoaded(List<ReceiptBean> data) {
                // A null list and an empty list are treated the same way, as no data for the
                // current load type.
                if (data == null
                        || data.size() == 0) {
                    // 没有更多了
                    switch (loadType) {
                        case LOAD_FIRST:
                            // 第一次加载,数据为空
                            getPresenter3().setState(BaseDataPage.PageState.nodata);
                            break;
                        case REFRESH:
                            // 下拉刷新，隐藏refreshview
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            break;
                        case LOAD_MORE:
                            // 加载更多， 设置没有更多了
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                    }
                } else {
                    switch (loadType) {
                        case LOAD_FIRST:
                            // 第一次加载 展示数据
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            // First data is appended to an adapter that init has already cleared.
                            adapter.addData(data);
                            break;
                        case REFRESH:
                            // 下拉刷新，隐藏refreshview
                            getPresenter3().getRefreshLayout().setRefreshing(false);
                            getPresenter3().setState(BaseDataPage.PageState.hasdata);
                            // A refresh replaces the list by clearing it before adding, so old
                            // rows are not kept.
                            adapter.clearData();
                            adapter.addData(data);
                            break;
                        case LOAD_MORE:
                            // 正常加载更多
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(data);
                            // For example, after page 2 loads, the next index becomes 3.
                            adapter.setPageIndex(page + 1);
                            break;
                    }

                }
                // Reset after every outcome, including empty results, so the next retry or refresh
                // can start.
                loadType = LoadType.IDLE;
            }

            @Override
            public void onError(int status, String msg) {
                AppLogger.debug("onError loadType:" + loadType);
                // Only first-load and refresh errors update the view; any other load type just
                // logs and resets.
                switch (loadType) {
                    case LOAD_FIRST:
                        // 第一次加载出错
                        getPresenter3().onEnter();
                        getPresenter3().setState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        // 下拉刷新，刷新错误,隐藏refreshview
                        getPresenter3().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                loadType = LoadType.IDLE;
            }

        });
    }

    /**
     * load数据之前初始化
     */
    public void init() {
        adapter = getPresenter3().getAdapter();
        // Clears anything already in the adapter before the first load.
        adapter.clearData();
        if (User.get().getHistoryDetail() != null) {
            ticketId = String.valueOf(User.get().getHistoryDetail().getTicket_id());
            ticketSource = User.get().getHistoryDetail().getTicket_source();
        }
        // 下拉刷新事件
        getPresenter3().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored while another load is in flight.
                if (loadType == LoadType.IDLE) {
                    getPresenter3().getRefreshLayout().setRefreshing(true);
                    loadType = LoadType.REFRESH;
                    if (User.get().getHistoryDetail() != null) {
                        loadPage(1, ticketId, ticketSource);
                    }
                }
            }
        });
        // Starts the first load, which only happens while loadType is still IDLE.
        retry();
    }
}
