/*
 * Stores a city configuration JSON string in preferences under one fixed key, and reads it back
 * parsed into a CityConfigBean with Gson.
 */
package net.sydevia.sydevia.fnframe.utils

import com.google.gson.Gson

import net.sydevia.sydevia.business.data.bean.CityConfigBean
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder

object CityConfigUtils {

    fun setCityConfig(config: String){
        val context = ContextHolder.getInstance().applicationContext
        PreferenceUtils.putString(context,"cache_city_config",config)
    }

    fun getCityConfig() :CityConfigBean? {
        val context = ContextHolder.getInstance().applicationContext
        val string = PreferenceUtils.getString3(context, "cache_city_config")
        // Gson returns null for a null or empty string, so the return type is nullable.
        return Gson().fromJson<CityConfigBean>(string,CityConfigBean::class.java)
    }
}
