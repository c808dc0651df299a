package net.sydevia.sydevia.business.data.bean

//订单时间实体bean
data class OrderTimeBean(
    var use_time_type:Int,
    var shizu_used_time:Int,
    var rizu_timeout_time:Int
)
