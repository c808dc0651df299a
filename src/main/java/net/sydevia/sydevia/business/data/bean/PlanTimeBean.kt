/*
 * Holds start and end times as Long values, both defaulting to zero.
 */
package net.sydevia.sydevia.business.data.bean

data class PlanTimeBean(var start_time:Long = 0L,var end_time:Long = 0L)
