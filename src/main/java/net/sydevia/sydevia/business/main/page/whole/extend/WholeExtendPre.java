/*
 * Presenter for the page that extends the current order: it loads extension details, submits the
 * extension and then moves to payment. Both network calls read the order id from the current order
 * detail held by User.get(), so that detail must be set before either method runs. Each call shows
 * the page's progress dialog and hides it in both its success and failure callbacks. Payment is
 * reached only through the success callback of extendOrder.
 */
package net.sydevia.sydevia.business.main.page.whole.extend;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.data.bean.ExtendWholeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class WholeExtendPre extends IPagePresenter<WholeExtendPage>{
    public WholeExtendPre(WholeExtendPage page) {
        super(page);
    }

    /**
     * Posts the current order id to the extend-lease endpoint and passes a non-null result to the
     * view holder; on error it only hides the dialog and shows no message.
     */
    public void getData() {
        HashMap hashMap = new HashMap<String, String>();
        // The id is appended to an empty string so the map holds text. A null current order detail
        // throws here, before the dialog is shown.
        hashMap.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        // The anonymous TypeToken subclass keeps the generic type, so the response can be parsed
        // as an FNResponseData wrapping ExtendWholeBean.
        Type type = new TypeToken<FNResponseData<ExtendWholeBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(hashMap, "/v2/car/extend-lease", type, new IDataSource.LoadDataCallback<ExtendWholeBean>() {
            @Override
            public void onDataLoaded(ExtendWholeBean data) {
                getPage().hideProgressDialog();
                if (data != null) {
                    getPage().getViewHolder().update(data);
                }
            }

            @Override
            public void onError(int errorCode, String Msg) {
                getPage().hideProgressDialog();
            }
        });
    }

    /**
     * The duration is sent as given. On success it chains to goPay; on failure the server message
     * is shown as a toast and the page stays.
     */
    public void extendOrder(String duration) {
        getPage().showProgressDialog();
        OrderCreator.delayDay("" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), duration,
                new Order.OperateCallback() {
                    @Override
                    public void onSuccess() {
                        // The dialog is hidden before goPay so the page switch starts with it
                        // already dismissed.
                        getPage().hideProgressDialog();
                        goPay();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Opens the order cost page with form_page set and both isPrePay and isChangePay true. The
     * cast requires the page to be a BasePage at runtime.
     */
    public void goPay() {
        Bundle bundle = new Bundle();
        bundle.putString("form_page", "TransForm");//区分是哪个页面进入当前页面
        bundle.putBoolean("isPrePay", true);
        bundle.putBoolean("isChangePay", true);
        PageSwitchHelper.goOrderCostPage((BasePage) getPage(), bundle);
    }
}
