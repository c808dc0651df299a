/*
 * Handles the extension page's requests. loadExtendInfo posts the current order's id and hands a
 * non-null result to the page's holder through bindData. delayRent submits the chosen day count
 * for the same order and, on success, opens the order-cost page through goToPay. Each request
 * calls onLeave on the page before it starts and onEnter in every callback. A failed load is
 * otherwise silent, while a failed extension shows the server message as a toast.
 */
package net.sydevia.sydevia.business.main.page.whole.extend;

import android.os.Bundle;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.ExtendWholeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class WholeExtendPresenter extends BasePresenter<WholeExtendPage> {
    public WholeExtendPresenter(WholeExtendPage presenter3) {
        super(presenter3);
    }

    public void delayRent(String dayCount) {
        getPresenter3().onLeave();
        // The order id is turned into a string by concatenation. The page passes the day count
        // already as a string.
        OrderCreator.delayDay(User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "", dayCount, new Order.OperateCallback() {
            @Override
            public void onFail(int code, String msgInfo) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(
                        getPresenter3().getContext(), msgInfo, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess() {
                getPresenter3().onEnter();
                goToPay();
            }
        });
    }

    public void loadExtendInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "");
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // reply as FNResponseData<ExtendWholeBean>.
        Type type = new TypeToken<FNResponseData<ExtendWholeBean>>() {
        }.getType();
        getPresenter3().onLeave();
        NetUploadUtils.postCached(params, "/v2/car/extend-lease", type, new IDataSource.LoadDataCallback<ExtendWholeBean>() {
            @Override
            public void onDataLoaded(ExtendWholeBean data) {
                getPresenter3().onEnter();
                // A null payload still calls onEnter but leaves the page as it was.
                if (data != null) {
                    getPresenter3().getBinding().bindData(data);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPresenter3().onEnter();
            }
        });
    }

    /**
     * Opens the order-cost page with fixed flags. It runs only after the server has accepted the
     * extension.
     */
    public void goToPay() {
        Bundle data = new Bundle();
        data.putString("form_page", "TransForm");
        data.putBoolean("isPrePay", true);
        data.putBoolean("isChangePay", true);
        PageNavHelper.openOrderCost((BasePage) getPresenter3(), data);
    }
}
