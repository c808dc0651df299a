/*
 * Wraps one OrderInfo, and optionally a Car, as a single order. It exposes the order's fields
 * through getters and passes operations such as cancelling, finishing and dashboard upload to an
 * OrderOperator bound to this order. A plan flag set at construction picks plan-specific behaviour
 * in update, updateAmount, getCreateTime and getAccountExceptMoney. Static helpers forward order
 * creation and lookups to OrderCreator and OrderCreateV2. Most getters read orderInfo directly, so
 * an OrderInfo must be held before they are called.
 */
package net.sydevia.sydevia.business.data.order;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.order.bean.CarBrandInfo;
import net.sydevia.sydevia.business.data.order.bean.Coupon;
import net.sydevia.sydevia.business.data.order.bean.OrderInfo;
import net.sydevia.sydevia.business.data.order.bean.OrderShareInfo;
import net.sydevia.sydevia.business.data.order.bean.Promotion;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.order.operate.OrderOperator;
import net.sydevia.sydevia.business.data.order.operate.OrderPlanOperator;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.order_v2.operate.OrderCreateV2;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

public class Order {
    /**
     * Replaced wholesale by update() and, for non-plan orders, by updateAmount(); setters such as
     * setPayStatus write into whichever object is current.
     */
    private OrderInfo orderInfo;
    private Car car;
    private OrderOperator orderOperator;
    /**
     * Only created by the plan constructor; it stays null for orders built with a Car.
     */
    private OrderPlanOperator orderPlanOperator;
    /**
     * Fixed at construction; no setter changes it afterwards.
     */
    private boolean plan = false;

    public boolean isPlan() {
        return plan;
    }

    /**
     * Builds a non-plan order, so plan stays false and orderPlanOperator stays null.
     */
    public Order(Car car, OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        this.car = car;
        orderOperator = new OrderOperator(this);
    }

    /**
     * No Car is set here, so getCar() returns null until setCarInfo is called.
     */
    public Order(OrderInfo orderInfo, boolean isPlan) {
        this.plan = isPlan;
        // OrderPlanOperator receives this before orderInfo is assigned below, so at that moment
        // the order still has no OrderInfo.
        if (isPlan) {
            orderPlanOperator = new OrderPlanOperator(this);
            orderInfo.getCar_info();
        }
        // This assignment must come before OrderOperator and before any getter that reads
        // orderInfo.
        this.orderInfo = orderInfo;
        orderOperator = new OrderOperator(this);
    }

    /**
     * 替换订单数据，新数据缺少的开锁/锁车密码沿用旧值
     */
    public void update(OrderInfo orderInfo) {
        if (TextUtils.isEmpty(orderInfo.getPin()) && !TextUtils.isEmpty(getUnlockPassword())) {
            orderInfo.setPin(getUnlockPassword());
        }
        if (TextUtils.isEmpty(orderInfo.getLock_pin()) && !TextUtils.isEmpty(getLockPassword())) {
            orderInfo.setLock_pin(getLockPassword());
        }
        if (isPlan()) {
            orderInfo.getCar_info();
        }
        this.orderInfo = orderInfo;
    }

    /**
     * 更新费用信息
     */
    public void updateAmount(OrderInfo orderInfo) {
        // For plan orders only the account amount, order money, car brand info and half-day amount
        // are copied in, and every other field keeps its old value; other orders take the new
        // object whole.
        if (isPlan()) {
            //预约单只替换费用信息，不替换整个对象
            this.orderInfo.setAccount_amount(orderInfo.getAccount_amount());
            this.orderInfo.setOrder_money(orderInfo.getOrder_money());
            this.orderInfo.setCar_brand_info(orderInfo.getCar_brand_info());
            this.orderInfo.setHalf_day_amount(orderInfo.getHalf_day_amount());
        } else {
            this.orderInfo = null;
            this.orderInfo = orderInfo;
        }
    }

    /**
     * Forwards every argument unchanged and in the same order to OrderCreateV2.createOrder_v2; no
     * Order instance is involved.
     */
    public static void createOrder(boolean type,OrderDetail.CarInfo car,String competentPersion,int seat, String useTime, String mCarShopId,int plan_from,
                                   OperateCallback callback) {
        OrderCreateV2.createOrder_v2(type,car,competentPersion,seat, useTime, mCarShopId,plan_from, callback);
    }

    public float getSafeMoney() {
        return orderInfo.getSafe_money();
    }

    public float getSafe_indemnify_amount() {
        return orderInfo.getSafe_indemnify_amount();
    }

    public String getUse_car() {
        return orderInfo.getUse_car();
    }

    public List<Insurance> getInsurances() {
        return orderInfo.getSafe_info();
    }

