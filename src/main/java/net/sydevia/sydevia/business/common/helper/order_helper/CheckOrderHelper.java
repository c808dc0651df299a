/*
 * Submits a car order for a page and reports each outcome through OrderCallbackData.
 * clickConfirmOrder stores the callback and order type, then asks the server at
 * /user/licence-expire whether a licence warning applies. If there is no message, or the user
 * dismisses the warning dialog without going to authentication, realOrder picks a path: orderCar
 * when isTake is true, otherwise a plan order through createPreOrderV2 when isNew is set, or
 * through createPreOrder. After a success, the shared User singleton's current order detail
 * decides whether pay_id marks the order as prepaid. The setters must run before
 * clickConfirmOrder, because the requests read those fields.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.tools.UserHandler;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.LicenceExpireBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CheckOrderHelper {

    /**
     * Result states passed as the first argument of OrderCallbackData.onResult.
     */
    public static int GO_SEND_CAR = 1;
    public static int SHOW_PRE_SUCCESS = 2;
    public static int ORDER_PRE_FAIL = 3;
    public static int ORDER_CAR_FAIL = 4;
    public static int ORDER_NOTHING = 5;
    public static int GO_FIND_CAR = 6;
    public static int GO_ORDER_COST = 7;

    // true 时预约单走 createPreOrderV2 流程
    private boolean isNew = false;
    /**
     * endAddress is set only by the four-argument constructor and is otherwise null when passed to
     * Order.createOrder and createPreOrderV2; lockFee goes into the "time" entry of the prepaid
     * bundle that orderCar builds.
     */
    private String endAddress, lockFee;

    private BasePage mPage;
    private boolean isPlanTake;// 是否为计划取车
    private String endLatLng;

    /**
     * Set only by clickConfirmOrder, and every success and failure branch reports through it, so
     * it must be set before the public orderCar is called directly.
     */
    private OrderCallbackData mCallback;
    /**
     * Sent as the first argument of createPlanOrderV2; realOrder's local orderType shadows this
     * field and is passed as the now argument instead.
     */
    private int orderType;
    /**
     * Defaults to 1 and is sent only by createPreOrderV2.
     */
    private int priceFrom = 1;
    /**
     * Sent by both orderCar and createPreOrderV2; 0 unless setHourActID is called.
     */
    private int hourActid = 0; //时租活动id

    /**
     * Leaves isNew false and endAddress and endLatLng null, so non-take orders from this helper go
     * through createPreOrder.
     */
    public CheckOrderHelper(BasePage page) {
        mPage = page;
    }

    public CheckOrderHelper(BasePage page, String endAddress, String endLatLng, boolean isNew) {
        mPage = page;
        this.endAddress = endAddress;
        this.endLatLng = endLatLng;
        this.isNew = isNew;
    }

    public void setIsPlanTake(boolean isPlanTake) {
        this.isPlanTake = isPlanTake;
    }

    public void setLockFee(String lockFee) {
        this.lockFee = lockFee;
    }
    public void setPriceFrom(int priceFrom) {
        this.priceFrom = priceFrom;
    }
    public void setHourActID(int hourActid) {
        this.hourActid = hourActid;
    }

    /**
     * When chooseType is 0, orderCar receives backTimePosition unchanged as the duration; for any
     * other value it is converted with UserHandler.getDays.
     */
    public void clickConfirmOrder(String remarks, int chooseType, String insurance, int backTimePosition, boolean isTake,
                                  int orderType, OrderCallbackData callback) {
        this.mCallback = callback;
        this.orderType = orderType;
        checkHolidayPrice(remarks, chooseType, insurance, backTimePosition, isTake);
    }

    /**
     * 先检查证件是否过期，有提示时让用户选择去认证或跳过，否则直接提交订单
     */
    private void checkHolidayPrice(String remarks, int chooseType, String insurance, int backTimePosition, boolean isTake) {
        // On error the order is not submitted and the callback is not invoked; only a toast with
        // the server message appears.
        VolleyRequestUtils.requestData(null, "/user/licence-expire",
                new TypeToken<FNResponseData<LicenceExpireBean>>() {
                }.getType(), new IDataSource.LoadDataCallback<LicenceExpireBean>() {
                    @Override
                    public void onDataLoaded(LicenceExpireBean bean) {
                        // A null or empty message means there is nothing to warn about, so the
                        // order goes straight through.
                        if (TextUtils.isEmpty(bean.getMessage())) {
                            realOrder(remarks, chooseType, insurance, backTimePosition, isTake);
                        } else {
                            // One listener opens the authentication page and submits nothing; the
                            // other submits the order anyway, with the same arguments.
                            UserHelper.showHorizontalDialog(mPage.getContext(), "跳过", "去认证", "认证提示",
                                    bean.getMessage(), true, new MOnclickListener() {
                                        @Override
                                        public void doClick(View view) {
                                            PageSwitchHelper.goToStartAuth(mPage.getMyActivity(), false, true);
                                        }
                                    }, new MOnclickListener() {
                                        @Override
                                        public void doClick(View view) {
                                            realOrder(remarks, chooseType, insurance, backTimePosition, isTake);

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        MToast.makeText(mPage.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * 真正提交订单
     */
    private void realOrder(String remarks, int chooseType, String insurance, int backTimePosition, boolean isTake) {
        // An empty or null insurance is sent as "0" on every path.
        if (isNew) {
            if (isTake) {
                orderCar(TextUtils.isEmpty(insurance) ? "0" : insurance, chooseType == 0 ? backTimePosition : UserHandler.getDays(backTimePosition));
            } else {
                // backTimePosition above 0 gives 3; otherwise a start time more than 28 minutes
                // (1,680,000 ms) ahead gives 2, else 1. For example, position 0 with a start 30
                // minutes ahead gives 2.
                int orderType = backTimePosition > 0 ? 3 : User.get().getStarttime() - System.currentTimeMillis() > 28 * 60 * 1000 ? 2 : 1;
                createPreOrderV2(orderType, TextUtils.isEmpty(insurance) ? "0" : insurance, UserHandler.getDays(backTimePosition), chooseType, remarks, endAddress, endLatLng);
            }
        } else {
            if (isTake) {
                orderCar(TextUtils.isEmpty(insurance) ? "0" : insurance, chooseType == 0 ? backTimePosition : UserHandler.getDays(backTimePosition));
            } else {
                // The legacy flow takes its now value from User.get().getMode() instead of
                // computing it.
                createPreOrder(User.get().getMode(), TextUtils.isEmpty(insurance) ? "0" : insurance, UserHandler.getDays(backTimePosition), chooseType, remarks);
            }
        }
    }

    /**
     * 提交预约单
     *
     * @param buyInsurance
     * @param useDays
     * @param chooseType
     * @param remarks
     */
    private void createPreOrder(int now, String buyInsurance, float useDays, int chooseType, String remarks) {

        // The progress dialog is shown before validation, so the early return below must hide it
        // again.
        mPage.showProgressDialog();
        if (User.get().getCheckedCarInfoBean() == null) {
            MToast.makeText(mPage.getContext(), "请选择车型", Toast.LENGTH_SHORT).show();
            mPage.hideProgressDialog();
            return;
        }

        // Uses User's send-car location, start time and car type name; the empty string and the
        // two 0 values are fixed.
        OrderDetail.createPlanOrder(User.get().getSendCarLocation(), "",
                User.get().getStarttime(), 0, User.get().getCarTypeName(), buyInsurance, 0,
                now, useDays, remarks, new Order.OperateCallback() {
                    @Override
                    public void onSuccess() {
                        // Saves the insurance and clears start time and picker time so the next
                        // order does not reuse them.
                        User.get().setInsurance(buyInsurance);
                        User.get().setStartTime(0);
                        User.get().setPickerTime(null);
                        mPage.hideProgressDialog();
                        // now 1 reports GO_SEND_CAR. now 3 opens the cost page directly, with
                        // chooseType under "type" and isPrePay set, and does not call the
                        // callback. now 2 depends on the pay record. Any other value reports
                        // SHOW_PRE_SUCCESS.
                        if (now == 1) {
                            mCallback.onResult(GO_SEND_CAR, 0, "");
                        } else if (now == 3) {
                            int buyCheck = chooseType;
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", buyCheck);
                            bundle.putBoolean("isPrePay", true);
                            PageSwitchHelper.goOrderCostPage(mPage, bundle);
                        } else if (now == 2) {
                            // A positive pay_id on the current order detail is taken to mean
                            // payment is due, so the cost page opens with a null bundle.
                            if (User.get().getCurOrderDetail() != null &&
                                    User.get().getCurOrderDetail().getPay_record_info() != null &&
                                    User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
                                Bundle bundle = null;
                                PageSwitchHelper.goOrderCostPage(mPage, bundle);
                            } else {
                                // Posted sticky so subscribers that register after the page stack
                                // is cleared still receive TAG_ORDER_PLAN_OK.
                                EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_ORDER_PLAN_OK));
                                mPage.getPageSwitcher().clearStackPages();
                                mCallback.onResult(SHOW_PRE_SUCCESS, 0, "");
                            }
                        } else {
                            mCallback.onResult(SHOW_PRE_SUCCESS, 0, "");
                        }

                    }

                    @Override
                    public void onFail(int code, String message) {
                        mPage.hideProgressDialog();
                        // Unlike the V2 flow, every failure here, including login or auth codes,
                        // is reported as ORDER_PRE_FAIL with the server code and message.
                        mCallback.onResult(ORDER_PRE_FAIL, code, message);
                    }
                });

    }

    /**
     * 提交预约车
     *
     * @param buySelf 保险选项
     * @param useLong 用车时长天数
     */
    public void orderCar(String buySelf, float useLong) {
        // The progress dialog is hidden again on the early return below.
        mPage.showProgressDialog();
        // Both the selected car and its car info must exist, or the request is not sent.
        if (User.get().getSeclectCar() == null || User.get().getSeclectCar().getCarInfo() == null) {
            MToast.makeText(mPage.getContext(), "请先选定车辆", Toast.LENGTH_SHORT).show();
            mPage.hideProgressDialog();
            return;
        }
        // useLong is truncated by the int cast, so 1.5 days is sent as 1.
        Order.createOrder(isPlanTake, User.get().getSeclectCar().getCarInfo(), buySelf,
                (int) useLong, endAddress, endLatLng,hourActid, new Order.OperateCallback() {

                    @Override
                    public void onSuccess() {
                        // If the page is null or no longer added, the result is dropped: the
                        // dialog is not hidden and the callback is not called.
                        if (mPage != null && mPage.isAdded()) {
                            mPage.hideProgressDialog();
                            // Resets the start time and stores the insurance and duration as
                            // temporary values for later pages.
                            User.get().setStartTime(0);
                            User.get().setTempInsurance(buySelf);
                            User.get().setTempUseDays(useLong);
                            boolean isPrePay = false;

                            // A positive pay_id on the fresh order detail means prepayment, which
                            // routes to GO_ORDER_COST instead of GO_FIND_CAR.
                            if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getPay_record_info() != null &&
                                    User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
                                isPrePay = true;
                            }

                            if (isPrePay) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isPrePay", isPrePay);
                                bundle.putString("time", lockFee);
                                mCallback.onResult(GO_ORDER_COST, 0, bundle);
                            } else {
                                mCallback.onResult(GO_FIND_CAR, 0, "");
                            }

                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Failures also go through handlerError, so login and certification codes
                        // trigger their own screens.
                        if (mPage != null && mPage.isAdded()) {
                            handlerError(code, message);
                        }
                    }
                });
    }

    /**
     * Holds createPreOrderV2's now value so handlerSendOrderLocal can branch on it after the
     * asynchronous response.
     */
    int mNow;

    /**
     * 提交计划订单（新流程）
     */
    private void createPreOrderV2(int now, String buyInsurance, float useDays, int chooseType, String remarks, String endAddress, String endLatLng) {
        this.mNow = now;
        mPage.showProgressDialog();
        // Sends the orderType field from clickConfirmOrder alongside mNow, plus priceFrom and
        // hourActid.
        OrderDetail.createPlanOrderV2(orderType, User.get().getSendCarLocation(), endLatLng, User.get().getStarttime(), endAddress, buyInsurance, mNow,
                useDays, remarks, priceFrom,hourActid,new Order.OperateCallback() {
                    @Override
                    public void onSuccess() {
                        mPage.hideProgressDialog();
                        User.get().setInsurance(buyInsurance);
                        handlerSendOrderNet();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // handlerError hides the progress dialog and handles the login and
                        // certification codes before falling back to ORDER_PRE_FAIL.
                        handlerError(code, message);
                    }
                });
    }

    /**
     * Prefers the server's order detail: a positive pay_id reports GO_ORDER_COST. Otherwise
     * use_car_type 1 reports GO_SEND_CAR, and 2 posts the plan event, goes back and reports
     * SHOW_PRE_SUCCESS. Any other use_car_type reports nothing. Without a detail or its
     * order_info, the decision falls back to mNow.
     */
    private void handlerSendOrderNet() {
        OrderDetail curOrderDetail = User.get().getCurOrderDetail();
        if (curOrderDetail != null) {
            if (User.get().getCurOrderDetail().getPay_record_info() != null &&
                    User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPrePay", true);
                mCallback.onResult(GO_ORDER_COST, 0, bundle);
            } else {
                OrderDetail.OrderInfo order_info = curOrderDetail.getOrder_info();
                if (order_info != null) {
                    /**
                     * 取车类型: 1 立即取车 2 预约取车
                     */
                    if (order_info.getUse_car_type() == 1) {
                        mCallback.onResult(GO_SEND_CAR, 0, "");
                    } else if (order_info.getUse_car_type() == 2) {
                        EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_ORDER_PLAN_OK));
                        mPage.getPageSwitcher().goBack();
                        mCallback.onResult(SHOW_PRE_SUCCESS, 0, "");
                    }
                } else {
                    handlerSendOrderLocal();
                }
            }
        } else {
            handlerSendOrderLocal();
        }
    }

    /**
     * Mirrors createPreOrder's branching on mNow, but every branch reports through the callback.
     * It also goes back one page instead of clearing the stack, and for 3 its bundle carries only
     * isPrePay.
     */
    private void handlerSendOrderLocal() {
        if (mNow == 1) {
            mCallback.onResult(GO_SEND_CAR, 0, "");
        } else if (mNow == 3) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPrePay", true);
            mCallback.onResult(GO_ORDER_COST, 0, bundle);
        } else if (mNow == 2) {
            if (User.get().getCurOrderDetail() != null &&
                    User.get().getCurOrderDetail().getPay_record_info() != null &&
                    User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
                // GO_ORDER_COST can carry a null bundle here, so callers must handle a null data
                // value.
                Bundle bundle = null;
                mCallback.onResult(GO_ORDER_COST, 0, bundle);
            } else {
                EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_ORDER_PLAN_OK));
                mPage.getPageSwitcher().goBack();
                mCallback.onResult(SHOW_PRE_SUCCESS, 0, "");
            }
        } else {
            mCallback.onResult(SHOW_PRE_SUCCESS, 0, "");
        }
    }

    /**
     * Code 10001 opens login. Code 60010 opens the auth dialog with isCertifyCar true, and 60011
     * with false. For these three codes no callback is made; every other code reports
     * ORDER_PRE_FAIL with the server message.
     */
    private void handlerError(int code, String message) {
        mPage.hideProgressDialog();
        if (code == 10001) {
            ToggleHelper.gotoLogin(ContextHolder.getInstance().getCurrentActivity(), null, false);
        } else if (code == 60010) {
            jumpAuthCar(message, true);
        } else if (code == 60011) {
            jumpAuthCar(message, false);
        } else {
            mCallback.onResult(ORDER_PRE_FAIL, code, message);
        }
    }

    /**
     * Shows the server message in a dialog whose action opens the certification page, passing
     * isCertifyCar through.
     */
    private void jumpAuthCar(String message, boolean isCertifyCar) {
        DialogHelper.showCheckAuth(mPage.getContext(), message, "去认证", () -> {
            PageSwitchHelper.gotoCertification(mPage.getMyActivity(), isCertifyCar);
        });
    }


    /**
     * data is an empty string, a Bundle (possibly null) for GO_ORDER_COST, or the server message
     * for ORDER_PRE_FAIL; error is 0 except on failure, where it holds the server code.
     */
    public interface OrderCallbackData {
        void onResult(int state, int error, Object data);
    }

}
