/*
 * Static helpers for order flows that read and write shared state through User.get(). They cover a
 * holiday price check before booking, copying the selected car's details into the user's booking
 * fields, cancelling an order, a renew tip, a car-change floating view and a licence reset whose
 * result is ignored. Each network call goes through VolleyRequestUtils with a Gson TypeToken
 * naming the response type. Results return through SimpleCallBack or are dropped.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.web.WebHelper;
import net.sydevia.sydevia.business.data.bean.HolidayBean;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.floatingView.FloatingManager;
import net.sydevia.sydevia.business.data.common.NetContract;

public class UserCarHelper {
    
    /**
     * When there is no holiday, or the request fails, it calls onSuccess(null) at once so the
     * caller carries on. Only a named holiday first shows the price dialog.
     */
    public static void getHoliday(BasePage page, String carCate, long startTime, long endTime,
                                  SimpleCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        OrderDetail orderDetail = User.get().getCurOrderDetail();
        // car_brand comes from the current order when it has order info. Otherwise it uses the
        // chosen car type name, or an empty string when that is null.
        if (orderDetail != null && orderDetail.getOrder_info() != null) {
            map.put("car_brand", orderDetail.getOrder_info().getCar_brand());
        } else {
            map.put("car_brand", User.get().getCarTypeName() == null ? "" : User.get().getCarTypeName());
        }
        // A checked city must be set, since its name is read without a null check.
        map.put("city", User.get().getCheckedCity().getName());
        map.put("brand_cate", TextUtils.isEmpty(carCate) ? "" : carCate);
        map.put("use_time", String.valueOf(startTime));
        // endTime is a duration added to startTime. For example, startTime 1000 and endTime 3600
        // send return_time 4600, while an endTime of 0 or less omits return_time.
        if (endTime > 0) {
            map.put("return_time", String.valueOf(endTime + startTime));
        }
        Type getDataType = new TypeToken<FNResponseData<HolidayBean>>() {
        }.getType();
        page.showProgressDialog();
        VolleyRequestUtils.requestData(map, "/order/get-holiday", getDataType,
                new IDataSource.LoadDataCallback<HolidayBean>() {
                    @Override
                    public void onDataLoaded(HolidayBean holidayBean) {
                        page.hideProgressDialog();
                        // A holiday with an empty name is treated the same as no holiday.
                        if (holidayBean == null || TextUtils.isEmpty(holidayBean.getName())) {
                            callBack.onSuccess(null);
                        } else {
                            showRecommendDialog(page, holidayBean, callBack);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        page.hideProgressDialog();
                        callBack.onSuccess(null);
                    }
                });
    }

    /**
     * The first click listener calls onSuccess(null) so the caller proceeds. The second does
     * nothing, so the callback is never called on that path.
     */
    private static void showRecommendDialog(BasePage page, HolidayBean bean, UserCarHelper.SimpleCallBack callback) {

        ConfirmDialog dialog = UserHelper.showDialogLarge(page, false,
                "再考虑一下", "我知道了", "节假日价格提醒",
                bean.getName() + "期间 (" + TimeUtil.formatDayMonth(bean.getStart_time()) + "到"
                        + TimeUtil.formatDayMonth(bean.getEnd_time()) + ") 价格有调整\n" +
                        "时租: " + bean.getPower_on_price() + "元/分钟 (行驶) + " + bean.getPower_off_price()
                        + "元/分钟 (临停)\n          夜间临停(" + User.get().getCheckedCity().getNight_poweroff_starttime() + "-"
                        + User.get().getCheckedCity().getNight_poweroff_endtime() + "): " + bean.getNight_power_off_price() + "元/分钟\n" +
                        "          24小时封顶价" + bean.getHalf_day_price() + "元\n" +
                        "日租: " + bean.getDay_price() + "元/天",
                new MOnclickListener() {
                    @Override
                    public void doClick(View v) {
                        callback.onSuccess(null);
                    }
                }, new MOnclickListener() {
                    @Override
                    public void doClick(View v) {
                    }
                });
        // Aligns the multi-line price text to the left in a smaller font.
        dialog.getContentView().setGravity(Gravity.LEFT);
        dialog.getContentView().setTextSize(13);
    }

    /**
     * Copies the selected car's brand, category, location and prices into the user's booking
     * fields. Nothing changes when no car or car info is selected.
     */
    public static void setSelectCarInfo() {
        if (User.get().getSeclectCar() != null && User.get().getSeclectCar().getCarInfo() != null) {
            OrderDetail.CarInfo carInfo = User.get().getSeclectCar().getCarInfo();
            CheckedCarInfoBean infoBean = new CheckedCarInfoBean();
            infoBean.setCar_brand(carInfo.getCar_brand());
            User.get().setCheckedCarInfoBean(infoBean);
            User.get().setCarTypeName(carInfo.getCar_brand());
            User.get().setCateName(carInfo.getBrand_cate());
            User.get().setSendCarLocation(carInfo.getAddress(), carInfo.getLatlng());
            // Four car prices and the city's night service fee are parsed with Float.parseFloat. A
            // null value throws here, and so does a non-numeric one, after the earlier setters
            // have already run.
            User.get().setCarTypePrice(new CarPriceInfo(carInfo.getDay_price(), carInfo.getPower_off_price(),
                    carInfo.getPower_on_price(), carInfo.getActive_info(),
                    Float.parseFloat(carInfo.getHalf_day_price()), Float.parseFloat(carInfo.getAll_day_price()),
                    carInfo.getPrice_per_km(), Float.parseFloat(carInfo.getPower_on_price()),
                    Float.parseFloat(User.get().getCheckedCity().getNight_service_fee()), carInfo.getPrice_type()));
        }
    }

    /**
     * 取消订单
     *
     * @param orderId      订单id
     */
    public static void cancelOrder(boolean isSelfCancel, int orderId, int cancelType,
                                   String cancelContent, SimpleCallBack<OrderInfo> callback) {
        // A successful cancel clears the user's current order before the callback runs. The
        // callback may be null.
        HashMap<String, String> cancelMap = new HashMap<>();
        cancelMap.put("order_id", "" + orderId);
        cancelMap.put("self_cancel", "1");
        cancelMap.put("cancel_content", cancelContent);
        cancelMap.put("cancel_type", String.valueOf(cancelType));
        Type getDataType = new TypeToken<FNResponseData<OrderInfo>>() {
        }.getType();
        VolleyRequestUtils.requestData(cancelMap, "/order/cancel-v2", getDataType, new IDataSource.LoadDataCallback<OrderInfo>() {

            @Override
            public void onDataLoaded(OrderInfo orderInfo) {
                User.get().setCurOrder(null);
                if(callback!=null){
                    callback.onSuccess(orderInfo);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if(callback!=null){
                    callback.onFail(errorCode,msg);
                }
            }
        });
    }

    /**
     * The layout is shown only when the current order has a non-empty renew tip. Otherwise its
     * visibility is left as it was.
     */
    public static void showRenewTip(BasePage page, TextView tvRenewTip, View layout) {
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            if (!TextUtils.isEmpty(User.get().getCurOrderDetail().getOrder_info().getCoronavirus_renew_tips())) {
                tvRenewTip.setText(User.get().getCurOrderDetail().getOrder_info().getCoronavirus_renew_tips() + ">>");
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from the current order when clicked, not when the
                        // listener is set.
                        WebHelper.loadWebPage(page, User.get().getCurOrderDetail().getOrder_info().getCoronavirus_renew_tips_url(), "示例出行");
                    }
                });
            }
        }
    }

    /**
     * With change_car true, the server's countdown car info fills the floating view at offX, offY,
     * and errors are ignored. Otherwise a change_type of 1 shows the order's own car info when the
     * order is not working or change_car_tip is 1.
     */
    public static void getCarCountDown(int offX, int offY) {
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            if (User.get().getCurOrderDetail().getOrder_info().isChange_car()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", String.valueOf(User.get().getCurOrderDetail().getOrder_info().getOrder_id()));
                VolleyRequestUtils.requestData(map, "/v2/car/get-car-count-down", new TypeToken<FNResponseData<OrderDetail.CarInfo>>() {
                }.getType(), new IDataSource.LoadDataCallback<OrderDetail.CarInfo>() {

                    @Override
                    public void onDataLoaded(OrderDetail.CarInfo carInfo) {
                        FloatingManager.instance().initFloating(offX, offY);
                        FloatingManager.instance().updateInfo(carInfo);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });
            } else if (User.get().getCurOrderDetail().getOrder_info().getChange_type() == 1) {
                if (User.get().getCurOrderDetail().getOrder_info().getOrder_status() != NetContract.OrderState.ORDER_STATUS_WORKING
                        || User.get().getCurOrderDetail().getOrder_info().getChange_car_tip() == 1) {
                    FloatingManager.instance().initFloating(offX, offY);
                    FloatingManager.instance().updateInfo(User.get().getCurOrderDetail().getCar_info());
                }
            }
        }
    }

    /**
     * 订单刷新 许可证信息
     */
    public static void refreshResetLicence() {
        // Sends the reset request for the current order and ignores both its result and its
        // errors. Without order info, no request is made.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", "" + User.get().getCurOrderDetail().getOrder_info().getOrder_id());
            VolleyRequestUtils.requestData(map, "/user/reset-licence", new TypeToken<FNResponseData<Object>>() {
            }.getType(), new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object msg) {
                }

                @Override
                public void onError(int errorCode, String msg) {
                }
            });
        }
    }

    /**
     * getHoliday only ever calls onSuccess(null). cancelOrder calls onSuccess or onFail.
     */
    public interface SimpleCallBack<T> {
        void onSuccess(T obj);

        void onFail(int code, String msg);
    }
}
