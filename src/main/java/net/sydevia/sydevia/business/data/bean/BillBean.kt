/*
 * Holds one bill entry's amount, description and company, defaulting to zero or empty.
 */
package net.sydevia.sydevia.business.data.bean

data class BillBean(var money: Float = 0F, var info: String = "", var company: String = "") {

}
