/*
 * Runs a list of planned orders and the actions on them. init takes the page's adapter and calls
 * retry, which sets the loading state and asks OrderPlanRepository for plan orders; the load
 * callback clears the adapter and switches the page to nodata, hasdata or error. The cancel
 * methods call into Order and report through toasts: a successful cancel reloads the list, and
 * cancelling the charge opens the adapter's confirm dialog. A bottom memo dialog keeps the edited
 * text in the memo field and posts it with the order id; a successful post closes the dialog and
 * reloads. init must run before any load, since the load callbacks dereference adapter.
 */
package net.sydevia.sydevia.business.usercenter.order.preorder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;
import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.OrderPlanRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class PreOrderListPresenter extends BaseListController<PreOrderListPage> {

    /**
     * Set only by init from the page; the load callbacks use it, so a load before init would
     * dereference null.
     */
    private PreOrderListPage.OrderListAdapter adapter;

    /**
     * Text to submit: seeded from memoStr by showMemoDialog, replaced on every edit, and read by
     * the confirm button at click time.
     */
    private String memo;
    /**
     * The memo dialog last built by showMemoDialog, or null; closed by the close button and by a
     * successful submitMemo.
     */
    private CommonCustomDialog dialog;

    PreOrderListPresenter(PreOrderListPage page) {
        super(page);
    }

    /**
     * The field is cleared only when a showing dialog is dismissed, so a dialog that is built but
     * not showing stays referenced.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void loadOrders(int pageNo) {
        OrderPlanRepository.getInstance().loadPlanOrders(new IDataSource.LoadDataCallback<List<Order>>() {
            @Override
            public void onDataLoaded(List<Order> data) {
                // Clearing first makes each load replace the list, so a null or empty result
                // leaves no rows and shows the nodata state.
                adapter.clearOrders();
                if (data == null || data.size() == 0) {
                    getPresenter3().setState(BaseDataPage.PageState.nodata);
                } else {
                    getPresenter3().setState(BaseDataPage.PageState.hasdata);
                    adapter.addOrders(data);
                }
            }

            @Override
            public void onError(int error, String msg) {
                getPresenter3().hideLoading();
                getPresenter3().setState(BaseDataPage.PageState.error);
            }
        });
    }

    private void submitMemo(String memo, String orderId) {
        Map<String, String> postParams = new HashMap<String, String>() ;
        // A null memo is sent as an empty string, so the map never holds null; the confirm button
        // already blocks empty memos before calling this.
        postParams.put("use_memo", TextUtils.isEmpty(memo) ? "" : memo);
        postParams.put("order_id", orderId);
        getPresenter3().showLoading();
        // The response is parsed as FNResponseData<Object>; its payload is ignored, and only the
        // success or error path matters.
        NetUploadUtils.postCached(postParams, "/order/use-memo",
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        getPresenter3().hideLoading();
                        // On success the dialog closes and retry reloads the list from the
                        // repository.
                        dismissDialog();
                        retry();
                    }

                    @Override
                    public void onError(int error, String msg) {
                        getPresenter3().hideLoading();
                        // On failure the dialog stays open with the typed text, and the server
                        // message is shown.
                        MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
                    }
                });
    }

    @Override
    public void retry() {
        // Also the refresh path after a successful cancel or memo post: the page shows the loading
        // state until the load callback sets a new one.
        getPresenter3().setState(BaseDataPage.PageState.loading);
        loadOrders(1);
    }

    /**
     * prePay chooses what follows a successful cancel: with true, the order cost page opens with
     * this order's id and an isPrePay flag of true; with false, only the list refreshes.
     */
    public void cancelOrder(Order order, final boolean prePay) {
        order.cancelPlanOrder(new Order.OperateCallback() {
            @Override
            public void onFail(int error, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(),msg,0).show();
            }

            @Override
            public void onSuccess() {
                MToast.makeTextFromString(getPresenter3().getContext(),"取消成功",0).show();
                /** 刷新页面数据**/
                retry();

                // The reload starts before the navigation, so the list is being refreshed while
                // the cost page opens.
                if (prePay) {
                    Bundle argu = new Bundle();
                    argu.putString("order_id", order.getOrderId());
                    argu.putBoolean("isPrePay", true);
                    PageNavHelper.openOrderCost(getPresenter3(), argu);
                }
            }
        });
    }

    public void cancelOrderCharge(final Order order) {
        // Loading is hidden in both callbacks; on success the returned money and text go to the
        // adapter's confirm dialog for this order.
        getPresenter3().showLoading();
        User.get().getCurOrder();
        order.cancelPlanOrderCharge(new Order.CancelInfoCallback() {
            @Override
            public void onFail(int error, String msg) {
                getPresenter3().hideLoading();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();

            }

            @Override
            public void onSuccess(int money, String normal) {
                getPresenter3().hideLoading();
                getPresenter3().getOrderAdapter().showConfirmDialog(order, normal, money);
            }
        });
    }


    public void init() {
        adapter = getPresenter3().getOrderAdapter();
        retry();
    }

    /**
     * Builds a full-width bottom dialog from dialog_memo with a 0.3 dim; titleStr fills the title
     * and memoStr seeds both the field and the edit box.
     */
    public void showMemoDialog(String titleStr, String memoStr, String orderId) {
        memo = memoStr;
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(getPresenter3().getContext());
        builder.setContentView2(R.layout.dialog_memo);
        builder.setDimAmount(0.3f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setFullWidth(true);
        builder.setViewClickListener(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty memo only shows a toast, so nothing is posted and the dialog stays
                // open.
                if(TextUtils.isEmpty(memo)){
                    MToast.makeTextFromString(getPresenter3().getContext(), "请输入备注内容",0).show();
                }else{
                    submitMemo(memo, orderId);
                }
            }
        });
        builder.setViewClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The title, counter and edit box are looked up only after build, from the dialog's
        // content view.
        dialog = builder.build();

        TextView tv_title = dialog.getContentView().findViewById(R.id.tv_title);
        tv_title.setText(titleStr);

        final TextView tv_count = dialog.getContentView().findViewById(R.id.tv_count);

        EditText et_memo = dialog.getContentView().findViewById(R.id.et_memo);
        // The text is set before the watcher is attached, so the prefilled memo does not call
        // afterTextChanged; the counter changes on the first edit.
        et_memo.setText(memo);
        et_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The counter shows the length through format_b and turns color_5c when there
                    // is text, color_15 when empty; typing "abc" gives 3 in color_5c, and memo
                    // becomes "abc" for the confirm button.
                    tv_count.setText(String.format(getPresenter3().getResources().getString(R.string.format_b), s.length()));
                    int color = s.length() > 0 ? getPresenter3().getResources().getColor(R.color.color_5c)
                            : getPresenter3().getResources().getColor(R.color.color_15);
                    tv_count.setTextColor(color);
                    memo = s.toString();
                }
            }
        });

        // The dialog is shown only after its buttons and watcher are wired.
        dialog.show();
    }





}
