/*
 * Carries two integer time values and a message string together.
 */
package net.sydevia.sydevia.business.data.bean

/**
 * As a data class, equality compares all three fields.
 */
data class TempBean(
    var next_time :Int,
    var log_time:Int,
    var message:String
)
