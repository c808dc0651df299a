/*
 * Runs an order-confirmation dialog. The constructor shows a CommonCustomDialog, binds its views
 * and fills the car, pickup-type and use-time text from the shared User singleton, then sets up
 * the insurance toggle. Clicks go through onClick. The use-type and look-order buttons register
 * this object on the event bus before opening another page, whose reply reaches onEventMainThread
 * and updates memo, insured, orderType and useDays. Confirming joins the ids in insuranceMap, sets
 * User mode flags and calls OrderRequest.createOrder, whose callback dismisses the dialog and
 * branches on result type, then error code.
 */
package net.sydevia.sydevia.business.common.helper;

import android.os.Bundle;
import androidx.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.fnframe.util.PageRouter;
import net.sydevia.sydevia.fnframe.util.TypeTextHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.StringUtils;
import net.sydevia.sydevia.fnframe.widget.BottomDialog;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.DialogClickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * One listener serves all five clickable views in the dialog, and every click is reported to the
 * analytics tracker after its case runs.
 */
public class CreateOrderHelper implements View.OnClickListener {
    /**
     * Stays null until a confirm-order event arrives, and is passed to createOrder as it is.
     */
    private String memo;
    private boolean takeCar;
    /**
     * Rebuilt on every submit with a trailing comma, so an insurance id of 5 becomes "5,". With no
     * insurance it is "".
     */
    private StringBuilder selectedIds;
    /**
     * Created lazily on the first submit and reused after that, so the end address and coordinates
     * it receives are fixed at that first creation.
     */
    private OrderRequest orderRequest;
    /**
     * Holds the last dialog passed to showDialog, so showing a new one closes the previous one
     * first.
     */
    private BottomDialog alertDialog;
    private boolean changePre = false;
    private String endAddress;
    private LatLng endLatLng;

    /**
     * The fields are assigned before initDialog because initDialog uses page for its context and
     * fillCarInfo reads takeCar. Constructing the helper shows the dialog at once.
     */
    public CreateOrderHelper(BasePage page, boolean takeCar, boolean changePre,String endAddress,LatLng endLatLng) {
        this.page = page;
        this.takeCar = takeCar;
        this.endAddress = endAddress;
        this.endLatLng = endLatLng;
        this.changePre = changePre;
        initDialog();
    }

    TextView carTypeText;
    TextView plateText;
    private View plateLayout;
    TextView costTypeText;
    TextView useTimeText;
    private ToggleImageButton insuranceSwitch;
    /**
     * Key and value are both the insurance id, so the map works as a set. Every put uses the
     * single first insurance, so it holds at most one entry.
     */
    Map<Integer, Integer> insuranceMap = new HashMap<>();
    TextView insuranceDescText;
    private CommonCustomDialog dialog;
    private BasePage page;
    private Insurance insurance;
    private boolean pending = true;
    /**
     * Starts true to match the default-on switch, and is sent to the use-type page as
     * "isInsurance".
     */
    private boolean insured = true;
    /**
     * Stays 0 until an event sets it. A value of 2 selects the long-rent description, and any
     * nonzero value makes sendRequest use mode 3 for delivery orders.
     */
    private int orderType = 0;
    private int useDays = 0;

    private void initDialog() {
        // The dialog is built only once and reused, but the views are looked up and the listeners
        // bound again on every call.
        if (dialog == null) {
            dialog = new CommonCustomDialog.Builder(page.getContext())
                    .setLayout(R.layout.dialog_check_order)
                    .setCancelable(false)
                    .setWidth(270)
                    .setDimAmount(0.6f)
                    .build();
        }
        dialog.show();
        carTypeText = (TextView) dialog.getContentView().findViewById(R.id.tv_car_type);
        plateLayout = dialog.getContentView().findViewById(R.id.ll_show_plate);
        plateText = (TextView) dialog.getContentView().findViewById(R.id.tv_car_plate);
        costTypeText = (TextView) dialog.getContentView().findViewById(R.id.tv_cost_type);
        useTimeText = (TextView) dialog.getContentView().findViewById(R.id.tv_use_time);
        takeTypeText = (TextView) dialog.getContentView().findViewById(R.id.tv_take_type);
        insuranceSwitch = (ToggleImageButton) dialog.getContentView().findViewById(R.id.dialog_insurance_switch);
        insuranceDescText = (TextView) dialog.getContentView().findViewById(R.id.tv_insurance_desc);
        dialog.getContentView().findViewById(R.id.iv_cancel).setOnClickListener(this);
        dialog.getContentView().findViewById(R.id.tv_confirm_order).setOnClickListener(this);
        dialog.getContentView().findViewById(R.id.tv_look_order).setOnClickListener(this);
        dialog.getContentView().findViewById(R.id.ll_use_type).setOnClickListener(this);
        dialog.getContentView().findViewById(R.id.tv_question).setOnClickListener(this);
        // Every time the dialog opens, mode is reset to 1. For delivery orders, sendRequest may
        // overwrite it before the order is sent.
        User.get().setMode(1);
        fillCarInfo();
    }