    public int getGet_car_type() {
        return orderInfo.getGet_car_type();
    }

    public int getUse_car_type() {
        return orderInfo.getUse_car_type();
    }

    public int getUse_time_type() {
        return orderInfo.getUse_time_type();
    }

    public String getReturn_car_distance() {
        return orderInfo.getReturn_car_distance();
    }

    public float getParkMoney() {
        return orderInfo.getPark_money();
    }

    public float getRemote_car_money() {
        return orderInfo.getRemote_car_money();
    }

    /**
     * Returns the same value as getSafe_indemnify_amount.
     */
    public float getsafeIndemnifyAmount() {
        return orderInfo.getSafe_indemnify_amount();
    }

    public Car getCar() {
        return car;
    }

    public String getOrderId() {
        return orderInfo.getOrder_id();
    }

    public void setCarInfo(Car carInfo) {
        this.car = carInfo;
    }

    public long getCreateTimeMills() {
        return orderInfo.getOrder_create_time();
    }

    /**
     * Plan orders report the plan creation time string, and others report the ordinary one;
     * getCreateTimeNew always takes the ordinary one.
     */
    public String getCreateTime() {
        if (isPlan()) {
            return orderInfo.getCreatePlanOrderTime();
        } else {
            return orderInfo.getCreateTime();
        }
    }

    public String getCreateTimeNew() {
        return orderInfo.getCreateTime();
    }

    public int getOrderType() {
        return orderInfo.getOrder_type();
    }

    public long getStartTimeMills() {
        return orderInfo.getOrder_start_time();
    }

    public long getEndTimeMills() {
        return orderInfo.getOrder_end_time();
    }

    public String getStartTime() {
        return orderInfo.getStartTime();
    }

    public String getEndTime() {
        return orderInfo.getEndTime();
    }

    public int getIntervalDay() {
        // A zero start or end time counts as unset and gives 0 rather than a negative or partial
        // result.
        if (orderInfo.getOrder_end_time() == 0 || orderInfo.getOrder_start_time() == 0) {
            return 0;
        }
        // The +1 and the integer division round to whole days; for example, an end minus start of
        // 86399 becomes 86400 / 86400 = 1, while 86398 becomes 86399 / 86400 = 0.
        return (int) ((orderInfo.getOrder_end_time() - orderInfo.getOrder_start_time() + 1) / 60 / 60 / 24);
    }

    public String getCityName() {
        return orderInfo.getCityString();
    }

    public float getRealCost() {
        return orderInfo.getOrder_amount();
    }

    public float getDiscountCost() {
        return orderInfo.getRelief_amount();
    }

    public float getCostAfterCoupon() {
        return orderInfo.getAfter_coupon_amount();
    }

    public float getAccountMoney() {
        return orderInfo.getAccount_amount();
    }

    /**
     * Plan orders subtract the account amount from order money, and others subtract it from order
     * amount; for example, order money 100 with an account amount of 30 gives 70.
     */
    public float getAccountExceptMoney() {
        if (isPlan()) {
            return orderInfo.getOrder_money() - orderInfo.getAccount_amount();
        } else {
            return orderInfo.getOrder_amount() - orderInfo.getAccount_amount();
        }
    }

    public float getTotalDetailCost() {
        return orderInfo.getOrder_detail_amount();
    }

    public double getOilAmount() {
        return orderInfo.getOil_amount();
    }

    public float getOilDelete() {
        return orderInfo.getDerate_oil_amount();
    }

    public String getPriceIntro() {
        return orderInfo.getPrice_intro();
    }

    public String getAdjustInfo() {
        return orderInfo.getAdjust_intro();
    }

    public float getAdjustPrice() {
        return orderInfo.getAdjust_price();
    }

    public float getAdjustMutiple() {
        return orderInfo.getAdjust_price_multiple();
    }

    public float getReturnCarOther() {
        return orderInfo.getReturn_car_other();
    }

    public float getTravelMileCost() {
        return orderInfo.getMiles_amount();
    }

    public float getTravelTimeCost() {
        return orderInfo.getTimes_amount();
    }

    public String getLockPassword() {
        return orderInfo.getLock_pin();
    }

    public String getUnlockPassword() {
        return orderInfo.getPin();
    }

    public int getValidCouponNum() {
        return orderInfo.getValid_coupon_count();
    }

    public int getPriceType() {
        return orderInfo.getPrice_type();
    }

    public int getTravelMile() {
        return orderInfo.getTotal_miles();
    }

    public int getTravelTime() {
        return orderInfo.getTotal_times();
    }

    public int getPayChannel() {
        return orderInfo.getPay_channel();
    }

    public void setPayChannel(int payChannel) {
        orderInfo.setPay_channel(payChannel);
    }

