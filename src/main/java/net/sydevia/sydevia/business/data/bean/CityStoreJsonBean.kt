/*
 * Pairs a city and its id with a JSON store file's name and URL.
 */
package net.sydevia.sydevia.business.data.bean

data class CityStoreJsonBean(
    var cf_city: String,
    var cf_id: Int,
    var json_store_file_name: String,
    var json_store_file_url: String
)
