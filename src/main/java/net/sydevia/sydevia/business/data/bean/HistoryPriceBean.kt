package net.sydevia.sydevia.business.data.bean

//历史账单的bean
data class HistoryPriceBean(
    var rizudays:Int,
    var shizu_time_long:Int,
    var power_on_time_total:Int,
    var power_off_time_total:Int,
    var shizu_account:Float,
    var rizu_account:Float,
    var power_on_money_total:Float,
    var power_off_money_total:Float,
    var shizu_list : List<HourOrderBean>
) {
    /** Hour package bought with the order (OrderHistoryPage shows it when the name is set). */
    var shizu_package_name: String? = null
    var shizu_package_price: Float = 0f
}
