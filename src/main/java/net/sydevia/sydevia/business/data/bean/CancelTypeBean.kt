/*
 * Pairs a numeric type code with its text content.
 */
package net.sydevia.sydevia.business.data.bean

data class CancelTypeBean(var type:Int = 0,var content:String = "")
