/*
 * Presents one pre-booked order plan on LookPreOrderPage: it loads the plan, cancels its order,
 * opens payment and lets the user move the plan's use time. init must succeed before the other
 * calls are useful, because it fills plan_id, preOrderBean and orderID, which the later requests
 * read. Changing the time runs as a chain: loadTime fetches the allowed window, showPickTimeDialog
 * takes the user's pick, checkUseTime asks the server to validate it, and commitUseTime saves it
 * and then calls init to reload the page. Each request shows the page's progress dialog, and its
 * callbacks hide it again.
 */
package net.sydevia.sydevia.business.main.page.order.lookPreOrder

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.helper.order_helper.UserCarHelper
import net.sydevia.sydevia.business.common.impl.CallBackListener
import net.sydevia.sydevia.business.common.impl.CallBackListenerData
import net.sydevia.sydevia.business.common.impl.DialogListener
import net.sydevia.sydevia.business.data.bean.PlanTimeBean
import net.sydevia.sydevia.business.data.bean.PreOrderBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.order.bean.OrderInfo
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.common.BaseMainPresenter
import net.sydevia.sydevia.business.main.common.OrderHelper
import net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new.BottomSheetLayoutHelper
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.MToast

class LookPreOrderPre(page: LookPreOrderPage) : BaseMainPresenter<LookPreOrderPage>(page) {

    /**
     * Order id of the loaded plan, written by init and sent by cancelOrder and realCancel; it
     * stays 0 until a load succeeds.
     */
    var orderID: Int = 0
    /**
     * Plan id of the last successful load; loadTime, checkUseTime and commitUseTime all send it,
     * so before init succeeds they send 0.
     */
    private var plan_id: Int = 0
    /**
     * Last loaded plan; checkUseTime compares a picked time against its use_time.
     */
    private var preOrderBean: PreOrderBean? = null

