/*
 * Creates rental orders for a page and reports outcomes through OrderCreateCallback.onOrderResult
 * using the ACTION_ codes. startOrder, or the createOrder overload that forwards to it, stores the
 * callback and order type and posts a licence-expiry check. LicenceCheckCallback then calls
 * submitOrder, which picks one of three server calls from isPlanned and the immediate flag. Each
 * call hides the page with onLeave before sending, restores it with onEnter on most answers, and
 * routes success through the current order detail held by User. Values from setNeedsLicence,
 * setStartTime2 and setPayType are read when a request is built or answered, so set them before
 * startOrder.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.display.StatusTexts;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.LicenceExpireBean;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class OrderCreateHelper {

        /**
         * Package-private so that LicenceCheckCallback and ContinueLicenceClick can reach the host
         * page and its context.
         */
        BasePage page;
        /**
         * Set by startOrder; most result paths call it, so a submitOrder run before startOrder
         * would find it null.
         */
        private OrderCreateCallback callback;
        /**
         * Action codes passed as the first argument of onOrderResult; the other two arguments
         * carry the error type and message on failure, or a Bundle (or null) for ACTION_PREPAY.
         */
        public static int ACTION_USE_CAR = 1;
        public static int ACTION_PAY_PLAN = 2;
        public static int ACTION_ORDER_FAILED = 3;
        public static int ACTION_AUTH_REQUIRED = 5;
        public static int ACTION_ORDER_SUCCESS = 6;
        public static int ACTION_PREPAY = 7;
        /**
         * Order type from startOrder, forwarded to both Order.createOrder and createPlanOrderV2.
         */
        private int orderType;
        /**
         * Chooses the submitOrder branch for non-immediate orders; only the four-argument
         * constructor sets it together with storeCode and cityCode.
         */
        private boolean isPlanned=false;
        private String storeCode;
        private String cityCode;
        private boolean needsLicence;
        /**
         * Text put under "time" in the prepay bundle of createOrder.
         */
        private String startTime;
        /**
         * Sent as the pay type of createPlanOrderV2 and stays 1 unless setPayType changes it; that
         * request takes this field, not submitOrder's pay_type.
         */
        private int payType=1;
        /**
         * Last type chosen by createOrderV2, kept so routeByPayMode can read it when the
         * asynchronous answer arrives.
         */
        int payMode;

        public OrderCreateHelper(BasePage page,String storeCode,String cityCode,boolean isPlanned) {
                this.page = page;
                this.storeCode=storeCode;
                this.cityCode=cityCode;
                this.isPlanned=isPlanned;
        }
        /**
         * Leaves storeCode and cityCode null and isPlanned false, so non-immediate orders from
         * this helper go through createPlannedOrder.
         */
        public OrderCreateHelper(BasePage page) {
                this.page = page;
        }

        private void checkLicence(String order_pay_id, int pay_type, String info_id, int cost_avoidance, boolean isImmedial) {
                        // Posts with no parameters; the callback object carries all five order
                        // arguments until the check answers.
                        NetUploadUtils.postCached(null, "/user/licence-expire", new TypeToken<FNResponseData<LicenceExpireBean>>() {
                        }.getType(), new LicenceCheckCallback(this, order_pay_id, pay_type, info_id, cost_avoidance, isImmedial));

        }
        public void startOrder(String order_pay_id, int pay_type, String info_id, int cost_avoidance, boolean isImmedial, int orderType, OrderCreateCallback callback){
                // The callback and order type are stored before the check is posted, because the
                // asynchronous answer and the later order request read them.
                this.callback=callback;
                this.orderType=orderType;
                checkLicence( order_pay_id, pay_type, info_id, cost_avoidance, isImmedial);
        }

        /**
         * Final and package-private: LicenceCheckCallback and RetryLicenceClick call it once the
         * licence check has passed or been skipped. In every branch an empty info_id becomes "0".
         */
        final void submitOrder(String order_pay_id, int pay_type, String info_id, int cost_avoidance, boolean isImmedial) {
                if (isPlanned){
                        // Immediate orders take the same path whether planned or not; pay_type 0
                        // passes cost_avoidance unchanged as the day count, and any other pay_type
                        // converts it with StatusTexts.toFactor.
                        if (isImmedial) {
                                createOrder(TextUtils.isEmpty(info_id) ? "0" : info_id, pay_type == 0 ? cost_avoidance : StatusTexts.toFactor(cost_avoidance));
                        } else {
                                // The V2 type is 3 when cost_avoidance is positive, else 2 when
                                // the stored start time is more than 28 minutes (1,680,000 ms)
                                // away, else 1. For example, cost_avoidance 0 with a start 40
                                // minutes ahead gives 2, and a start 10 minutes ahead gives 1.
                                createOrderV2(cost_avoidance>0?3:(User.get().getStarttime()- System.currentTimeMillis())>28*60*1000?2:1, TextUtils.isEmpty(info_id) ? "0" : info_id, StatusTexts.toFactor(cost_avoidance), pay_type, order_pay_id,storeCode,cityCode);
                        }
                }else {
                        if (isImmedial) {
                                createOrder(TextUtils.isEmpty(info_id) ? "0" : info_id, pay_type == 0 ? cost_avoidance : StatusTexts.toFactor(cost_avoidance));
                        } else {
                                // Orders that are neither planned nor immediate use the mode
                                // already stored on User.
                                createPlannedOrder(User.get().getMode(), TextUtils.isEmpty(info_id) ? "0" : info_id, StatusTexts.toFactor(cost_avoidance), pay_type, order_pay_id);
                        }
                }

         }


        private void createPlannedOrder(int mode, final String info_id, float factor, final int pay_type, String order_pay_id) {
                // The page is hidden before the car-type check; when that check fails, the method
                // returns after the toast and sends no request.
                page.onLeave();

                if (User.get().getCheckedCarInfoBean() == null) {
                        MToast.makeTextFromString(page.getContext(), "请选择车型", Toast.LENGTH_SHORT).show();
                        return;
                }
                // The arrival time is sent as 0 and the brand id as an empty string; the start
                // time and car type come from User.
                long arriveTime = 0;
                String carBrandId = "";
                long start = User.get().getStarttime();
                String carType = User.get().getCarTypeName();
                OrderDetail.createPlanOrder(User.get().getSendCarLocation(), carBrandId, start, arriveTime, carType, info_id, 0f, mode, factor, order_pay_id,
                                new Order.OperateCallback() {
                                        @Override
                                        public void onFail(int errorType, String msg) {
                                                // Restores the page first, then reports
                                                // ACTION_ORDER_FAILED with the server's error type
                                                // and message.
                                                page.onEnter();
                                                callback.onOrderResult(ACTION_ORDER_FAILED,errorType,msg);
                                        }

                                        @Override
                                        public void onSuccess() {
                                                // Keeps the chosen insurance and clears the stored
                                                // start and picker times, so a later order does not
                                                // reuse them.
                                                User.get().setInsurance(info_id);
                                                User.get().setStartTime(0L);
                                                User.get().setPickerTime(null);
                                                page.onEnter();
                                                // Routing by mode: 1 reports ACTION_USE_CAR; 3 opens
                                                // the cost page with the pay type and a prepay flag
                                                // and reports nothing; 2 depends on whether the new
                                                // order already has a payment record; any other mode
                                                // reports ACTION_PAY_PLAN.
                                                if (mode==1){
                                                        callback.onOrderResult(ACTION_USE_CAR,0,"");
                                                }else if (mode==3){
                                                        Bundle bundle=new Bundle();
                                                        bundle.putInt("type", pay_type);
                                                        bundle.putBoolean("isPrePay",true);
                                                        PageNavHelper.openOrderCost(page, bundle);
                                                }else if(mode==2){
                                                                // A pay_id above 0 opens the cost page without a
                                                                // bundle and reports nothing. Otherwise a sticky
                                                                // plan-ok event is posted, which later EventBus
                                                                // subscribers still receive, only the top page is
                                                                // popped, and ACTION_PAY_PLAN is reported.
                                                                if (User.get().getCurOrderDetail().getPay_record_info()!=null&&User.get().getCurOrderDetail().getPay_record_info().getPay_id()>0){
                                                                        PageNavHelper.openOrderCost(page,null);
                                                                }else {
                                                                        EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_ORDER_PLAN_OK));
                                                                        page.getPageStack().popTop();
                                                                        callback.onOrderResult(ACTION_PAY_PLAN, 0,"");
                                                                }
                                                }else {
                                                        callback.onOrderResult(ACTION_PAY_PLAN, 0,"");
                                                }

                                        }

                                });
        }
        private void createOrderV2(int type, final String info_id, final float factor, final int pay_type, String order_pay_id,String storeCode,String cityCode) {
                // Stored before the request so that the success path can route by it later.
                payMode = type;
                page.onLeave();
                // The stored start time is sent as the arrival time.
                long arriveTime = User.get().getStarttime();
                OrderDetail.createPlanOrderV2(orderType,User.get().getSendCarLocation(), cityCode, arriveTime, storeCode, info_id, payMode, factor, order_pay_id,payType,
                                new Order.OperateCallback() {
                                        @Override
                                        public void onFail(int errorType, String msg) {
                                                // handleOrderError restores the page before it takes
                                                // any branch.
                                                handleOrderError(errorType, msg);
                                        }

                                        @Override
                                        public void onSuccess() {
                                                // Restores the page and keeps the insurance, then
                                                // routes from the order detail that User holds at
                                                // that moment.
                                                page.onEnter();
                                                User.get().setInsurance(info_id);
                                                routeAfterOrder();
                                        }
                                });
        }

        /**
         * Maps special error types. 10001 hands navigation to PageNavigator from the currently
         * tracked page. 60010 and 60011 show the certification prompt with needsRealName true and
         * false. Only the remaining types reach the callback, as ACTION_ORDER_FAILED.
         */
        private void handleOrderError(int errorType, String msg) {
                page.onEnter();
                if (errorType == 10001) {
                        PageNavigator.dispatchJump(ActivityTracker.getInstance().getCurrentPage(), null, false);
                } else if (errorType == 60010) {
                        showAuthDialog(msg, true);
                } else if (errorType == 60011) {
                        showAuthDialog(msg, false);
                } else {
                        callback.onOrderResult(ACTION_ORDER_FAILED,errorType,msg);
                }
        }

        private void routeAfterOrder() {
                // Prefers the server's order detail over the locally chosen payMode;
                // routeByPayMode is the fallback when the detail or its order_info is absent.
                if (User.get().getCurOrderDetail() != null) {
                        OrderDetail currentOrder = User.get().getCurOrderDetail();
                        // A positive pay_id means a payment record exists, so prepay is reported
                        // with an isPrePay bundle.
                        if (currentOrder.getPay_record_info() != null && currentOrder.getPay_record_info().getPay_id() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isPrePay", true);
                                callback.onOrderResult(ACTION_PREPAY,0,bundle);
                        } else {
                                OrderDetail.OrderInfo orderInfo = currentOrder.getOrder_info();
                                if (orderInfo != null) {
                                        // Use-car type 1 reports ACTION_USE_CAR. Type 2 posts the
                                        // sticky plan-ok event, pops back to the root page and
                                        // reports ACTION_PAY_PLAN. Other types report nothing.
                                        if (orderInfo.getUse_car_type() == 1) {
                                                callback.onOrderResult(ACTION_USE_CAR,0,"");
                                        } else if (orderInfo.getUse_car_type() == 2) {
                                                EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_ORDER_PLAN_OK));
                                                page.getPageStack().popToRoot();
                                                callback.onOrderResult(ACTION_PAY_PLAN,0,"");
                                        }
                                } else {
                                        routeByPayMode();
                                }
                        }
                } else {
                        routeByPayMode();
                }
        }

        private void routeByPayMode() {
                // Same outcomes keyed by the V2 type that submitOrder computed. 1 is use car; 3 is
                // prepay with an isPrePay bundle; 2 is prepay with a null object when a payment
                // record exists, otherwise the plan-ok path; anything else is ACTION_PAY_PLAN.
                if (payMode == 1) {
                        callback.onOrderResult(ACTION_USE_CAR,0,"");
                } else if (payMode == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPrePay", true);
                        callback.onOrderResult(ACTION_PREPAY,0,bundle);
                } else if (payMode == 2) {
                        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getPay_record_info() != null && User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
                                callback.onOrderResult(ACTION_PREPAY,0,null);
                        } else {
                                EventBus.getDefault().postSticky(new BaseEventMsg(FNPageConstant.TAG_ORDER_PLAN_OK));
                                page.getPageStack().popToRoot();
                                callback.onOrderResult(ACTION_PAY_PLAN,0,"");
                        }
                } else {
                        callback.onOrderResult(ACTION_PAY_PLAN,0,"");
                }
        }


        private void showAuthDialog(String message, boolean needsRealName) {
                // The dialog's button runs goToAuth and passes on whether real-name certification
                // is needed.
                DialogHelper.showMessageDialog(page.getContext(), message, "去认证",
                                () -> goToAuth(needsRealName));
        }

        private void goToAuth(boolean needsRealName) {
                PageNavHelper.openCertificationPage(page.getHostActivity(), needsRealName);
        }

        public void createOrder(String insurance, final float useDays) {
                // The page is hidden before the selected-car check; when that check fails, the
                // method returns after a toast and sends nothing.
                page.onLeave();
                if (User.get().getSeclectCar() == null || User.get().getSeclectCar().getCarInfo() == null) {
                        MToast.makeTextFromString(page.getContext(), "请先选定车辆", Toast.LENGTH_SHORT).show();
                        return;
                }

                // useDays is truncated to an int here, so 2.7 becomes 2, while setTempUseDays
                // keeps the untruncated float.
                Order.createOrder(needsLicence, User.get().getSeclectCar().getCarInfo(), insurance, (int) useDays, storeCode,cityCode,orderType, new Order.OperateCallback() {
                                @Override
                                public void onFail(int errorType, String msg) {
                                        // The answer can arrive after the page has been detached;
                                        // in that case nothing is touched and no result is
                                        // reported.
                                        if (page == null || !page.isAdded()) {
                                                return;
                                        }
                                        handleOrderError(errorType, msg);
                                }

                                @Override
                                public void onSuccess() {
                                        if (page == null || !page.isAdded()) {
                                                return;
                                        }
                                        page.onEnter();
                                        User.get().setStartTime(0L);
                                        User.get().setTempInsurance(insurance);
                                        User.get().setTempUseDays(useDays);
                                        // A positive pay_id in the current order's payment record
                                        // means prepayment; the bundle also carries, under "time",
                                        // the text set through setStartTime2 or setLockFee.
                                        if (User.get().getCurOrderDetail() != null &&
                                                        User.get().getCurOrderDetail().getPay_record_info() != null &&
                                                        User.get().getCurOrderDetail().getPay_record_info().getPay_id() > 0) {
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isPrePay", true);
                                                bundle.putString("time", startTime);
                                                callback.onOrderResult(ACTION_PREPAY,0,bundle);
                                        } else {
                                                callback.onOrderResult(ACTION_ORDER_SUCCESS,0,"");
                                        }
                                }
                });
        }

        public void setNeedsLicence(boolean b) {
                this.needsLicence=b;
        }

        public void setStartTime2(String s) {
                startTime=s;
        }

        /**
         * Same as setNeedsLicence (ConfirmOrderNewPresenter). The flag is createOrder's first argument to
         * Order.createOrder, i.e. whether the order is a planned (subscribe) one, as CheckOrderHelper passes isPlanTake.
         */
        public void setOrderExtra(boolean b) {
                setNeedsLicence(b);
        }

        /** Same as setStartTime2 (ConfirmOrderNewPresenter: the lock-fee text for the prepay bundle). */
        public void setLockFee(String s) {
                setStartTime2(s);
        }

        /** Same as startOrder (ConfirmOrderNewPresenter, as ConfirmOrderPresenter calls startOrder). */
        public void createOrder(String order_pay_id, int pay_type, String info_id, int cost_avoidance, boolean isImmedial, int orderType, OrderCreateCallback callback) {
                startOrder(order_pay_id, pay_type, info_id, cost_avoidance, isImmedial, orderType, callback);
        }

        public void setPayType(int i) {
                // Only createOrderV2 sends this value.
                payType=i;
        }

        /**
         * Receives outcomes: action is one of the ACTION_ codes, code is the error type on failure
         * and 0 otherwise, and obj is a message, an empty string, a Bundle or null.
         */
        public interface OrderCreateCallback {
                public void onOrderResult(int action,int code,Object obj);
        }
}
