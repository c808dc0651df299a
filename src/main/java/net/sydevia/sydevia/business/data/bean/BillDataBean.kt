/*
 * Groups bill entries with a total amount and a count defaulting to one.
 */
package net.sydevia.sydevia.business.data.bean

data class BillDataBean(var all_money: Float = 0F, var count: Int = 1) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var list: List<BillBean>? = null
}
