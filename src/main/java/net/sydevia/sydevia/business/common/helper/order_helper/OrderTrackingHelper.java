/*
 * Builds analytics property maps from the order detail and city that User currently holds, and
 * sends a Bluetooth return event with them. buildOrderParams returns a fresh map on each call,
 * which trackBluetoothReturn extends before handing it to AnalyticsHelper.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.text.TextUtils;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.data.user.User;

/**
 * 订单相关埋点辅助类。
 */
public class OrderTrackingHelper {

    /**
     * 构建包含订单信息的参数 Map。
     */
    public static HashMap<String, Object> buildOrderParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Order fields are added only when both the order detail and its order_info exist; with
        // neither an order nor a city, the map comes back empty.
        if (User.get().getCurOrderDetail() != null && User.get().getCurOrderDetail().getOrder_info() != null) {
            params.put("order_mold", User.get().getCurOrderDetail().getOrder_info().getUseOrderTypeDesc());
            params.put("api_car_brand", User.get().getCurOrderDetail().getOrder_info().getCar_brand());
            // The car location also needs car_info and is converted through User's standard
            // location format.
            if (User.get().getCurOrderDetail().getCar_info() != null) {
                params.put("car_location", User.get().getStandardLocationString(User.get().getCurOrderDetail().getCar_info().getLatlng()));
            }
            params.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        }
        if (User.get().getCheckedCity() != null) {
            params.put("city", User.get().getCheckedCity().getCityInfo().getCf_city());
        }
        return params;
    }

    /**
     * 上报蓝牙还车相关埋点。
     */
    public static void trackBluetoothReturn(String trackName, boolean isBluetoothOpen, boolean isBluetoothConnect,
                                            String failureReason, String successType) {
        HashMap<String, Object> params = buildOrderParams();
        params.put("is_bluetooth_open", isBluetoothOpen);
        params.put("is_bluetooth_connect", isBluetoothConnect);
        // The failure reason and success type are added only when non-empty, while both Bluetooth
        // flags are always sent.
        if (!TextUtils.isEmpty(failureReason)) {
            params.put("failure_reason", failureReason);
        }
        if (!TextUtils.isEmpty(successType)) {
            params.put("success_type", successType);
        }
        AnalyticsHelper.trackEventWithProps(null, trackName, params);
    }
}
