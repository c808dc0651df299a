/*
 * Supplies a comparator that sorts OrderDetail.CarInfo entries by ascending distanceToMe, smallest
 * first.
 */
package net.sydevia.sydevia.fnframe.utils

import java.util.Comparator

import net.sydevia.sydevia.business.data.order_v2.OrderDetail

object ArrayUtils {
    fun getCarComparator(): java.util.Comparator<OrderDetail.CarInfo> {
        return Comparator { p0, p1 -> p0!!.distanceToMe - p1!!.distanceToMe }
    }
}
