/*
 * Describes one package entry: id, enable flag, name, content, duration, price, tag, type and
 * remark.
 */
package net.sydevia.sydevia.business.data.bean


/**
 * Every field has a default, so it can be built without arguments; ints default to -1, strings
 * empty.
 */
data class HourMealBean(var id:Int =-1,var is_enable:Int= -1,
                        var package_content:String = "",var package_duration:Int= -1 ,
                        var package_name: String = "",var package_price: String = "",
                        var package_tag: String = "",var package_type: Int = -1,var remark:String = "" )
