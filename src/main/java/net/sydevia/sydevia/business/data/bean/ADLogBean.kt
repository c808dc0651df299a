/*
 * Builds one ad click record and uploads it at most once each time it is armed. initData fills the
 * click fields, makes a new random trace id and arms canUpload. uploadADLog then disarms it, sets
 * out_time and action_type, and hands the bean to CommonHelper.
 */
package net.sydevia.sydevia.business.data.bean

import com.google.gson.Gson

import java.util.UUID

import net.sydevia.sydevia.business.common.helper.CommonHelper

class ADLogBean {

    var click_time:Long = 0L
    var out_time:Long = 0L
    var ad_position_id:Int = -1
    var ad_position_desc = ""
    var activity_id = -1
    var trace_id = ""
    var activity_url = ""
    var action_type = ""

    var canUpload = false

    fun initData(click_time:Long,positionID:Int,positionDesc:String,actID:Int,actUrl:String):ADLogBean{
        canUpload = true
        this.click_time = click_time
        this.ad_position_id = positionID
        this.ad_position_desc = positionDesc
        this.activity_id = actID
        this.activity_url = actUrl
        trace_id = UUID.randomUUID().toString()
        return this
    }

    fun getWebData():String{
        // All values are sent as strings; the -1 id defaults remain if initData was never called.
        return Gson().toJson(hashMapOf(Pair("trace_id",trace_id), Pair("activity_id",activity_id.toString()), Pair("ad_position_id",ad_position_id.toString())))
    }

    fun uploadADLog(action_type:String){
        if (!canUpload) return
        canUpload = false
        // out_time is in whole seconds, e.g. 12345678 ms becomes 12345.
        out_time = System.currentTimeMillis()/1000
        this.action_type = action_type
        CommonHelper.uploadADLog(this)
    }
}
