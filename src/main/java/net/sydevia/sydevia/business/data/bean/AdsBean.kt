package net.sydevia.sydevia.business.data.bean

/**
 *
 * <p>file desc: 广告位实体<p>
 */
data class AdsBean (
    var active_image: String,
    var active_info: String,
    var admin_id: Int,
    var bg_image: String,
    var channel_type: Int,
    var city: String,
    var content: String,
    var create_time: Int,
    var end_time: Int,
    var font_color: String,
    var id: Int,
    var image: String,
    var img: String,
    var is_del: Int,
    var list_img: String,
    var login_attribute: Int,
    var login_type: Int,
    var memo: String,
    var open_app_type: String,
    var open_type: String,
    var position: Int,
    var show_order: Int,
    var show_type: Int,
    var sort: Int,
    var start_time: Int,
    var type: String,
    var url: String
)
