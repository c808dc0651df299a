/*
 * Drives a paged receipt-history list: init binds the page's adapter, installs a swipe-to-refresh
 * handler and starts the first load, and both entry paths funnel into the private loadData(page,
 * type) request against the repository singleton. The shared loadType field acts as a
 * single-request gate, set before a request and reset to IDLE by either callback, so its value
 * tells the callback which UI state to update. init must run before loadData, since it sets
 * adapter and type.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_fragment;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.receipt_history.ReceiptHistoryBean;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_data.ReceiptHistoryDataRepository;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class ReceiptHistoryFragmentPresenter extends BaseDataPresenter<ReceiptHistoryFragment> {

    private ReceiptHistoryFragment.PageListAdapter adapter;
    /**
     * Starts IDLE so the first loadData call from init is admitted; any other value makes both
     * entry points ignore new requests until a callback resets it.
     */
    private LoadType loadType = LoadType.IDLE;

    /**
     * Filter passed to the repository on every request; stays 0 until init assigns it.
     */
    int type;


    public ReceiptHistoryFragmentPresenter(ReceiptHistoryFragment page) {
        super(page);
    }


    public void init(int type) {
        adapter = getPage().getAdapter();
        // Cleared before loading so a repeated init does not append page 1 onto rows from an
        // earlier type.
        adapter.clearData();
        this.type = type;


        getPage().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A gesture made while a request is in flight is dropped, and the spinner the
                // gesture started is not stopped here.
                if (loadType == LoadType.IDLE) {
                    getPage().getRefreshLayout().setRefreshing(true);
                    loadType = LoadType.REFRESH;
                    // Refresh always re-requests page 1 with the type stored by init.
                    loadData(1, ReceiptHistoryFragmentPresenter.this.type);
                }
            }
        });

        loadData();
    }

    @Override
    public void loadData() {
        if (loadType == LoadType.IDLE) {
            getPage().changeState(BaseDataPage.PageState.loading);
            loadType = LoadType.LOAD_FIRST;
            loadData(1, type);
        }
    }

    private void loadData(int page, int type) {

        // Asks for 20 items of the given page; the callback branches on loadType, so that field
        // must still hold the mode that issued this request when the callback runs.
        ReceiptHistoryDataRepository.getInstance().loadMessages(type, page, 20, new IDataSource.LoadDataCallback<List<ReceiptHistoryBean>>() {
            @Override
            public void onDataLoaded(List<ReceiptHistoryBean> list) {
                // Null and empty results are treated alike: a first load shows the no-data state,
                // load-more marks the list finished, and refresh just stops the spinner.
                if (list == null || list.size() == 0) {
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.nodata);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.LOADOVER);
                            break;
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.hasdata);
                            adapter.addItems(list);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                            adapter.addItems(list);
                            // Advances the adapter's page cursor, e.g. a successful load of page 2
                            // sets it to 3.
                            adapter.setPageIndex(page + 1);
                            break;
                        // A refresh that returns items stops the spinner and shows a short toast,
                        // leaving the adapter's rows as they were.
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            MToast.makeText(getPage().getContext(), "暂无新消息", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                // Reset after either branch so the next refresh or load is admitted.
                loadType = LoadType.IDLE;
            }

            @Override
            public void onError(int type, String msg) {
                MLog.d("onError loadType:" + String.valueOf(loadType));
                // Only first-load and refresh failures change the UI; other modes fall to default
                // and just reset the gate below.
                switch (loadType) {
                    case LOAD_FIRST:
                        getPage().hideProgressDialog();
                        getPage().changeState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getPage().getRefreshLayout().setRefreshing(false);
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                loadType = LoadType.IDLE;
            }
        });
    }

    public enum LoadType {
        IDLE,
        LOAD_FIRST,
        REFRESH,
        LOAD_MORE
    }

}
