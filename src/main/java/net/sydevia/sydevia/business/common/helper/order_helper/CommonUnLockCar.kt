/*
 * Drives a Bluetooth exchange with a car's onboard box for the current order and reports the
 * outcome to the server. checkGetCarStatus stores the caller's callback and connects over
 * Bluetooth; once connected, getCarStatus fetches commands from /bluetooth/car-status, sends them
 * over Bluetooth, starts a countdown and subscribes to EventBus. onEventMainThread receives the
 * box's reply, tears down the timer and subscription through destroy, and reportData posts the
 * reply to /bluetooth/report-data, retrying once. The stored callback finishes with null on a
 * normal report, with the response when the server flags an exception, or with an error from any
 * failed step or the timeout. getTBoxStartCommand and getAuthCommand stand apart, answering their
 * own callbacks and saving key data on User.
 */
package net.sydevia.sydevia.business.common.helper.order_helper

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.gson.reflect.TypeToken

import de.greenrobot.event.EventBus

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper
import net.sydevia.sydevia.business.common.bluetooth.CheckoutData
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData
import net.sydevia.sydevia.business.common.bluetooth.impl.BleResultCallback
import net.sydevia.sydevia.business.common.helper.DownTimerHelper
import net.sydevia.sydevia.business.common.impl.DownTimerCallback
import net.sydevia.sydevia.business.common.impl.ResultCallback
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.tbox.EndOrderBean
import net.sydevia.sydevia.business.data.tbox.StartOrderBean
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.tools.CoordTransform
import net.sydevia.sydevia.fnframe.tools.MLog
import net.sydevia.sydevia.fnframe.utils.CommonUtils
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

/**
 * Holds one car-status exchange at a time: the flags and type below are shared by the Bluetooth
 * callback, the network callbacks, the timer and the event handler, so a new checkGetCarStatus
 * overwrites the state of any exchange still running.
 */