    /**
     * Fetches the plan by id, renders it through the page's view holder, then caches the id, the
     * plan and its order id. On error only a toast is shown and the cached values stay as they
     * were.
     */
    fun init(planID: Int) {
        val params = HashMap<String, String>()
        params["plan_id"] = planID.toString()
        val type = object : TypeToken<FNResponseData<PreOrderBean>?>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(params, "/order-record-plan/get-plan-info-byid", type, object : IDataSource.LoadDataCallback<PreOrderBean> {
            override fun onDataLoaded(preOrderBean: PreOrderBean) {
                page.hideProgressDialog()
                page.viewHolder.updateUI(preOrderBean)
                plan_id = planID
                this@LookPreOrderPre.preOrderBean = preOrderBean
                orderID = preOrderBean.order_id
            }

            override fun onError(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Asks the server whether the order can be cancelled and, if so, shows a confirmation dialog
     * whose confirm button runs realCancel.
     */
    fun cancelOrder() {
        page.showProgressDialog()
        OrderHelper.checkCancel(orderID, object : Order.CancelInfoCallback {
            override fun onSuccess(money: Int, message: String) {
                page.hideProgressDialog()
                // Clears the user's selected car as soon as the check passes, before the user
                // confirms.
                User.get().seclectCar = null
                // A blank message from the server is replaced by a fixed default text, so the
                // dialog always shows some message.
                if (TextUtils.isEmpty(message)) {
                    OrderHelper.showNewDialog(page, "每天只能取消三次哦", object : MOnclickListener() {
                        override fun doClick(view: View) {
                            realCancel()
                        }
                    })
                } else {
                    OrderHelper.showNewDialog(page, message, object : MOnclickListener() {
                        override fun doClick(view: View) {
                            realCancel()
                        }
                    })
                }
            }

            override fun onFail(code: Int, reason: String) {
                page.hideProgressDialog()
                // Error code 60009 is handled by OrderHelper.finishOrder instead of a toast.
                if (code == 60009) {
                    OrderHelper.finishOrder(page)
                } else {
                    MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Performs the cancellation for orderID; on success the app goes back to its initial page
     * through ToggleHelper.
     */
    internal fun realCancel() {
        UserCarHelper.cancelOrder(
                false, orderID, 1, "",
                object : UserCarHelper.SimpleCallBack<OrderInfo> {
                    override fun onSuccess(orderInfo: OrderInfo?) {
                        page.hideProgressDialog()
                        ToggleHelper.gotoInitPage(page.activity)
                    }

                    override fun onFail(errorCode: Int, reason: String?) {
                        page.hideProgressDialog()
                        MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                    }
                }
        )
    }

    /**
     * A non-positive pay id stops here with a toast and no page switch.
     */
    fun goPay(payid: Int) {
        if (payid <= 0) {
            StringUtils.showToast("未获取到支付信息")
            return
        }
        // The pay id is stored on the user as a string; the bundle then tells the cost page to
        // open in pre-pay mode.
        User.get().setPayId(payid.toString())
        val bundle = Bundle()
        bundle.putInt("type", 1)
        bundle.putBoolean("isPrePay", true)
        PageSwitchHelper.goOrderCostPage(page, bundle)
    }

    /**
     * Fetches the window in which the use time may be moved and opens the time picker over it. A
     * oneDay value of 1 pushes the earliest choice one day later.
     */
    fun loadTime(oneDay: Int, selectTime: Long) {
        val params = HashMap<String, String>()
        params["plan_id"] = plan_id.toString()
        val type = object : TypeToken<FNResponseData<PlanTimeBean>?>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(params, "/order-record-plan/get-update-plan-time", type, object : IDataSource.LoadDataCallback<PlanTimeBean> {
            override fun onDataLoaded(planTimeBean: PlanTimeBean) {
                if (page == null) return
                page.hideProgressDialog()
                var start = planTimeBean.start_time
                var end = planTimeBean.end_time
                // The server sends times in seconds; an empty or inverted window shows a toast and
                // no picker.
                if (start >= end) {
                    StringUtils.showToast("结束时间必须大于开始时间")
                    return
                }
                // Converts to milliseconds. Example: start 1000 s and end 5000 s give start
                // 1,000,000 ms, or 87,400,000 ms when oneDay is 1, and end 4,999,000 ms.
                start *= 1000
                if (oneDay == 1) {
                    start += 24 * 60 * 60 * 1000
                }
                // One second is taken off the end so the picker's last choice falls just before
                // the window closes.
                end = end * 1000 - 1000
                // The picker opens only while the page is still attached, since the response may
                // arrive after the user has left.
                if (page!!.isAdded()) {
                    showPickTimeDialog(false, start, end, "", 0, null, selectTime)
                }

            }

            override fun onError(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Opens the bottom-sheet picker between startTime and endTime with selectTime preselected; a
     * zero bound returns without showing anything.
     */
    fun showPickTimeDialog(isTakeSafe: Boolean, startTime: Long, endTime: Long,
                           title: String, minuteScale: Int, holidays: JsonObject?, selectTime: Long) {
        if (startTime == 0L || endTime == 0L) {
            return
        }
        BottomSheetLayoutHelper(page, page.context)
                .showPickTimeDialogForWhole(startTime, endTime, title, 0, holidays, selectTime, object : CallBackListenerData {
                    override fun callBack(o: Any?) {
                        (o as MDateTimePicker).let { dateTimePicker ->
                            val mills = dateTimePicker.getTimeInMills()
                            // The picker gives milliseconds, and the server checks take seconds.
                            checkUseTime(mills / 1000)
                        }
                    }
                })
    }

    /**
     * Asks the server whether the picked time, in seconds, is allowed. If it is, the user must
     * confirm before commitUseTime saves it.
     */
    private fun checkUseTime(time: Long) {
        // Picking the time the plan already has does nothing, so no request is sent.
        if (preOrderBean != null && time == preOrderBean!!.use_time) {
            return
        }
        val params = HashMap<String, String>()
        params["plan_id"] = plan_id.toString()
        // use_time is sent only when a plan has been loaded; otherwise the check request carries
        // plan_id alone.
        preOrderBean?.let {
            params["use_time"] = time.toString()
        }
        val type = object : TypeToken<FNResponseData<Any>?>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(params, "/order-record-plan/update-plan-use-time-check", type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(t: Any) {
                page.hideProgressDialog()
                val message = "确认用车时间变更为\n" + TimeUtil.timeFormat(time, TimeUtil.yyyy_MM_dd_HH_mm) + "?"
                DialogHelper.showCommonDialog(page.context, "提示", message, "取消", "确认", object : DialogListener {
                    override fun onSure() {
                        commitUseTime(time)
                    }

                    override fun onCancel() {

                    }
                })
            }

            override fun onError(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                // A refused check is shown as a one-button dialog with the server's reason.
                showTips(errorCode, reason)
            }
        })
    }

    /**
     * Shows tip in a dialog that closes on its single button and does nothing more.
     */
    internal fun showTips(code: Int, tip: String) {
        DialogHelper.showRecommendPoint(page.context, "提示", tip, "我知道了", -1, false, object : CallBackListener {
            override fun callBack() {

            }
        })
    }

    /**
     * Saves the new use time and, on success, reloads the plan through init so the page shows the
     * updated time.
     */
    internal fun commitUseTime(time: Long) {
        val params = HashMap<String, String>()
        params["plan_id"] = plan_id.toString()
        params["use_time"] = time.toString()
        val type = object : TypeToken<FNResponseData<Any>?>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(params, "/order-record-plan/update-plan-order-use-time", type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(t: Any) {
                init(plan_id)
            }

            override fun onError(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