    private void fillCarInfo() {
        // For self pickup, the plate and brand come from the selected car. If no car is selected,
        // those views keep their layout text.
        if (takeCar) {
            Car car = User.get().getSeclectCar();
            if (car != null) {
                plateText.setText(car.getPlate());
                carTypeText.setText(car.getCarInfo().getCar_brand());
            }
            useTimeText.setText("自助取车");
            takeTypeText.setText("自取");
        } else {
            takeTypeText.setText("配送");
            // A delivery order has no assigned car yet, so the plate row is hidden.
            plateLayout.setVisibility(View.GONE);
            CheckedCarInfoBean carInfoBean = User.get().getCheckedCarInfoBean();
            if (carInfoBean != null) {
                String carName = User.get().getCarTypeName();
                // A stored car type name takes priority, with commas turned into slashes, so "A,B"
                // shows as "A/B". The category name is used only when no name is stored. Neither
                // is shown if carInfoBean is null.
                if (TextUtils.isEmpty(carName))
                    carTypeText.setText(carInfoBean.getCate_name());
                else
                    carTypeText.setText(carName.replace(",", "/"));
            }
            User user = User.get();
            // Uses the parsed picker time when one is set, otherwise the current time.
            long startTime = user != null && !TextUtils.isEmpty(user.getPickerTime()) ? StringUtils.parseTime(user.getPickerTime(), StringUtils.PICKER_TIME_FORMAT) : System.currentTimeMillis();
            long endTime = User.get().getStarttime();
            // endTime only decides which text appears. If starttime is 0 or less, a fixed
            // immediate-use label is shown instead of the formatted start time.
            useTimeText.setText(endTime > 0 ? StringUtils.formatTime(startTime, StringUtils.DATE_TIME_FORMAT) : "立即用车");
        }
        initInsurance();
    }