class CommonUnLockCar(
    private val page: BasePage<*, *>,
    private val mac: String?,
    private val takeCar: Boolean,
    private val startOrder: Boolean
) {
    /**
     * Set true only when the connection fails, so any later onBleConnect report for the same
     * attempt is ignored; a successful connection leaves it false.
     */
    var hasConnectResult = false
    /**
     * False from the start of getCarStatus until the commands have been sent; while it is false,
     * an onBleCommands report is turned into a timeout error.
     */
    var hasStartTimer = false
    /**
     * Set by destroy and cleared by getCarStatus; the countdown's onFinish checks it so that it
     * reports nothing once the exchange has been destroyed.
     */
    var hasDestroy = false
    /**
     * Kind of status check, taken from getCarStatus and sent unchanged as the type field of the
     * report.
     */
    var type = 0
    /**
     * Result sink for the car-status flow, set by checkGetCarStatus; every later step calls it
     * with ?., so if no callback is set, results and errors are dropped.
     */
    var callback: ResultCallback<Any?>? = null
    /**
     * Created lazily by startTimer and released by destroy.
     */
    private var timerHelper: DownTimerHelper? = null
    /**
     * Asks the order to start the box and, on success, turns the command strings stored on
     * User.get().startOrder into a list for both the callback and CommonUtils.keySelfDayCommond.
     */
    fun getTBoxStartCommand(tryConnectBlue: Boolean, callback: ResultCallback<ArrayList<String?>?>?) {
        val carDetail = User.get().curOrderDetail
        carDetail.startTbox(object : Order.OperateCallback {
            override fun onFail(code: Int, reason: String) {
                callback?.onError(code, reason)
            }

            override fun onSuccess() {
                val key = User.get().startOrder.key
                val key_commond = User.get().startOrder.key_commend
                val commends = User.get().startOrder.commends
                if (commends != null) {
                    val keyDatas = CheckoutData.transDatas(commends) as ArrayList<String?>
                    callback?.callback(keyDatas)
                    CommonUtils.keySelfDayCommond = keyDatas
                } else {
                    // With no commands the caller still gets a callback, with an empty list, and
                    // CommonUtils.keySelfDayCommond keeps its previous value.
                    callback?.callback(ArrayList())
                }
                // The key and its command are saved only when the key is non-empty, and the
                // connection attempt sits inside the same check, so an empty key never triggers a
                // connect even with tryConnectBlue set.
                if (!TextUtils.isEmpty(key)) {
                    val keyData = CheckoutData.transKeyData(key)
                    User.get().saveExcuteKey(keyData)
                    val commondData = CheckoutData.transData(key_commond)
                    User.get().saveExcuteKeyCommend(commondData)
                    if (tryConnectBlue) {
                        BluetoothHelper.getInstance().tryToConnectBlueTooth(false, mac, null)
                    }
                }
            }
        })
    }

    /**
     * Entry point of the status flow: stores callback for all later steps, then waits for the
     * connection result before asking the server for commands. The value 1 passed on connect goes
     * out as the bluetooth field of the request.
     */
    fun checkGetCarStatus(type: Int, callback: ResultCallback<Any?>) {
        this.callback = callback
        hasConnectResult = false //是否已经得到连接结果
        BluetoothHelper.getInstance().tryToConnectBlueTooth(true, mac, object : BleResultCallback {
            override fun onBleConnect(isConnect: Boolean) {
                BluetoothHelper.getInstance().destoryGuardThread() //获取连接结果就告诉守护线程不要再报错了
                if (hasConnectResult) return
                if (isConnect) {
                    getCarStatus(type, 1)
                } else {
                    callback.onError(-1, "连接蓝牙失败")
                    hasConnectResult = true
                }
            }

            // A command result arriving here rather than through EventBus is treated as a timeout,
            // but only before getCarStatus has sent its commands.
            override fun onBleCommands(event: BleResultData) {
                BluetoothHelper.getInstance().destoryGuardThread()
                if (!hasStartTimer) callback.onError(-1, "蓝牙执行超时了")
            }

            // Declined Bluetooth ends the flow with an error; hasConnectResult is left unchanged.
            override fun onUserReject() {
                callback.onError(-1, "用户已拒绝开启蓝牙")
            }
        })
    }

    /**
     * Builds the /bluetooth/car-status request from the current order's ids and location; if
     * commands come back, it runs them over Bluetooth and waits for the reply event or the
     * timeout. Resetting hasStartTimer and hasDestroy here rearms the guards in onBleCommands and
     * in the timer for this exchange.
     */
    private fun getCarStatus(type: Int, bluetooth: Int) {
        this.type = type
        val detail = User.get().curOrderDetail
        val map = HashMap<String, String?>()
        map["order_id"] = detail.order_info.order_id.toString()
        map["car_id"] = detail.car_info.car_id.toString()
        val latLng = User.get().latestLatlng
        if (latLng != null) {
            // computeOffset receives longitude first, and its result is joined as index 1 and then
            // index 0, so a result [a, b] is sent as the string "b,a".
            val latlng = CoordTransform.computeOffset(latLng.longitude, latLng.latitude)
            map["location"] = latlng[1].toString() + "," + latlng[0]
        } else {
            map["location"] = "11"
        }
        hasStartTimer = false
        hasDestroy = false
        map["bluetooth"] = bluetooth.toString()
        VolleyRequestUtils.requestData(
            map,
            "/bluetooth/car-status",
            TypeToken.getParameterized(
                FNResponseData::class.java,
                EndOrderBean::class.java
            ).type,
            object : IDataSource.LoadDataCallback<EndOrderBean> {
                override fun onDataLoaded(data: EndOrderBean) {
                    // An empty or null command list ends the flow with an error and starts neither
                    // the timer nor the subscription.
                    if (data.commends != null && data.commends.size > 0) {
                        val keyDatas = CheckoutData.transDatas(data.commends)
                        BluetoothHelper.getInstance().startGuardThread(2, 7)
                        BluetoothHelper.getInstance().executeCommandsNew(7, keyDatas, 0)
                        // Marked before the timer starts, so from now on an onBleCommands report
                        // no longer counts as a timeout.
                        hasStartTimer = true
                        startTimer()
                        // The isRegistered check keeps repeated status requests from registering
                        // the same object twice; the matching unregister happens in
                        // onEventMainThread, the timer or destroy.
                        if (!EventBus.getDefault().isRegistered(this@CommonUnLockCar)) {
                            MLog.e("###########CommonUnLockCar注册了消费事件")
                            EventBus.getDefault().register(this@CommonUnLockCar)
                        }
                    } else {
                        callback?.onError(-1, "没有返回车辆状态指令")
                    }
                }

                // Network failures pass straight through with the server's code and reason.
                override fun onError(errorCode: Int, reason: String) {
                    callback?.onError(errorCode, reason)
                }
            })
    }

    /**
     * Unregisters only on a 2094 or 2095 result event, so each registration handles at most
     * one result; a later result needs a new car-status request.
     */
    fun onEventMainThread(event: BaseEventMsg) {
        if (event.tag1 != FNPageConstant.TAG_TBOX_BACK && event.tag1 != FNPageConstant.TAG_TBOX_BACK_FAIL) return
        EventBus.getDefault().unregister(this)
        MLog.e("###########CommonUnLockCar消费事件解除")
        // Both outcomes stop the guard thread and call destroy before going on, so the countdown
        // cannot later report a timeout for an exchange that already ended.
        if (event.tag1 == FNPageConstant.TAG_TBOX_BACK) {
            BluetoothHelper.getInstance().destoryGuardThread()
            val result_data = event.tag2
            destroy()
            // tag2 carries the box's reply, which is reported as it is; passing false allows
            // reportData one retry.
            reportData(result_data, false)
        } else if (event.tag1 == FNPageConstant.TAG_TBOX_BACK_FAIL) {
            BluetoothHelper.getInstance().destoryGuardThread()
            destroy()
            callback?.onError(-1, "蓝牙透传数据不对")
        }
    }

    /**
     * Builds the timer on first use and reuses it afterwards; it is created with 10000 and 1000,
     * and onTick does nothing, so only onFinish has any effect.
     */
    private fun startTimer() {
        if (timerHelper == null) {
            timerHelper = DownTimerHelper(
                10000,
                1000,
                object : DownTimerCallback {
                    override fun onFinish() {
                        // After destroy the expiry is ignored; otherwise the subscription is
                        // dropped and the caller gets a timeout error, so a reply arriving later
                        // is not handled.
                        if (hasDestroy) return
                        if (EventBus.getDefault().isRegistered(this@CommonUnLockCar)) {
                            EventBus.getDefault().unregister(this@CommonUnLockCar)
                        }
                        callback?.onError(-1, "等待透传消息超时")
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                })
        }
        timerHelper!!.startTimer()
    }

    /**
     * Posts the box reply with the order ids, the stored type and the location to
     * /bluetooth/report-data. When retry is false, a failed request is sent once more with retry
     * true, and only that second failure reaches the caller: two failures in a row give a single
     * onError with the second error's code and reason.
     */
    private fun reportData(commendResult: String, retry: Boolean) {
        if (User.get().curOrderDetail != null) {
            val detail = User.get().curOrderDetail
            val map = HashMap<String, String?>()
            map["car_id"] = detail.car_info.car_id.toString()
            map["order_id"] = detail.order_info.order_id.toString()
            map["type"] = type.toString()
            val latLng = User.get().latestLatlng
            if (latLng != null) {
                val latlng = CoordTransform.computeOffset(latLng.longitude, latLng.latitude)
                map["location"] = latlng[1].toString() + "," + latlng[0]
            } else {
                map["location"] = "11"
            }
            map["data"] = commendResult
            VolleyRequestUtils.requestData(
                map,
                "/bluetooth/report-data",
                TypeToken.getParameterized(
                    FNResponseData::class.java,
                    EndOrderBean::class.java
                ).type,
                object : IDataSource.LoadDataCallback<EndOrderBean> {
                    override fun onDataLoaded(data: EndOrderBean) {
                        // When the server flags an exception the caller gets the response, once
                        // the dialog is confirmed; otherwise it gets null, so a null result means
                        // the report was accepted with no exception.
                        if (data.isException) {
                            showExceptionDialog(data)
                        } else {
                            callback?.callback(null)
                        }
                    }

                    override fun onError(errorCode: Int, reason: String) {
                        if (retry) {
                            callback?.onError(errorCode, reason)
                        } else {
                            reportData(commendResult, true)
                        }
                    }
                })
        } else {
            // Without a current order nothing is sent and the caller gets an error.
            callback?.onError(-1, "没有找到订单信息")
        }
    }

    /**
     * Safe to call more than once; the timer and event subscription are released and a later
     * startTimer builds a new timer.
     */
    fun destroy() {
        hasDestroy = true
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (timerHelper != null) {
            timerHelper!!.destroyTimer()
            timerHelper = null
        }
    }

    /**
     * Calls User.get().clearBlueKey before requesting /bluetooth/get-auth. The response goes to
     * the caller whether or not it holds a key; a new key and its command are saved only when the
     * key is non-empty.
     */
    fun getAuthCommand(callback: ResultCallback<Any?>) {
        User.get().clearBlueKey()
        val carDetail = User.get().curOrderDetail
        val map = HashMap<String, String?>()
        map["order_id"] = carDetail.order_info.order_id.toString()
        VolleyRequestUtils.requestData(
            map,
            "/bluetooth/get-auth",
            TypeToken.getParameterized(
                FNResponseData::class.java,
                StartOrderBean::class.java
            ).type,
            object : IDataSource.LoadDataCallback<StartOrderBean> {
                override fun onDataLoaded(data: StartOrderBean) {
                    val key = data.key
                    val key_commend = data.key_commend
                    if (!TextUtils.isEmpty(key)) {
                        val keyData = CheckoutData.transKeyData(key)
                        User.get().saveExcuteKey(keyData)
                        val commondData = CheckoutData.transData(key_commend)
                        User.get().saveExcuteKeyCommend(commondData)
                    }
                    callback.callback(data)
                }

                override fun onError(errorCode: Int, reason: String) {
                    callback.onError(errorCode, reason)
                }
            })
    }

    //是否存在不满足条件的异常状态
    private fun showExceptionDialog(data: EndOrderBean) {
        // Without an activity no dialog can be shown, so the caller gets the response at once;
        // with one, the dialog is built inside runOnUiThread.
        if (page.activity != null) {
            val activity: FragmentActivity? = page.activity
            activity?.runOnUiThread(Runnable {
                // The dialog cannot be closed by touching outside it or by Back, so the confirm
                // button is the only way on, and the caller's callback runs only from that click.
                val dialog = CommonCustomDialog.Builder(page.activity)
                    .setCancelTouchEnable(false)
                    .setCancelableBack(false)
                    .setLightLev(0.6f)
                    .setWidthDp(280)
                    .setView(R.layout.dialog_tips_keyword)
                    .build()
                val title = dialog.view.findViewById<TextView>(R.id.tv_title)
                val content = dialog.view.findViewById<TextView>(R.id.tv_content)
                val confirm = dialog.view.findViewById<TextView>(R.id.tv_dialog_confirm)
                // Centres the content view within its LinearLayout parent and its text within the
                // view; the cast expects the layout to place tv_content in a LinearLayout.
                val contentParams = content.layoutParams as LinearLayout.LayoutParams
                contentParams.gravity = Gravity.CENTER_HORIZONTAL
                content.layoutParams = contentParams
                content.gravity = Gravity.CENTER
                title.text = "车辆状态异常"
                content.text = data.exceptionTips
                confirm.text = "确定"
                dialog.view.findViewById<View>(R.id.tv_dialog_confirm).setOnClickListener { v ->
                    dialog.dismiss()
                    callback?.callback(data)
                }
                dialog.show()
            })
        } else {
            callback?.callback(data)
        }
    }

    /**
     * When the helper reports no connection, scanning is switched off on the adapter if there is
     * one, and the existing Bluetooth link is disconnected.
     */
    private fun checkHasBlueConnect() {
        if (!BluetoothHelper.getInstance().isConnected) {
            MLog.e("#####尝试断开重连")
            val blueToothInstance = BluetoothHelper.getInstance().getBlueToothInstance()
            if (blueToothInstance != null) {
                val adapter = blueToothInstance.myBluetoothAdapter
                adapter?.enable_scan(false)
            }
            BluetoothHelper.getInstance().blueToothInstance.disconnectBluetooth()
        }
    }

    companion object {
        const val CAR_STATUS_START = 1
        const val CAR_STATUS_BEFORE_BACK_PHOTO = 2
        const val CAR_STATUS_AFTER_BACK_PHOTO = 3
        const val TAG_PASS_ON = 100
    }
}
