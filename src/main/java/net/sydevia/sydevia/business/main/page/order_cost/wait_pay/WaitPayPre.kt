/*
 * Presenter for the wait-pay page: it sends a lock command for the current order's car, asks the
 * server to finish the order's cost calculation, and runs two countdown timers on the page's view
 * holder. A successful check stops both timers and switches to the order cost page. A failed check
 * reads the error text as a TempBean, stores its lock threshold, starts the per-minute lock timer
 * once, and starts the refresh countdown on calls that are not the first. destroyTimer clears both
 * timers so that later calls build new ones.
 */
package net.sydevia.sydevia.business.main.page.order_cost.wait_pay

import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.sydevia.sydevia.business.common.helper.DownTimerHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.impl.DownTimerCallback
import net.sydevia.sydevia.business.data.bean.TempBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.network.other.CommonRequest
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MToast

class WaitPayPre internal constructor(page: WaitPayPage):IPagePresenter<WaitPayPage>(page) {

    var timerHelperLock: DownTimerHelper? = null
    var timerHelperRefresh: DownTimerHelper? = null
    /**
     * Threshold in seconds that the lock timer compares against elapsed seconds; it is replaced by
     * log_time on each failed check.
     */
    var lockTime: Int= 0

    fun lockCar(){
        if (User.get().curOrderDetail != null && User.get().curOrderDetail.car_info != null) {
            page.showProgressDialog()
            val map = HashMap<String, String>()
            map["order_id"] = User.get().curOrderDetail.order_info.order_id.toString()
            map["car_id"] = User.get().curOrderDetail.car_info.car_id
            map["location"] = User.get().standardLatLng
            map["action"] = "lock"
            // Both callbacks hide the progress dialog shown above, so it closes whether the lock
            // succeeds or fails.
            CommonRequest.getInstance().request(map, "/order/control", object : CommonRequest.RequestListener<Any> {
                override fun onResult(result: Any?) {
                    page.hideProgressDialog()
                    MToast.makeText(page.context, "锁车成功", Toast.LENGTH_SHORT).show()
                }

                override fun onFail(errorCode: Int, reason: String) {
                    page.hideProgressDialog()
                    MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                }
            })
        }else{
            MToast.makeText(page.context, "车辆信息异常", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * When first is true, a failed check never starts the refresh countdown.
     */
    fun checkOrder(first:Boolean){
        page.showProgressDialog()
        val map = HashMap<String,String>()
        map["order_id"] = User.get().curOrderDetail.order_info.order_id.toString()
        VolleyRequestUtils.requestData(map,"/order/finish-order-calc",object : TypeToken<FNResponseData<Any>>() {}.type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(data: Any) {
                page.hideProgressDialog()
                // Timers are stopped before leaving, so their ticks stop updating this page's view
                // holder.
                destroyTimer()
                PageSwitchHelper.goOrderCostPage(page,null)
            }

            override fun onError(errorCode: Int, reason: String?) {
                page.hideProgressDialog()
                // An empty reason skips all parsing, leaving lockTime and both timers as they
                // were.
                if(reason!!.length>0) {
                    val temp =Gson().fromJson(reason, TempBean::class.java)
                    if(temp!=null){
                        MToast.makeText(page.context,temp.message,Toast.LENGTH_SHORT).show()
                        val next_time = temp.next_time
                        lockTime = temp.log_time
                        // The lock timer is created only once; later failures just update
                        // lockTime, which the running tick reads again each minute.
                        if(timerHelperLock==null){
                            initLockTime()
                        }
                        if(!first){
                            changeRefreshBtn(next_time)
                        }
                    }
                }
            }

        })
    }


    fun initLockTime(){
        val order_end_time = User.get().curOrderDetail.order_info.order_end_time
        // seconds elapsed since the order ended, advanced by one minute per tick
        var lockTimeSecond = System.currentTimeMillis()/1000 - order_end_time.toLong()
        // Runs 6000 minutes with a tick every 60,000 ms and does nothing on finish. Example: order
        // ended 300 s ago and lockTime is 600, so the first tick gives 360 (6 minutes, relock
        // hidden), and 660 on the sixth tick is the first value over 600.
        timerHelperLock = DownTimerHelper(6000*60*1000L, 60 * 1000L, object : DownTimerCallback {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                lockTimeSecond+=60
                page.viewHolder.setAgainLockVisible(lockTimeSecond>lockTime)
                page.viewHolder.showElapsedTime(lockTimeSecond/60)

            }
        })
        timerHelperLock!!.startTimer()
    }

    /**
     * time is in seconds, so 30 gives a 30,000 ms countdown showing remaining seconds with the
     * button disabled, then enables it at finish; an existing timer keeps the duration it was
     * built with.
     */
    fun changeRefreshBtn(time:Int){
        if(timerHelperRefresh==null){
            timerHelperRefresh = DownTimerHelper(1000*time.toLong(), 1000, object : DownTimerCallback {
                override fun onFinish() {
                    page.viewHolder.updateRefreshButton(true,0)
                }

                override fun onTick(millisUntilFinished: Long) {
                    page.viewHolder.updateRefreshButton(false,millisUntilFinished/1000)
                }
            })
        }
        timerHelperRefresh!!.startTimer()
    }


    /**
     * Nulling the fields lets initLockTime and changeRefreshBtn create fresh timers on their next
     * calls.
     */
    fun destroyTimer() {
        if (timerHelperLock != null) {
            timerHelperLock!!.destroyTimer()
            timerHelperLock = null
        }
        if(timerHelperRefresh != null){
            timerHelperRefresh!!.destroyTimer()
            timerHelperRefresh = null
        }
    }
}
