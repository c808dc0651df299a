/*
 * Loads receipt pages from ReceiptRepository into the fragment's adapter, and turns the current
 * selection into an invoice request. A single loadState field lets only one request run at a time.
 * retry and the refresh listener start a load only while it is IDLE, and both load callbacks set
 * it back to IDLE when they finish. init must follow the fragment's onCreate2: it takes the
 * adapter, registers the select-all and refresh listeners, and starts the first load.
 * requestInvoice reads the totals that the fragment's updateTotal has computed.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;
import net.sydevia.sydevia.business.main.dialog.DialogUtil;
import net.sydevia.sydevia.business.main.page.receipt.receipt_detail.ReceiptDetailPage;
import net.sydevia.sydevia.business.core.source.usercenter.receipt.ReceiptRepository;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class ReceiptListPresenter extends BaseListController<ReceiptListFragment> {
    private ReceiptListFragment.PageListAdapter adapter;
    /**
     * Says what the pending request is for, so the callback knows whether to append, replace or
     * show an empty or error state.
     */
    private LoadState loadState = LoadState.IDLE;
    int type;

    public enum LoadState {
        IDLE, LOAD_FIRST, REFRESH, LOAD_MORE
    }

    public ReceiptListPresenter(ReceiptListFragment fragment) {
        super(fragment);
    }

    /**
     * Passes the formatted total, the comma-joined order ids and the list type to the detail page
     * as "money", "order" and "source".
     */
    private void openReceiptDetail() {
        Bundle bundle = new Bundle();
        String money = StringFormatter.formatFloatSecond(getFragment().getContext(), getFragment().totalAmount);
        bundle.putString("money", money);
        bundle.putString("order", String.valueOf(getFragment().orderIds));
        bundle.putInt("source", type);
        PageNavigator.openNormalWithBundle(bundle, getFragment().getActivity(), ReceiptDetailPage.class);
    }

    /**
     * Requests page number page with a page size of 20. The callback branches on loadState as it
     * was set when the request started.
     */
    private void loadPage(int page, int type) {
        ReceiptRepository.getInstance().loadReceipts(null, type, page, 20, new IDataSource.LoadDataCallback<List<ReceiptBean>>() {
            @Override
            public void onDataLoaded(List<ReceiptBean> data) {
                if (data != null && data.size() != 0) {
                    getFragment().listContainer.setVisibility(View.VISIBLE);
                    switch (loadState) {
                        case LOAD_FIRST:
                            getFragment().setState(BaseDataPage.PageState.hasdata);
                            adapter.addData(data);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.WATING);
                            adapter.addData(data);
                            // After an appended page the adapter's index moves on, e.g. page 2
                            // loaded sets it to 3.
                            adapter.setPageIndex(page + 1);
                            break;
                        case REFRESH:
                            getFragment().getRefreshLayout().setRefreshing(false);
                            getFragment().setState(BaseDataPage.PageState.hasdata);
                            // A refresh replaces the rows but leaves selectedItems, which is keyed
                            // by position, unchanged.
                            adapter.clearData();
                            adapter.addData(data);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (loadState) {
                        case LOAD_FIRST:
                            getFragment().setState(BaseDataPage.PageState.nodata);
                            // An empty or null first page hides the list container.
                            getFragment().listContainer.setVisibility(View.GONE);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadState(PageListRecyclerView.LoadState.LOADOVER);
                            break;
                        case REFRESH:
                            getFragment().getRefreshLayout().setRefreshing(false);
                            // A refresh that returns nothing keeps the existing rows and only
                            // shows a short toast.
                            MToast.makeTextFromString(getFragment().getContext(), "暂无新消息", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                // Going back to IDLE lets the next retry or refresh start a request.
                loadState = LoadState.IDLE;
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Only LOAD_FIRST and REFRESH change the UI on error; the state is reset
                // afterwards.
                AppLogger.debug("onError loadType:" + String.valueOf(loadState));
                switch (loadState) {
                    case LOAD_FIRST:
                        getFragment().hideProgress();
                        getFragment().setState(BaseDataPage.PageState.error);
                        break;
                    case REFRESH:
                        getFragment().getRefreshLayout().setRefreshing(false);
                        MToast.makeTextFromString(getFragment().getContext(), msg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                loadState = LoadState.IDLE;
            }
        });
    }

    @Override
    public void retry() {
        // A call made while a request is in flight is ignored.
        if (loadState == LoadState.IDLE) {
            getFragment().setState(BaseDataPage.PageState.loading);
            loadState = LoadState.LOAD_FIRST;
            loadPage(1, type);
        }
    }

    public void init(int type) {
        adapter = getFragment().getAdapter();
        // Clears old rows before the reload, since init runs on every start.
        adapter.clearData();
        this.type = type;
        getFragment().selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears the map first, so unchecking empties the selection and checking fills it
                // with every index from 0 to size-1.
                getFragment().getAdapter().selectedItems.clear();
                if (isChecked && getFragment().getAdapter().getData() != null) {
                    for (int i = 0; i < getFragment().getAdapter().getData().size(); i++) {
                        getFragment().getAdapter().selectedItems.put(i, getFragment().getAdapter().getData().get(i));
                    }
                }
                getFragment().updateTotal(getFragment().getAdapter().selectedItems,true);
                // Rebinds all rows so each checkbox matches the rebuilt map.
                getFragment().getAdapter().notifyDataSetChanged();
            }

        });
        getFragment().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe made while another load is running only stops the spinner.
                if (loadState == LoadState.IDLE) {
                    getFragment().getRefreshLayout().setRefreshing(true);
                    loadState = LoadState.REFRESH;
                    loadPage(1, ReceiptListPresenter.this.type);
                } else {
                    getFragment().getRefreshLayout().setRefreshing(false);
                }
            }
        });
        retry();
    }

    /**
     * Needs at least one selected item. A total of 20 or more, e.g. 25.0, opens a confirm dialog
     * whose action opens the detail page. A lower total, e.g. 19.5, shows a notice whose action
     * does nothing.
     */
    public void requestInvoice() {
        if (getFragment().getAdapter().selectedItems != null && getFragment().getAdapter().selectedItems.size() <= 0) {
            MToast.makeTextFromString(getFragment().getContext(), "请至少选择一项开发票", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getFragment().totalAmount >= 20f) {
            String message = "您选择了" + getFragment().getAdapter().selectedItems.size() + "项待开发票,金额" + StringFormatter.formatFloatFirst(getFragment().getContext(), getFragment().totalAmount) + "，请核对";
            DialogUtil.showCommonDialog(getFragment().getContext(), true, "",
                    message, () -> {
                        openReceiptDetail();
                    });
        } else {
            DialogUtil.showCommonDialog(getFragment().getContext(), true, "",
                    "您本次选择的开票总金额不足20元，建议完成更多订单后再来开票", () -> {
                    });
        }
    }
}
