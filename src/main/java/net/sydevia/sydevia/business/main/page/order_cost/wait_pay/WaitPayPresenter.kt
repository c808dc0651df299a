/*
 * Runs the settlement wait flow. settleOrder asks the server to finish the order's cost
 * calculation; on success it stops all timers and opens the order cost page. A failure carries
 * JSON in its reason, from which the presenter takes a message, a lock threshold and a retry
 * delay. It then starts the elapsed-time timer once and, for manual retries only, a refresh
 * cooldown. The two CountdownTimerHelper fields are the shared state: they are created lazily,
 * reused while set, and cleared together by cancelTimers. lockCar sends a separate lock command
 * for the current car.
 */
package net.sydevia.sydevia.business.main.page.order_cost.wait_pay

import com.google.gson.Gson
import net.sydevia.sydevia.app.component.BasePresenter
import net.sydevia.sydevia.app.network.api.NetworkRequester
import net.sydevia.sydevia.business.common.callback.TimeCallback
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper
import net.sydevia.sydevia.business.common.helper.PageNavHelper
import net.sydevia.sydevia.business.data.bean.TempBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils
import net.sydevia.sydevia.fnframe.widget.MToast

class WaitPayPresenter(page: WaitPayPage) : BasePresenter<WaitPayPage>(page) {
    /**
     * Elapsed seconds after which the relock button is shown. It is 0 until set from log_time on
     * each failed settlement.
     */
    private var lockThreshold: Int = 0
    /**
     * Non-null while the elapsed display runs. settleOrder starts the timer only when this is
     * null, so repeated failures do not stack timers.
     */
    private var elapsedTimer: CountdownTimerHelper? = null
    /**
     * Created on the first failed manual retry and reused afterwards; only cancelTimers clears it.
     */
    private var countdownTimer: CountdownTimerHelper? = null


    /**
     * The time argument matters only when the timer is created; later calls restart the existing
     * timer with its original length. Each tick shows millisUntilFinished / 1000, so 29500 ms
     * shows 29, and onFinish re-enables the button.
     */
    fun startCountdown(time: Int) {
        if (countdownTimer == null) {
            countdownTimer = CountdownTimerHelper(time * 1000L, 1000, object : TimeCallback {
                override fun onTick(millisUntilFinished: Long) {
                    getPresenter().holder.updateRefreshButton(false, millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    getPresenter().holder.updateRefreshButton(true, 0)
                }
            })
        }
        countdownTimer!!.start()
    }

    fun settleOrder(isLoad: Boolean) {
        getPresenter().onLeave()
        val params = HashMap<String, String>()
        params["order_id"] = User.get().curOrderDetail.order_info.order_id.toString()
        NetUploadUtils.postCached(params, "/order/finish-order-calc", ObjectResponseTypeToken().type, object : IDataSource.LoadDataCallback<Any> {

            override fun onDataLoaded(data: Any) {
                getPresenter().onEnter()
                // Both timers stop before navigating away, so their callbacks no longer update
                // this page's holder.
                cancelTimers()
                PageNavHelper.openOrderCost(getPresenter(), null)
            }

            override fun onError(code: Int, reason: String?) {
                getPresenter().onEnter()

                // The error reason is read as a JSON body, not plain text, and parsed into
                // TempBean for its message, next_time and log_time.
                if (reason!!.isNotEmpty()) {
                    val gson = Gson()
                    val tempBean = gson.fromJson(reason, TempBean::class.java)
                    if (tempBean != null) {
                        MToast.makeTextFromString(getPresenter().context, tempBean.message, 0).show()
                        val time = tempBean.next_time
                        setLockThreshold(tempBean.log_time)
                        if (getElapsedTimer() == null) {
                            startElapsedTimer()
                        }
                        // The cooldown is skipped on the initial load from onCreate2 and follows
                        // only a refresh that the user pressed.
                        if (!isLoad) {
                            startCountdown(time)
                        }
                    }

                }
            }
        })
    }

    fun cancelTimers() {
        if (elapsedTimer != null) {
            elapsedTimer!!.cancel()
            elapsedTimer = null
        }
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
    }


    fun getLockThreshold(): Int {
        return lockThreshold
    }

    fun getElapsedTimer(): CountdownTimerHelper? {
        return elapsedTimer
    }

    fun startElapsedTimer() {
        val endTime = User.get().curOrderDetail.order_info.order_end_time.toLong()

        // Starts as the seconds since the order's end time, which is read as epoch seconds: with
        // now at 1000000 and an end of 999880, it starts at 120.
        var elapsedSeconds = System.currentTimeMillis() / 1000 - endTime

        // A 360000000 ms (100 hour) timer ticking every 60000 ms, used only for its ticks. Each
        // tick adds 60 seconds, checks the result against the lock threshold and shows
        // elapsedSeconds / 60 as minutes: from 120, a tick gives 180, shown as 3.
        elapsedTimer = CountdownTimerHelper(360000000, 60000, object : TimeCallback {
            override fun onTick(millisUntilFinished: Long) {
                elapsedSeconds += 60
                getPresenter().holder.setAgainLockVisible(elapsedSeconds > getLockThreshold())
                getPresenter().holder.showElapsedTime(elapsedSeconds / 60)
            }

            override fun onFinish() {}
        })
        elapsedTimer!!.start()
    }

    fun lockCar() {
        // Needs both the order detail and its car info; without them only a toast is shown and no
        // request is sent.
        if (User.get().curOrderDetail != null && User.get().curOrderDetail.car_info != null) {
            getPresenter().onLeave()
            val params = HashMap<String, String>()
            params["order_id"] = User.get().curOrderDetail.order_info.order_id.toString()
            params["car_id"] = User.get().curOrderDetail.car_info.car_id
            params["location"] = User.get().standardLatLng
            // The request carries the order, the car, the user's current location and a lock
            // action.
            params["action"] = "lock"
            NetworkRequester.getInstance().sendRequest(params, "/order/control", object : NetworkRequester.Callback<Any> {
                override fun onResult(result: Any?) {
                    getPresenter().onEnter()
                    MToast.makeTextFromString(getPresenter().context, "锁车成功", 0).show()
                }

                override fun onFail(code: Int, reason: String) {
                    getPresenter().onEnter()
                    MToast.makeTextFromString(getPresenter().context, reason, 0).show()
                }
            })
        } else {
            MToast.makeTextFromString(getPresenter().context, "车辆信息异常", 0).show()
        }
    }

    fun setLockThreshold(lockThreshold: Int) {
        this.lockThreshold = lockThreshold
    }
}
