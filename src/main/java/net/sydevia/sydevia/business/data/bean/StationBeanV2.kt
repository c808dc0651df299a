/*
 * Pairs a StationDetailBean store record with a mutable list of address image strings.
 */
package net.sydevia.sydevia.business.data.bean

import java.util.ArrayList

import net.sydevia.sydevia.business.data.station.StationDetailBean

data class StationBeanV2(
        var store_info: StationDetailBean,
        var address_img: ArrayList<String>
)
