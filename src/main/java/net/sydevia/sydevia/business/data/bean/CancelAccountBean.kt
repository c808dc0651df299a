/*
 * Carries a code, a message and a time value, all with defaults.
 */
package net.sydevia.sydevia.business.data.bean

data class CancelAccountBean(var code:Int = 0,var msg:String = "", var time:Long = 0)
