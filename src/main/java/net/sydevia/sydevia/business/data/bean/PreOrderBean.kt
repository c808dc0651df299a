/*
 * Holds one order record as non-null mutable properties covering car, stores, times, payment,
 * pricing, insurance and the place of use, and derives a map position from the stored latitude and
 * longitude of that place. Money fields mix Float, Double, Int and String, and time fields mix
 * Long and Int, so callers must handle each field's own type rather than assume a shared one.
 */
package net.sydevia.sydevia.business.data.bean

import com.amap.api.maps.model.LatLng
import net.sydevia.sydevia.fnframe.tools.CoordTransform

/**
 * No parameter has a default or accepts null, so every value must be supplied when an instance is
 * built. Because all of them are var and feed the generated equals and hashCode, changing a field
 * alters both, and an instance changed while it is a HashMap key or HashSet member will no longer
 * be found there.
 */
data class PreOrderBean(
    var brand_cate: String,
    var brand_price: Float,
    var car_brand: String,
    var car_image: String,
    var car_plate: String,
    var change_type: Int,
    var city: String,
    var day_price: Float,
    var get_car_type: Int,
    var is_waite_calc: Int,
    var night_power_off_price: String,
    var oil_price: Int,
    var oil_price_desc: String,
    var order_create_time: Long,
    var order_end_time: Long,
    var order_id: Int,
    var order_no: String,
    var order_start_time: Long,
    var order_status: Int,
    var pay_amount: Float,
    var pay_channel: Int,
    var pay_record_id: Int,
    var pay_time: Int,
    var pay_use_lockcar_fee: Int,
    var penalty_money: Int,
    var pin_status: Int,
    var plan_end_time: Long,
    var plan_pay_amount: Float,
    var power_off_price: Double,
    var power_on_price: Double,
    var price_from: Int,
    var price_per_km: Int,
    var price_type: Int,
    var remaining_cost_car_lock: Int,
    var return_store: String,
    var rizu_is_time_out: Int,
    var safe_indemnify: Int,
    var safe_indemnify_amount: Float,
    var safe_indemnify_amount_desc: String,
    var safe_money: Int,
    var send_car_price: Float,
    var send_car_price_discount: Int,
    var start_store: String,
    var total_cost_car_lock: Int,
    var use_car_type: Int,
    var use_day: Int,
    var use_end_time: Int,
    var pay_id: Int,
    var use_memo: String,
    var use_place: String,
    var send_car_desc: String,
    var send_car_money: String,
    var shizu_package_name: String,
    var shizu_package_price: Float,
    var use_time: Long,
    var use_time_type: Int,
    var user_id: Int,
    var use_place_lat: Double,
    var use_place_lng: Double
) {
    // Recomputed from use_place_lat and use_place_lng through CoordTransform.gpsToAmap on each read,
    // so edits to those fields show up on the next read. Being a body property, it is left out of
    // equals, toString and copy.
    val useLatlng: LatLng
        get() = CoordTransform.gpsToAmap(LatLng(use_place_lat, use_place_lng))
}
