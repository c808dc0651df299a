/*
 * Wraps order-related server calls and the UI they drive as static methods that read the current
 * order and checked city from the User singleton. Each request goes through
 * NetUploadUtils.postCached with a Gson TypeToken naming the FNResponseData payload, and the
 * answer arrives in an IDataSource.LoadDataCallback. cancelOrder and checkHoliday report back
 * through ResultCallback, and checkHoliday chains into showHolidayDialog when the server names a
 * holiday. The other methods either post without reading the reply or update views directly: the
 * floating car-change view, and a tip row that opens a web page.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.HolidayBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.floatingView.FloatViewManager;
import net.sydevia.sydevia.business.data.common.NetContract;

public class OrderApiHelper {
    /**
     * Posts a cancel request for orderId, and callback may be null. On success the User's current
     * order is cleared before the callback gets the returned OrderInfo, so listeners already see
     * no current order. Errors pass the server code and message through unchanged.
     */
    public static void cancelOrder(boolean selfCancel, int orderId, int cancelType, String cancelContent, final ResultCallback<OrderInfo> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("order_id", "" + orderId);
        body.put("self_cancel", "1");
        body.put("cancel_content", cancelContent);
        body.put("cancel_type", String.valueOf(cancelType));
        NetUploadUtils.postCached(body, "/order/cancel-v2",
                new TypeToken<FNResponseData<OrderInfo>>() {
                }.getType(), new IDataSource.LoadDataCallback<OrderInfo>() {
                    @Override
                    public void onDataLoaded(OrderInfo data) {
                        User.get().setCurOrder(null);
                        if (callback != null) callback.onSuccess(data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null)
                            callback.onFail(errorCode, msg);
                    }
                });
    }

    /**
     * Shows the floating car-change view at (x, y) for the current order, and does nothing without
     * one. For an order flagged as a car change, the view appears only after the countdown request
     * answers, using the returned car info; an error leaves it hidden. Otherwise, with change_type
     * 1, the cached car info is shown at once, but for a working order only when change_car_tip is
     * 1.
     */
    public static void showChangeCarFloat(int x, int y) {
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null) {
            return;
        }
        if (User.get().getCurOrderDetail().getOrder_info().isChange_car()) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
            NetUploadUtils.postCached(paramMap, "/v2/car/get-car-count-down",
                    new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
                    }.getType(),
                    new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {
                        @Override
                        public void onDataLoaded(OrderDetail.CarInfo carInfo) {
                            FloatViewManager.getInstance().show(x, y);
                            FloatViewManager.getInstance().updateInfo(carInfo);
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                        }
                    });
        } else if (User.get().getCurOrderDetail().getOrder_info().getChange_type() == 1) {
            if (User.get().getCurOrderDetail().getOrder_info().getOrder_status() != NetContract.OrderState.ORDER_STATUS_WORKING ||
                    User.get().getCurOrderDetail().getOrder_info().getChange_car_tip() == 1) {
                FloatViewManager.getInstance().show(x, y);
                FloatViewManager.getInstance().updateInfo(User.get().getCurOrderDetail().getCar_info());
            }
        }
    }

    /**
     * Checks whether the chosen period falls on a holiday before letting the caller continue. The
     * callback only ever receives onSuccess(null): at once when no holiday comes back or the
     * request fails, or later from the dialog button. The progress dialog shown here is hidden
     * first in both answers.
     */
    public static void checkHoliday(BasePage page, String planCarType, long startTime, long endTime, ResultCallback callback) {
        HashMap<String, String> paramMap = new HashMap<>();
        OrderDetail oDetail = User.get().getCurOrderDetail();
        // The current order's car brand takes precedence; otherwise the user's car type name is
        // sent, with null sent as an empty string.
        if (oDetail != null && oDetail.getOrder_info() != null) {
            paramMap.put("car_brand", oDetail.getOrder_info().getCar_brand());
        } else {
            paramMap.put("car_brand", User.get().getCarTypeName() == null ? "" : User.get().getCarTypeName());
        }
        paramMap.put("city", User.get().getCheckedCity().getName());
        paramMap.put("brand_cate", TextUtils.isEmpty(planCarType) ? "" : planCarType);
        paramMap.put("use_time", String.valueOf(startTime));
        // return_time is startTime plus endTime, so endTime acts as an offset: startTime 1000 with
        // endTime 3600 sends 4600. Zero or a negative value leaves the field out.
        if (endTime > 0) {
            paramMap.put("return_time", String.valueOf(startTime + endTime));
        }
        Type type = new TypeToken<FNResponseData<HolidayBean>>() {
        }.getType();
        page.showProgressDialog();
        NetUploadUtils.postCached(paramMap, "/order/get-holiday",
                type,
                new IDataSource.LoadDataCallback<HolidayBean>() {
                    @Override
                    public void onDataLoaded(HolidayBean holidayBean) {
                        page.hideProgressDialog();
                        // A null bean or an empty holiday name means no holiday, so the caller
                        // proceeds without a dialog.
                        if (holidayBean == null || TextUtils.isEmpty(holidayBean.getName())) {
                            callback.onSuccess(null);
                            return;
                        }

                        showHolidayDialog(page, holidayBean, callback);

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        page.hideProgressDialog();
                        // A failed check does not block the caller; it proceeds as if no holiday
                        // applied.
                        callback.onSuccess(null);
                    }
                });
    }

    /**
     * Asks the server to reset the licence for the current order's id, and is skipped without a
     * current order. The reply and any error are ignored, so callers get no signal of the outcome.
     */
    public static void resetLicence() {
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        NetUploadUtils.postCached(params, "/user/reset-licence",
                new TypeToken<FNResponseData<Object>>() {
                }.getType(),
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object o) {

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
    }

    /**
     * Builds the price notice from the holiday name, its start and end formatted as month and day,
     * the running and parked per-minute prices, the night parking price with the city's night
     * window, the 24-hour cap and the day price. Only the first listener calls
     * callback.onSuccess(null); the second does nothing. The title is then left-aligned at text
     * size 13.
     */
    private static void showHolidayDialog(BasePage page, HolidayBean holidayBean, ResultCallback callback) {
        ConfirmDialog confirmDialog = UserHelper.showConfirmDialog(page,
                false, "再考虑一下", "我知道了",
                "节假日价格提醒", holidayBean.getName() + "期间 (" +
                DateUtils.formatMonthDay(holidayBean.getStart_time()) + "到" +
                DateUtils.formatMonthDay(holidayBean.getEnd_time()) + ") " +
                "价格有调整" +
                "\n时租: " + holidayBean.getPower_on_price() + "元/分钟 (行驶) + " + holidayBean.getPower_off_price() + "元/分钟 (临停)" +
                "\n          夜间临停(" + User.get().getCheckedCity().getNight_poweroff_starttime() + "-" + User.get().getCheckedCity().getNight_poweroff_endtime() + "): " + holidayBean.getNight_power_off_price() + "元/分钟" +
                "\n          24小时封顶价" + holidayBean.getHalf_day_price() + "元" +
                "\n日租: " + holidayBean.getDay_price() + "元/天",
                new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                        callback.onSuccess(null);
                    }
                }, new ThrottledClickListener() {
                    @Override
                    public void doClick(View v) {
                    }
                });
        confirmDialog.getTitleView().setGravity(Gravity.LEFT);
        confirmDialog.getTitleView().setTextSize(13);
    }

    /**
     * checkHoliday uses this as a raw type and calls only onSuccess, always with null.
     */
    public interface ResultCallback<T> {
        void onSuccess(T object);

        void onFail(int errorCode, String msg);
    }

    /**
     * Shows the order's renewal tip with ">>" appended and makes parent visible and clickable.
     * With no order or an empty tip nothing changes, so parent keeps whatever visibility it
     * already had.
     */
    public static void showCoronavirusTips(final BasePage page, TextView textView, View parent) {
        if (User.get().getCurOrderDetail() == null || User.get().getCurOrderDetail().getOrder_info() == null || TextUtils.isEmpty(User.get().getCurOrderDetail().getOrder_info().getCoronavirus_renew_tips()))
            return;

        textView.setText(User.get().getCurOrderDetail().getOrder_info().getCoronavirus_renew_tips() + ">>");
        parent.setVisibility(View.VISIBLE);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the current order at click time, not when the listener was
                // set.
                WebPageUtils.openWebPageWithCity(page,
                        User.get().getCurOrderDetail().getOrder_info().getCoronavirus_renew_tips_url(),
                        "示例出行");
            }
        });
    }
}