    private void initInsurance() {
        // Only the first insurance entry is used. If the list is null or empty, insurance stays
        // null, no default is applied and the switch changes nothing.
        if (User.get().getInsurances() != null && !User.get().getInsurances().isEmpty())
            insurance = User.get().getInsurances().get(0);
        if (insurance != null) {
            applyDefaultInsurance();
        }
        // Turning the switch on adds the id at once. Turning it off removes the id first and then
        // asks for confirmation. The first listener restores insurance, and the second keeps it
        // off and removes the id again.
        insuranceSwitch.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageButton button, boolean isOn) {
                // This guard keeps the toggle inert when no insurance was loaded, which also
                // protects the getId calls below.
                if (insurance == null) return;
                if (isOn) {
                    insuranceMap.put(insurance.getId(), insurance.getId());
                    insuranceSwitch.setImageResource(R.drawable.icon_select_circle);
                    insured = true;
                } else {
                    insuranceMap.remove(insurance.getId());
                    UserHelper.showTwoButtonDialog(page, true,
                            "不购买", "购买", null, "如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失"
                            , new DialogClickListener() {
                                @Override
                                public void doClick(View v) {
                                    insuranceSwitch.setChecked(true);
                                    insuranceSwitch.setImageResource(R.drawable.icon_select_circle);
                                    insured = true;
                                    updateInsuranceDesc();
                                    insuranceMap.put(insurance.getId(), insurance.getId());
                                }
                            }, new DialogClickListener() {
                                @Override
                                public void doClick(View v) {
                                    insured = false;
                                    insuranceSwitch.setChecked(false);
                                    insuranceSwitch.setImageResource(R.drawable.icon_unselect_circle_2);
                                    insuranceMap.remove(insurance.getId());
                                }
                            });
                }

            }
        });
    }

    /**
     * Puts the id into the map, so a user who never touches the switch still submits with
     * insurance.
     */
    private void applyDefaultInsurance() {//默认选中第一个
        insuranceSwitch.setChecked(true);
        insuranceMap.put(insurance.getId(), insurance.getId());
        updateInsuranceDesc();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The cancel case only dismisses the dialog. It does not unregister from the event bus or
        // clear any state.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
            case R.id.ll_use_type:
            case R.id.tv_look_order:
                // The helper registers before the page opens so that page's reply can reach
                // onEventMainThread. That handler unregisters on the first event, so each opening
                // gets at most one event.
                EventBusHelper.register(CreateOrderHelper.this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTakeCar", takeCar);
                bundle.putBoolean("isInsurance", insured);
                bundle.putBoolean("isChangePre", changePre);
                bundle.putParcelable("endLatlng", endLatLng);
                bundle.putString("endAddress", endAddress);
                CarPageHelper.showUseType(page, bundle);
                break;
            case R.id.tv_question:
                PageRouter.toInsuranceQuestion(page, insurance);
                break;
            case R.id.tv_confirm_order:
                submitOrder();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Keep
    public void onEventMainThread(BaseEventMsg eventMsg) {
        // The helper unregisters before checking the tag, so an event with an unhandled tag still
        // ends the subscription.
        EventBusHelper.unregister(CreateOrderHelper.this);
        if (eventMsg.getTag1() == FNPageConstant.TYPE_SURE_ORDER) {
            Bundle temp = (Bundle) eventMsg.getData();
            // Missing keys fall back to defaults: memo "", insured true, type 0 and use days 0.
            memo = temp.getString("memo", "");
            insured = temp.getBoolean("isSafe", true);
            orderType = temp.getInt("type", 0);
            useDays = temp.getInt("useDay", 0);
            // An opt-out clears the map. Opting in puts the id back only when insurance exists.
            if (!insured) {
                insuranceMap.clear();
            } else if (insurance != null) {
                insuranceMap.put(insurance.getId(), insurance.getId());
            }
            costTypeText.setText(TypeTextHelper.getCostTypeText(orderType));
            // Only the switch image changes here to show the new insured value.
            insuranceSwitch.setImageResource(insured ? R.drawable.icon_select_circle : R.drawable.icon_unselect_circle_2);
            if (insurance != null) {
                updateInsuranceDesc();
            }
        } else if (eventMsg.getTag1() == FNPageConstant.TAG_GO_SEND_PAGE) {
            dialog.dismiss();
            toSendCar();
        } else if (eventMsg.getTag1() == FNPageConstant.TAG_PRE_OK || eventMsg.getTag1() == FNPageConstant.TAG_ORDER_PLAN_OK) {
            dialog.dismiss();
            showSuccessDialog();
        } else if (eventMsg.getTag1() == FNPageConstant.TAG_CREATE_TO_COST) {
            dialog.dismiss();
            page.getPageSwitcher().openPage(page, FindCarPage.class);
        } else if (eventMsg.getTag1() == FNPageConstant.TAG_CREATE_TO_FIND) {
            dialog.dismiss();
            Bundle bundle = (Bundle) eventMsg.getData();
            CarPageHelper.handleOrderBundle(page, bundle);
        }
    }

    TextView takeTypeText;

    private void submitOrder() {
        selectedIds = new StringBuilder();
        // Values are appended in HashMap order. Since the map holds at most one id, the result is
        // either "" or a single id followed by a comma.
        if (insuranceMap != null && insuranceMap.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : insuranceMap.entrySet()) {
                selectedIds.append(entry.getValue()).append(",");
            }
        }
        sendRequest();
    }

    private void updateInsuranceDesc() {
        // The caller must make sure insurance is non-null, because this method dereferences it
        // directly.
        if (orderType == 2)
            insuranceDescText.setText(insurance.getLong_rent_info());
        else
            insuranceDescText.setText(insurance.getInfo());
    }


    private void sendRequest() {
        if (orderRequest == null) {
            // Stays "" when no end coordinates were given. Otherwise User converts them to its
            // standard location string.
            String standaradEndLatlng ="";
            if(endLatLng !=null)standaradEndLatlng = User.get().getStandardLocationString(endLatLng);
            orderRequest = new OrderRequest(page,endAddress,standaradEndLatlng,true);
        }
        // Mode flags are set only for delivery orders. For example, with orderType 0 and changePre
        // false, a nowOrPre of 2 gives mode 2, and any other value gives mode 1.
        if (!takeCar) {
            if (orderType == 0) {
                if (changePre) {
                    User.get().setMode(2);
                } else {
                    if (User.get().getNowOrPre() == 2) {
                        User.get().setMode(2);
                    } else {
                        User.get().setMode(1);
                    }
                }
            } else {
                // For nonzero order types, fromNowDaily is true only when changePre is false and
                // nowOrPre is not 2. The mode is then always 3.
                if (changePre) {
                    User.get().setFromNowDaily(false);
                } else {
                    if (User.get().getNowOrPre() != 2) {
                        User.get().setFromNowDaily(true);
                    } else {
                        User.get().setFromNowDaily(false);
                    }
                }
                User.get().setMode(3);
            }
        }
        orderRequest.createOrder(memo, orderType, selectedIds.toString(), useDays, takeCar, 0,new OrderRequest.Callback() {
            @Override
            public void onResult(int type, int errorCode, Object map) {
                // The dialog is dismissed for every result, success or error, before the branching
                // below.
                dialog.dismiss();
                // Result types are checked first. The error code is consulted only when the type
                // matches none of the listed results.
                if (type == OrderRequest.RESULT_SEND_CAR) {
                    toSendCar();
                } else if (type == OrderRequest.RESULT_PLAN_SUCCESS) {
                    showSuccessDialog();
                } else if (type == OrderRequest.RESULT_IGNORED) {
                    // nothing to do for this result
                } else if (type == OrderRequest.RESULT_FIND_CAR) {
                    page.getPageSwitcher().openPage(page, FindCarPage.class);
                } else if (type == OrderRequest.RESULT_WITH_BUNDLE) {
                    Bundle data = (Bundle) map;
                    CarPageHelper.handleOrderBundle(page, data);
                } else if (errorCode == 10017) {
                    MToast.makeText(page.getContext(), (String) map, Toast.LENGTH_SHORT).show();
                } else if (errorCode == 90000) {
                    showDialog(UserHelper.createErrorDialog(page.getContext(), (String) map));
                } else if (errorCode == 90010 || errorCode == 90011) {
                    showDialog(UserHelper.createHandleDialog(page.getContext(), (String) map, "去处理", errorCode));
                } else if (errorCode == 90001) {
                    showDialog(UserHelper.createPageDialog(page, (String) map));
                } else if (errorCode == 90004) {
                    UserHelper.showTipDialog(page, (String) map);
                } else if (errorCode == 90005) {
                    UserHelper.showNoticeDialog(page, (String) map);
                } else if (errorCode == 90006) {
                    UserHelper.showGoToDialog(page, "去看看", "用车押金", (String) map);
                } else {
                    MToast.makeText(page.getContext(), (String) map, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void showSuccessDialog() {
        // This local dialog is separate from the alertDialog field, so showDialog does not close
        // it.
        BottomDialog dialog = new BottomDialog(page.getContext(), R.layout.dialog_alert_create_plan_success);
        dialog.prepare();
        dialog.show();
    }

    /**
     * A null argument is ignored. Otherwise the previous dialog is closed and the new one replaces
     * it.
     */
    public void showDialog(BottomDialog alertDialog) {
        if (alertDialog != null) {
            if (this.alertDialog != null) {
                this.alertDialog.close();
            }
            this.alertDialog = alertDialog;
            this.alertDialog.show();
        }
    }

    public void toSendCar() {
        page.getPageSwitcher().switchPage(SendCarPage.class);
    }

}
