package net.sydevia.sydevia.business.data.bean

//点击公告栏传递的数据
data class NoticeBean(
    var notice_str: String,
    var notice_type: Int = -1,
    var type:String,
    var url: String
)
