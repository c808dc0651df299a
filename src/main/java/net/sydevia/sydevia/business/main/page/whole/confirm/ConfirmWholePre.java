/*
 * Presenter for confirming a whole-car lease order. getData asks /v2/car/show-car-order-info for
 * pricing and passes the result to the page's updateMoney. createOrder joins the chosen insurance
 * values into a string and builds a CheckOrderHelper on first use. It also writes the mode, start
 * time and car names into User, then submits through clickConfirmOrder. The helper's answer is
 * routed first by state and then by dialogType to a success dialog, the order cost page, a dialog
 * or a toast. showDialog keeps at most one ConfirmDialog open.
 */
package net.sydevia.sydevia.business.main.page.whole.confirm;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.helper.order_helper.CheckOrderHelper;
import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.business.data.bean.WholeConfirmBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ConfirmWholePre extends IPagePresenter<ConfirmWholePage> {
    /**
     * Rebuilt on every createOrder; each value is followed by a comma.
     */
    private StringBuilder insurance;
    /**
     * The end address and location are read only when the helper is built, so later changes on the
     * page do not reach it.
     */
    private CheckOrderHelper checkOrderHelper;
    /**
     * Dialog last opened through showDialog, kept so the next one can close it.
     */
    private ConfirmDialog otherDialog;

    public ConfirmWholePre(ConfirmWholePage page) {
        super(page);
    }

    /**
     * 获取数据
     */
    public void getData(final int id, final float amount) {
        // id is sent as the day parameter, and amount as its float string, so 2.5f becomes "2.5".
        Map params = new HashMap();
        params.put("day", id + "");
        params.put("amount", amount + "");

        Type type = new TypeToken<FNResponseData<WholeConfirmBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/v2/car/show-car-order-info", type, new IDataSource.LoadDataCallback<WholeConfirmBean>() {
            @Override
            public void onDataLoaded(WholeConfirmBean data) {
                getPage().hideProgressDialog();
                // A null body leaves the shown money as it was.
                if (data != null) {
                    getPage().updateMoney(data);
                }
            }

            @Override
            public void onError(int errType, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 格式化保险
     */
    private void checkInsurance(Map<Integer, Integer> map) {
        // A fresh builder keeps values from piling up across calls, and a null or empty map yields
        // an empty string. Only values are kept: a map iterating 1→10 then 2→20 gives "10,20,".
        insurance = new StringBuilder();
        if (map != null) {
            if (map.size() > 0) {
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {

                    insurance.append(entry.getValue()).append(",");

                }
            }
        }
    }

    /**
     * 处理预约功能
     */
    public void createOrder(String carIndex, Map<Integer, Integer> map, WholeBrandBean.BrandYesBean carBean) {
        // Must come first because insurance is null until checkInsurance has run once.
        checkInsurance(map);
        if (checkOrderHelper == null) {
            String location = "";
            // With no end coordinates the helper gets an empty location string.
            if (getPage().endLatlng != null) {
                location = User.get().getStandardLocationString(getPage().endLatlng);
            }

            checkOrderHelper = new CheckOrderHelper((BasePage) getPage(), getPage().endAddress, location, true);
            checkOrderHelper.setPriceFrom(0);
        }
        // These User settings are written on every call, not only when the helper is first built.
        User.get().setFromNowDaily(false);
        User.get().setMode(3);
        User.get().setStartTime(getPage().startTime);
        User.get().setCateName(carBean.getCate_name());
        User.get().setCarTypeName(carBean.getCar_brand());
        checkOrderHelper.clickConfirmOrder(carIndex, 1, insurance.toString(), getPage().useDay, false, 1, new CheckOrderHelper.OrderCallbackData() {
            @Override
            public void onResult(int state, int dialogType, Object data) {

                // The three states below end handling before dialogType is looked at.
                if (state == CheckOrderHelper.SHOW_PRE_SUCCESS) {
                    showPreSuccessDialog();
                    return;
                }

                if (state == CheckOrderHelper.ORDER_NOTHING) {
                    return;
                }

                if (state == CheckOrderHelper.GO_ORDER_COST) {
                    Bundle bundle = (Bundle) data;
                    PageSwitchHelper.goOrderCostPage((BasePage) getPage(), bundle);
                    return;
                }

                // In each dialogType branch data is cast to String, so a non-String value for
                // these results throws ClassCastException.
                if (dialogType == 10017) {
                    MToast.makeText(getPage().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                    return;
                }
                //拨打全局客服电话
                if (dialogType == 90000) {
                    showDialog(UserHelper.buildCallServiceDialog(getPage().getContext(), (String) data));
                    return;
                }
                // Both codes share one jump dialog, and the code itself is passed on to it.
                if (dialogType == 90010 || dialogType == 90011) {
                    showDialog(UserHelper.buildJumpDialog(getPage().getContext(), (String) data, "去处理", dialogType));
                    return;
                }
                if (dialogType == 90001) {
                    showDialog(UserHelper.buildConfirmDialog((BasePage) getPage(), (String) data));
                    return;
                } else if (dialogType == 90004) {
                    UserHelper.showDepositDialog((BasePage) getPage(), (String) data);
                    return;
                } else if (dialogType == 90005) {
                    UserHelper.showFaceStateDialog((BasePage) getPage(), (String) data);
                    return;
                } else if (dialogType == 90006) {
                    UserHelper.showDepositeValueDialog((BasePage) getPage(), "取消", "用车保证金", (String) data);
                    return;
                } else {
                    // Any other code shows the message as a toast.
                    MToast.makeText(getPage().getContext(), (String) data, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 显示别的dialog
     */
    public void showDialog(ConfirmDialog dialog) {
        // A null dialog is ignored, and any dialog already open stays open.
        if (dialog == null) return;
        if (otherDialog != null) {
            // Closing the previous dialog first keeps two ConfirmDialogs from stacking.
            otherDialog.dismissIfShowing();
        }
        otherDialog = dialog;
        otherDialog.show();
    }

    /**
     * A new dialog is built on each call and is not tracked in otherDialog, so showDialog never
     * closes it.
     */
    void showPreSuccessDialog() {
        MDialog dialog = new MDialog(getPage().getContext(), R.layout.dialog_alert_create_plan_success);
        dialog.initConfirmButton();
        dialog.show();
    }
}
