/*
 * Holds one damage record: an image, an image list, p_id and source.
 */
package net.sydevia.sydevia.business.data.bean


data class OrderDamage(val img: String,val imgs: List<String>,val p_id: String,val source: Int)