    /**
     * Returns null when no use-car location exists, unlike getUseCarLocation, which returns an
     * empty string.
     */
    public String getUseCarAddress() {
        if (orderInfo.getUse_car_location() != null) {
            return orderInfo.getUse_car_location().getAddress();
        } else {
            return null;
        }
    }

    /**
     * 获取用车位置坐标
     *
     * @return LatLng
     */
    public LatLng getUseCarLatlng() {
        // Returns null without a use-car location; otherwise the stored lat/lng go through
        // CoordTransform.gpsToAmap before they are returned.
        if (orderInfo.getUse_car_location() != null) {
            LatLng gps = new LatLng(orderInfo.getUse_car_location().getLat(),
                    orderInfo.getUse_car_location().getLng());
            return CoordTransform.gpsToAmap(gps);
        } else {
            return null;
        }
    }

    /**
     * Of all the getters, only this one guards against a null orderInfo and returns null instead
     * of throwing.
     */
    public String getCarBrand() {
        if (orderInfo != null) {
            return orderInfo.getCar_brand();
        } else {
            return null;
        }
    }

    public CarBrandInfo getCar_brand_info() {
        return orderInfo.getCar_brand_info();
    }

    public int getPayMoney() {
        return orderInfo.getOrder_money();
    }

    public int getPayStatus() {
        return orderInfo.getPay_status();
    }

    public int getState() {
        return orderInfo.getOrder_status();
    }

    public String getCarPlace() {
        return orderInfo.getCar_place();
    }

    /**
     * Reads the same order_type field as getOrderType.
     */
    public int getMode() {
        return orderInfo.getOrder_type();
    }

    public String getShareKey() {
        return orderInfo.getHash_key();
    }

    /**
     * Writes into the current OrderInfo, so the value lasts only until update() installs a new
     * object.
     */
    public void setPayStatus(int payStatus) {
        this.orderInfo.setPay_status(payStatus);
    }

    public void setStatus(int status) {
        orderInfo.setOrder_status(status);
    }

    /**
     * Every order operation below goes through the OrderOperator built in the constructor with
     * this order.
     */
    public void cancelOrder(OperateCallback callback, boolean postLocation, int isAutoCancel, String cancelReason) {
        orderOperator.cancelOrder(callback, postLocation, isAutoCancel, cancelReason);
    }

    public void finishOrderReturn(OrderFinishCallback callback) {
        orderOperator.finishOrderReturn(callback);
    }

    public void endBattery(OperateCallback callback) {
        orderOperator.endBattery(callback);
    }

    /**
     * The two file collections, the text and the operate code are passed to
     * OrderOperator.submitDashBoard as they are; the result arrives through the listener.
     */
    public void uploadEndDashboard(boolean uploadImage, HashMap<String, File> pics, ArrayList<File> files, String info, int operate, User.ResultObjectListener listener) {
        orderOperator.submitDashBoard(uploadImage, pics,files, info, operate, listener);
    }

    public static void getUsePrice(long useTime, float lat, String lng, String addressName, OperateCallback callback) {
        OrderCreator.getUsePrice(useTime, lat, lng, addressName, callback);
    }

    /**
     * Uses the same cancel path as cancelOrder, with postLocation false, isAutoCancel 0 and an
     * empty reason; it does not go through orderPlanOperator.
     */
    public void cancelPlanOrder(OperateCallback callback) {
        orderOperator.cancelOrder(callback, false, 0, "");
    }

    public static void createPlanOrder(SendCarLocation start_location, String useTime, long start_time,
                                       long end_time, String mCarShopId, String shop_name, float price,
                                       int plan_from, float totalMoney,
                                       OperateCallback callback) {
        // The argument order differs from this method's own: plan_from is passed before shop_name,
        // price and totalMoney.
        OrderCreator.createPlanOrder(start_location, useTime,start_time,end_time, mCarShopId,plan_from, shop_name, price, totalMoney,callback);
    }

    public static void requestCurOrder(OperateCallback callback) {
        OrderCreateV2.requestCurOrder_v2(callback);
    }

    public void cancelPlanOrderCharge(CancelInfoCallback callback) {
        orderOperator.checkCancel(callback);
    }

    /**
     * True only for a non-empty plan id other than "0"; for example, "0" and "" give false and
     * "57" gives true.
     */
    public boolean isFromSend() {
        return !TextUtils.isEmpty(orderInfo.getPlan_id()) && !orderInfo.getPlan_id().equals("0");
    }

    public double getOilNum() {
        return orderInfo.getOil_num();
    }

    public String getOil_show_info() {
        return orderInfo.getOil_show_info();
    }

