/*
 * Handles the network and order flow for the whole-rental confirm page. loadOrderInfo posts the
 * day count and amount, then hands the result to the page's onConfirmBeanLoaded. submitOrder turns
 * the page's insurance map into an id list and writes order settings on the shared User object. It
 * then starts an OrderCreateHelper and routes each callback to a page switch, a toast or a dialog.
 * getPresenter3() returns the page, whose public trip fields feed the order.
 */
package net.sydevia.sydevia.business.main.page.whole.confirm;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.OrderCreateHelper;
import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.business.data.bean.WholeConfirmBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ConfirmWholePagePresenter extends BasePresenter<ConfirmWholePage> {

    /**
     * Created on the first submit and reused afterwards, so its end address and end location are
     * the ones the page held at that first call.
     */
    private OrderCreateHelper orderHelper;
    private StringBuilder insuranceIds;
    private ConfirmDialog dialog;

    public ConfirmWholePagePresenter(ConfirmWholePage page) {
        super(page);
    }

    /**
     * Joins the map's values, each followed by a comma, in the map's iteration order: values 5 and
     * 8 give "5,8,". A null or empty map yields an empty builder, not null, and the builder is
     * rebuilt on every submit.
     */
    private void joinInsuranceIds(Map<Integer, Integer> insuranceMap) {
        insuranceIds = new StringBuilder();
        if (insuranceMap != null && insuranceMap.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : insuranceMap.entrySet()) {
                insuranceIds.append(entry.getValue() + ",");
            }
        }
    }

    public void submitOrder(String remark, Map<Integer, Integer> insuranceMap, WholeBrandBean.BrandYesBean brandNo) {
        joinInsuranceIds(insuranceMap);
        if (orderHelper == null) {
            String endLocation = getPresenter3().endLocation != null ?
                    User.get().getStandardLocationString(getPresenter3().endLocation) : "";
            orderHelper = new OrderCreateHelper(getPresenter3(), getPresenter3().endAddress, endLocation, true);
            orderHelper.setPayType(0);
        }

        // 设置订单相关参数
        User.get().setFromNowDaily(false);
        User.get().setMode(3);
        User.get().setStartTime(getPresenter3().startTime);

        User.get().setCateName(brandNo.getCate_name());
        User.get().setCarTypeName(brandNo.getCar_brand());
        orderHelper.startOrder(remark, 1, insuranceIds.toString(), getPresenter3().dayCount, false, 1, new OrderCreateHelper.OrderCreateCallback() {
            @Override
            public void onOrderResult(int action, int errorCode, Object data) {
                // The pay plan, auth and prepay actions each return early. Prepay carries a Bundle
                // and replaces this page with OrderCostPage. Any other action is treated as an
                // error: its data is cast to a String message and routed by errorCode, with a
                // short toast as the fallback.
                if (action == OrderCreateHelper.ACTION_PAY_PLAN) {
                    showWaitDialog();
                    return;
                }
                if (action == OrderCreateHelper.ACTION_AUTH_REQUIRED) {
                    return;
                }
                if (action == OrderCreateHelper.ACTION_PREPAY) {
                    Bundle bundle = (Bundle) data;
                    getPresenter3().getPageSwitcher().replacePage(OrderCostPage.class, bundle);
                    return;
                }
                // 错误处理
                if (errorCode == 10017) {
                    MToast.makeTextFromString(getPresenter3().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                } else if (errorCode == 90000) {
                    showDialog(UserHelper.showCustomerServiceDialog(getPresenter3().getContext(), (String) data));
                } else if (errorCode == 90010 || errorCode == 90011) {
                    showDialog(UserHelper.showActionDialog(getPresenter3().getContext(), (String) data, "去处理", errorCode));
                } else if (errorCode == 90001) {
                    showDialog(UserHelper.showMessageDialog(getPresenter3(), (String) data));
                } else if (errorCode == 90004) {
                    UserHelper.showDepositDialog(getPresenter3(), (String) data);
                } else if (errorCode == 90005) {
                    UserHelper.showFaceDialog(getPresenter3(), (String) data);
                } else if (errorCode == 90006) {
                    UserHelper.showDepositConfirmDialog(getPresenter3(), "去看看", "用车保证金", (String) data);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 加载订单确认信息
     */
    public void loadOrderInfo(int day, float amount) {
        // Both values are sent as strings: day 3 and amount 450.0f become "3" and "450.0".
        HashMap<String, String> param = new HashMap<>();
        param.put("day", day + "");
        param.put("amount", amount + "");
        Type type = new TypeToken<FNResponseData<WholeConfirmBean>>() {
        }.getType();
        // onLeave is called before the request and onEnter in both callbacks, so each request
        // pairs the two calls.
        getPresenter3().onLeave();
        // 调用接口：/v2/car/show-car-order-info
        NetUploadUtils.postCached(param, "/v2/car/show-car-order-info", type, new IDataSource.LoadDataCallback<WholeConfirmBean>() {
            @Override
            public void onDataLoaded(WholeConfirmBean data) {
                getPresenter3().onEnter();
                // A null result still calls onEnter but leaves the page untouched, so the price
                // labels are not filled.
                if (data != null) {
                    // 数据加载成功，通知View更新UI
                    getPresenter3().onConfirmBeanLoaded(data);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                getPresenter3().onEnter();
                // 错误提示
                MToast.makeTextFromString(getPresenter3().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

///////////////共有的的弹窗逻辑///////////////////

    public void showDialog(ConfirmDialog dialog) {
        // A null dialog is ignored. The previously tracked dialog is dismissed before the new one
        // replaces it, so at most one dialog is tracked.
        if (dialog == null) {
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismissIfShowing();
        }
        this.dialog = dialog;
        dialog.show();
    }


    /**
     * 提示等待处理的弹窗
     */
    void showWaitDialog() {
        // This dialog is shown directly and not stored in the dialog field, so showDialog never
        // dismisses it.
        ConfirmDialog dialog = new ConfirmDialog(getPresenter3().getContext(), 2131492941);
        dialog.bindCancelDismiss();
        dialog.show();
    }
}
