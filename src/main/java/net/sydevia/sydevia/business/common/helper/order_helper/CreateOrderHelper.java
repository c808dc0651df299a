/*
 * Drives the order confirmation step. Constructing the helper at once sets the user mode,
 * registers it on EventBus and opens the confirm-order page with the trip options in a Bundle. The
 * next BaseEventMsg then unregisters it and is handled by tag. The helper may store the confirmed
 * insurance and rent-type choice, open the send-car page, return home through a sticky event, or
 * move to another page.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CreateOrderHelper implements View.OnClickListener {
    private CommonCustomDialog cancelDialog;
    private BasePage page;
    private boolean takeCar;
    private boolean changePre = false;

    private Insurance insurance;

    private boolean planTake = false;

    TextView tipText;

    private String endAddress;

    private LatLng endLatLng;

    /**
     * Maps each insurance id to itself; cleared whenever the confirmation turns insurance off.
     */
    Map<Integer, Integer> insuranceSelection = new HashMap<>();

    private ToggleImageButton safeToggle;
    /**
     * Starts true so the confirm page first opens with insurance on; later replaced by the isSafe
     * value that page returns.
     */
    private boolean insuranceEnabled = true;
    private int orderType = 0;

    public CreateOrderHelper(BasePage page, boolean takeCar, boolean changePre, String endAddress, LatLng endLatLng, boolean planTake) {
        this.page = page;
        this.takeCar = takeCar;
        this.endAddress = endAddress;
        this.endLatLng = endLatLng;
        this.changePre = changePre;
        this.planTake = planTake;
        // Because navigation starts in the constructor, every new helper immediately opens the
        // confirm page; there is no separate start call.
        startCreateOrder();
    }

    private void launchCreateOrderPage() {
        // Registering before opening the page ensures the helper is already subscribed when the
        // confirm page posts its result.
        EventBusHelper.registerIfNotRegistered(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTakeCar", takeCar);
        bundle.putBoolean("isInsurance", insuranceEnabled);
        bundle.putBoolean("isChangePre", changePre);
        bundle.putParcelable("endLatlng", endLatLng);
        bundle.putString("endAddress", endAddress);
        bundle.putBoolean("isPlanTake", planTake);

        PageNavHelper.openConfirmOrder(page,bundle);
    }

    private void startCreateOrder() {
        User.get().setMode(1);
        launchCreateOrderPage();
    }

    public void goToSendCar() {
        // When the helper belongs to a CarsTypePage, that page is popped before SendCarPage is
        // opened.
        if (page instanceof CarsTypePage){
            page.getPageStack().goBack();
        }
        page.getPageStack().openPage(SendCarPage.class);

    }

    // 返回首页
    public void returnToHome() {
        if (page instanceof CarsTypePage){
            page.getPageStack().goBack();
        }
        // Posted as sticky, so a subscriber that registers after this call still receives
        // TAG_SHOW_PRE_DIALOG.
        de.greenrobot.event.EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_SHOW_PRE_DIALOG));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any tracking or dialog work.
        if (ClickDebouncer.isFastClickSynchronized()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel1:
                AnalyticsHelper.trackEvent(page.getContext(), "btn_cancel_order_dialog" /*取消订单-弹窗*/);
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
                break;
            case R.id.safe_question:
                // 保险问号
                AnalyticsHelper.trackEvent(page.getContext(), "btn_car_safe_questio_dialog"/*车辆安行保险-问号按钮*/);
                MiscUtils.showInsuranceDetail(page, insurance);
                break;
        }
    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        // Unregistering on entry means only one message is handled per registration, whatever its
        // tag; another round needs launchCreateOrderPage to register again.
        EventBusHelper.unregisterIfRegistered(this);
        AppLogger.error("text create take 4444");
        if (msg.getTag1() == FNPageConstant.TYPE_SURE_ORDER) {
            Bundle data = (Bundle) msg.getData();
            data.getString("memo", "");
            // The defaults keep insurance on and the rent type at 0 when the page leaves out those
            // keys.
            insuranceEnabled = data.getBoolean("isSafe", true);
            orderType = data.getInt("type", 0);
            data.getInt("useDay", 0);

            // Example: with isSafe false every selection is cleared; with isSafe true and an
            // insurance whose id is 5, the entry 5 -> 5 is stored.
            if (!insuranceEnabled){
                insuranceSelection.clear();
            }else if (insurance != null) {
                insuranceSelection.put(insurance.getId(), insurance.getId());
            }

            // The label and the toggle are refreshed only when those views have been set.
            if (tipText != null) {
                tipText.setText(StringFormatUtils.getRentTypeName(orderType));
            }

            if (safeToggle != null) {
                safeToggle.setImageResource(insuranceEnabled ? 2131231332 : 2131231379);
            }


        } else if (msg.getTag1() == FNPageConstant.TAG_GO_SEND_PAGE) {
            goToSendCar();
        } else if (msg.getTag1() == FNPageConstant.TAG_PRE_OK || msg.getTag1() == FNPageConstant.TAG_ORDER_PLAN_OK) {
            returnToHome();
        } else if (msg.getTag1() == FNPageConstant.TAG_CREATE_TO_COST) {
            AppLogger.error("text create take 555");
            // TAG_CREATE_TO_COST replaces the current page with FindCarPage, while
            // TAG_CREATE_TO_FIND forwards the event's Bundle to the order-cost page.
            page.getPageStack().switchPage(page, FindCarPage.class);
        } else if (msg.getTag1() == FNPageConstant.TAG_CREATE_TO_FIND) {
            Bundle bundle = (Bundle) msg.getData();
            PageNavHelper.openOrderCost(page, bundle);
        }

    }

}
