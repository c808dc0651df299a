/*
 * Pairs an insertion-ordered, string-keyed calendar map of untyped values with a list of discount
 * prices.
 */
package net.sydevia.sydevia.business.data.bean

import java.util.LinkedHashMap

data class PreCalendarBean(
        var calendar: LinkedHashMap<String , Any>,
        var discount_list: List<PriceBean>
)
