/*
 * Builds and sends analytics events about car control actions. uploadControl starts from the
 * shared properties returned by getPublicPoint, adds the Bluetooth flags and an optional failure
 * or success text, and tracks the map under the given event id.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.text.TextUtils;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper;
import net.sydevia.sydevia.business.data.user.User;

public class CarPointHelper {

    /**
     * failure_reason and success_type are added only when non-empty; isTbox is stored under
     * is_bluetooth_open.
     */
    public static void uploadControl(String eventid, boolean isTbox, boolean isBluetooth, String failure, String success) {
        HashMap<String, Object> mapValues = getPublicPoint();
        mapValues.put("is_bluetooth_open", isTbox);
        mapValues.put("is_bluetooth_connect", isBluetooth);
        if (!TextUtils.isEmpty(failure)) {
            mapValues.put("failure_reason", failure);
        }
        if (!TextUtils.isEmpty(success)) {
            mapValues.put("success_type", success);
        }
        YGAnalysysHelper.trackMapEvent(null, eventid, mapValues);
    }

    /**
     * Returns a new map on each call. Order fields are added only when the current order detail
     * and its order info both exist, and city only when a city is checked, so the map can be
     * empty.
     */
    public static HashMap<String, Object> getPublicPoint() {
        HashMap<String, Object> mapValues = new HashMap<>();
        if (null != User.get().getCurOrderDetail() && null != User.get().getCurOrderDetail().getOrder_info()) {
            mapValues.put("order_mold", User.get().getCurOrderDetail().getOrder_info().getUseOrderTypeDesc());
            mapValues.put("api_car_brand", User.get().getCurOrderDetail().getOrder_info().getCar_brand());
            mapValues.put("car_location", User.get().getStandardLocationString(User.get().getCurOrderDetail().getCar_info().getLatlng()));
            mapValues.put("order_id", User.get().getCurOrderDetail().getOrder_info().getOrder_id());
        }
        if (User.get().getCheckedCity() != null) {
            mapValues.put("city", User.get().getCheckedCity().getCityInfo().getCf_city());
        }
        return mapValues;
    }
}
