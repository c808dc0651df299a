/*
 * Holds one user's profile, account and usage fields as a single immutable value that other code
 * reads but cannot change after construction.
 */
package net.sydevia.sydevia.business.data.bean

/**
 * Every property is a non-null val, so a value must be supplied for each one when an instance is
 * built. As a data class, equality, hashCode, toString and copy all use every field, and nick_name
 * and nickname count as separate fields.
 */
data class YSFUserBean(val alipay_account: String, val birth_date: String, val coupon_cnt: Int, val create_time: Int,
                       val deposit_status: Int, val face_id_status: Int, val fn_score: Int, val fn_score_time: Int,
                       val gender: String, val headimg_url: String, val id_card_check_status: Int, val is_black_list: Int,
                       val is_show_privilege: Boolean, val level: Int, val money: Double, val need_deposit: Int,
                       val nick_name: String, val nickname: String, val novice: String, val openid: String,
                       val point_url: String, val privilege: String, val sex: Int, val total_odometer: Int,
                       val total_use_car_time: Double, val user_id: Int, val user_name: String, val user_phone_number: String,
                       val user_verify_type: Int, val user_verify_type_ext: Int, val valid_end_time: String, val weixin_nickname: String,
                       val zmxy_open_id: String)
