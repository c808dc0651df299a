/*
 * Runs a selectable, paged list of receipts awaiting invoicing and the confirmation step before
 * invoicing them. init binds the adapter, wires the select-all checkbox and swipe-to-refresh, then
 * starts the first load; every request goes through the private loadData(page, type), guarded by
 * the shared loadType field that the callbacks reset to IDLE. Selection lives in the adapter's
 * selectedItems map, which the select-all listener rebuilds and the fragment totals. showDialog
 * reads that selection and the fragment's totalAmount and orderIds to either open the receipt
 * detail page or advise against invoicing, while the static showPhoneDialog uses none of this
 * state.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.receipt.ReceiptBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.dialog.DialogUtil;
import net.sydevia.sydevia.business.main.page.receipt.receipt_data.ReceiptDataRepository;
import net.sydevia.sydevia.business.main.page.receipt.receipt_detail.ReceiptDetailPage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.StringFormatter;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class ReceiptListFragmentPresenter extends BaseDataPresenter<ReceiptListFragment> {

    private ReceiptListFragment.PageListAdapter adapter;
    /**
     * Single-request gate: only IDLE lets a load start, and the callback uses the current value to
     * pick which UI update to apply.
     */
    private LoadType loadType = LoadType.IDLE;

    /**
     * Receipt source filter set by init; reused for every request and forwarded to the detail page
     * under the key source.
     */
    int type;


    public ReceiptListFragmentPresenter(ReceiptListFragment page) {
        super(page);
    }


    public void init(int type) {
        adapter = getPage().getAdapter();
        adapter.clearData();
        this.type = type;

        ((ReceiptListFragment) getPage()).selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is rebuilt from scratch on every toggle, so unchecking leaves it
                // empty and checking maps each position to its row, e.g. three loaded rows give
                // keys 0, 1 and 2.
                getPage().getAdapter().selectedItems.clear();
                if (isChecked && getPage().getAdapter().getDatas() != null) {
                    for (int i = 0; i < getPage().getAdapter().getDatas().size(); i++) {
                        getPage().getAdapter().selectedItems.put(i, getPage().getAdapter().getDatas().get(i));
                    }
                }
                ((ReceiptListFragment) getPage()).updateTotal(getPage().getAdapter().selectedItems, true);
                // Redraws all rows so each item's check state matches the rebuilt selection.
                getPage().getAdapter().notifyDataSetChanged();
            }
        });


        getPage().getRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadType == LoadType.IDLE) {
                    getPage().getRefreshLayout().setRefreshing(true);
                    loadType = LoadType.REFRESH;
                    loadData(1, ReceiptListFragmentPresenter.this.type);
                } else {
                    // When a request is already running the gesture is cancelled at once, so the
                    // spinner does not stay on with no callback to stop it.
                    getPage().getRefreshLayout().setRefreshing(false);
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

        // Requests 20 receipts of the given page; the callback relies on loadType still holding
        // the mode that started this request.
        ReceiptDataRepository.getInstance().loadMessages(null, type, page, 20, new IDataSource.LoadDataCallback<List<ReceiptBean>>() {
            @Override
            public void onDataLoaded(List<ReceiptBean> list) {
                // Null and empty results are handled alike, and in every mode the list container
                // is then hidden.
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
                    ((ReceiptListFragment) getPage()).listContainer.setVisibility(View.GONE);
                } else {
                    ((ReceiptListFragment) getPage()).listContainer.setVisibility(View.VISIBLE);
                    switch (loadType) {
                        case LOAD_FIRST:
                            getPage().changeState(BaseDataPage.PageState.hasdata);
                            adapter.addItems(list);
                            break;
                        case LOAD_MORE:
                            adapter.setLoadMoreStatus(PageListRecyclerView.LoadMoreStatus.WATING);
                            adapter.addItems(list);
                            // Moves the adapter's page cursor past the page just loaded, e.g. page
                            // 2 leaves it at 3.
                            adapter.setPageIndex(page + 1);
                            break;
                        // Unlike a first load, a refresh replaces the rows: clearData before
                        // addItems keeps page 1 from being appended to the old list.
                        case REFRESH:
                            getPage().getRefreshLayout().setRefreshing(false);
                            getPage().changeState(BaseDataPage.PageState.hasdata);
                            adapter.clearData();
                            adapter.addItems(list);
                            break;
                        default:
                            break;
                    }
                }
                // Reset after both branches so the next gesture or load is admitted.
                loadType = LoadType.IDLE;
            }

            @Override
            public void onError(int type, String msg) {
                MLog.d("onError loadType:" + String.valueOf(loadType));
                // Only first-load and refresh errors touch the UI; any other mode just resets the
                // gate.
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

    /**
     * Blocks with a toast when the selection map is empty; otherwise a total of 20 or more asks
     * for confirmation, e.g. two items totalling 25.50 show the count and amount and, on confirm,
     * open the detail page, while a total of 19.90 only shows an advisory dialog whose callback
     * does nothing.
     */
    public void showDialog() {
        //判断订单是否已经选择
        if (getPage().getAdapter().selectedItems != null && getPage().getAdapter().selectedItems.size() <= 0) {
            MToast.makeText(getPage().getContext(), "请至少选择一项开发票", Toast.LENGTH_SHORT).show();
            return;
        }
        if (((ReceiptListFragment) getPage()).totalAmount >= 20) {
            String messgae = "您选择了" + getPage().getAdapter().selectedItems.size() + "项待开发票,金额" + StringFormatter.formatFloatFirst(getPage().getContext(), ((ReceiptListFragment) getPage()).totalAmount) + "，请核对";
            DialogUtil.commonTipsDialog(getPage().getContext(), true, "", messgae, () -> {
                        Bundle bundle = new Bundle();
                        // The detail page receives the amount formatted by formatFloatSecond, the
                        // orderIds rendered with String.valueOf, and the list's type as source.
                        bundle.putString("money", StringFormatter.formatFloatSecond(((ReceiptListFragment) getPage()).getContext(), ((ReceiptListFragment) getPage()).totalAmount));
                        bundle.putString("order", String.valueOf(((ReceiptListFragment) getPage()).orderIds));
                        bundle.putInt("source", type);
                        ToggleHelper.gotoNormalActivityPage(bundle, ((ReceiptListFragment) getPage()).getActivity(), ReceiptDetailPage.class);
                    }
            );
        } else {
            DialogUtil.commonTipsDialog(getPage().getContext(), true, "", "您本次选择的开票总金额不足20元，建议完成更多订单后再来开票", () -> {
                    }
            );
        }
    }

    /**
     * Static, so it needs only a context; the dialog is shown only when the helper built one from
     * the user's call-service value.
     */
    public static void showPhoneDialog(Context context) {
        Dialog dialog = UserHelper.buildCallServiceDialog(context, User.get().getCallService());
        if (dialog != null) {
            dialog.show();
        }
    }

    public enum LoadType {
        IDLE,
        LOAD_FIRST,
        REFRESH,
        LOAD_MORE
    }
}
