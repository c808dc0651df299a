/*
 * Holds one car selection payload: car info list from order details, car type list, min_send_min,
 * top_tips and arrive_time.
 */
package net.sydevia.sydevia.business.data.bean

import java.util.ArrayList

import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean
import net.sydevia.sydevia.business.data.order_v2.OrderDetail

/**
 * All fields are var, so they can be reassigned after parsing.
 */
data class CarBrandCateBean(
    var car_list: ArrayList<OrderDetail.CarInfo>,
    var cate_list: ArrayList<CarTypeInfoBean>,
    var min_send_min: Int,
    var top_tips: String,
    var arrive_time: String
)
