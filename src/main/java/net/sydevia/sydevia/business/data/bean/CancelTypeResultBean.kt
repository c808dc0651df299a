/*
 * Holds a type with its status, check value (default -1) and message.
 */
package net.sydevia.sydevia.business.data.bean

data class CancelTypeResultBean(var type:Int = 0,var status:Boolean = false,var check:Int = -1,var msg:String = "")