    public int getPower_on_time() {
        return orderInfo.getPower_on_time();
    }

    public int getPower_off_time() {
        return orderInfo.getPower_off_time();
    }

    public float getPower_on_money() {
        return orderInfo.getPower_on_money();
    }

    public float getPower_off_money() {
        return orderInfo.getPower_off_money();
    }

    public int getCar_power_type() {
        return orderInfo.getCar_power_type();
    }

    public String getRouteStation() {
        return orderInfo.getStart_store();
    }

    public String getBackStation() {
        return orderInfo.getReturn_store();
    }

    /**
     * Never returns null: a missing use place becomes an empty string.
     */
    public String getUseCarLocation() {
        if (orderInfo.getUse_place() != null) {
            return orderInfo.getUse_place();
        } else {
            return "";
        }
    }

    public float getPrice_per_min() {
        return orderInfo.getPrice_per_min();
    }

    public int getPower_on_m() {
        return orderInfo.getPower_on_m();
    }

    public int getPower_off_m() {
        return orderInfo.getPower_off_m();
    }

    public float getNight_service_fee() {
        return orderInfo.getNight_service_fee();
    }

    public float getAdjust_power_off_price() {
        return orderInfo.getAdjust_power_off_price();
    }

    /**
     * The cancel reason lives in a field of this Order and not in OrderInfo, so it survives
     * update() and updateAmount().
     */
    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public float getPower_off_price() {
        return orderInfo.getPower_off_price();
    }

    public String getBrandCate() {
        return orderInfo.getBrand_cate();
    }

    public CarType getCarType() {
        return orderInfo.getCar_brand_desc();
    }

    /**
     * Multiplying by 1000L promotes the product to long, so converting the stored value to
     * milliseconds cannot overflow int.
     */
    public long getUseTimeInMills() {
        return orderInfo.getUse_time() * 1000L;
    }

    /**
     * Stored and returned exactly as given; no unit conversion happens, unlike getUseTimeInMills.
     */
    public void setSendTimeInMills(long millis) {
        orderInfo.setSend_time(millis);
    }

    public long getSendTimeInMills() {
        return orderInfo.getSend_time();
    }

    public String getSendTime() {
        return orderInfo.getSendTime();
    }

    public String getSenderPhone() {
        return orderInfo.getGive_user_phone();
    }

    public void setPin(String pin) {
        orderInfo.setPin(pin);
    }

    public String getUseTime() {
        return orderInfo.getUseTime();
    }

    //////////////////////////////回调接口//////////////////////////////////
    private String cancelReason;

    /**
     * Each callback interface pairs a success method with onFail(errCode, error) for the error
     * path.
     */
    public interface OperateCallback {
        void onSuccess();

        void onFail(int errCode, String error);
    }

    public interface ShareInfoCallback {
        void onSuccess(OrderShareInfo info);

        void onFail(int errCode, String error);
    }

    public interface OrderFinishCallback {
        void onSuccess(int isCoupon, String info);

        void onFail(int errCode, String error);
    }

    public interface AdjustCallback {
        void onSuccess(float adjustPrice, String tips);

        void onFail(int errCode, String error);
    }

    public interface CarLocationCallback {
        void onSuccess(LatLng start, LatLng end);

        void onFail(int errCode, String error);
    }

    public interface CancelInfoCallback {
        void onSuccess(int showTips, String tips);

        void onFail(int errCode, String error);
    }

    /////////////////////////////促销活动/////////////////////////////////////////////
    public List<Promotion> getPromotionsBefore() {
        // Each promotion getter returns null when the order has no activities object; otherwise it
        // returns the list that activities holds.
        if (orderInfo.getActivities() != null) {
            return orderInfo.getActivities().getBefore();
        } else {
            return null;
        }
    }

    public List<Promotion> getPromotionsTotal() {
        if (orderInfo.getActivities() != null) {
            return orderInfo.getActivities().getActivity_total();
        } else {
            return null;
        }
    }

    public List<Promotion> getPromotionsAfter() {
        if (orderInfo.getActivities() != null) {
            return orderInfo.getActivities().getAfter();
        } else {
            return null;
        }
    }

    public List<Promotion> getPromotionsInsurance() {
        if (orderInfo.getActivities() != null) {
            return orderInfo.getActivities().getActivity_insurance();
        } else {
            return null;
        }
    }

    public List<Promotion> getPromotionsRemoteCity() {
        if (orderInfo.getActivities() != null) {
            return orderInfo.getActivities().getActivity_remote_city();
        } else {
            return null;
        }
    }

    public Coupon getCoupon() {
        return orderInfo.getCoupon();
    }

    /**
     * Returns the held object itself, so changes made through it show up in every getter of this
     * Order.
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
