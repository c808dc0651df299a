/*
 * Presenter for the order-change page: it loads renewal details and a price calendar for the
 * current order, then submits the chosen change. Reading the data property posts to
 * /order/order-renewal; on success it reads priceListRenewal, which posts to /order/calendar, and
 * the parsed PriceBean list is handed to the page's view holder. changeOrder picks transferDay or
 * delayDay from the order's use_time_type, and both lead to goPay on success. Every request reads
 * the order from User.get().curOrderDetail and wraps itself in the page's progress dialog.
 */
package net.sydevia.sydevia.business.main.page.order.order_change

import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.business.data.bean.RenewalBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.order.operate.OrderCreator
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.network.other.CommonRequest
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MToast
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

class OrderChangePre(page: OrderChangePage) : IPagePresenter<OrderChangePage>(page) {
    /**
     * Rebuilt from scratch on each calendar response in initPrice; null until the first calendar
     * response has been parsed.
     */
    private var priceList: MutableList<PriceBean>? = null


    /**
     * Does nothing when there is no current order detail; backTimePosition is sent as its decimal
     * string, e.g. 3 becomes "3".
     */
    fun changeOrder(backTimePosition: Int) {
        if (User.get().curOrderDetail != null) {
            // A use_time_type of 1 goes to delayDay, any other value (e.g. 2) to transferDay.
            if (User.get().curOrderDetail.order_info.use_time_type != 1)
                transferDay(User.get().curOrderDetail.order_info.order_id.toString(), backTimePosition.toString() + "")
            else//延长租还车时间
                delayDay(User.get().curOrderDetail.order_info.order_id.toString(), backTimePosition.toString() + "")
        }
    }

    fun init() {
        // Only reads the property: its getter sends the renewal request, so the page load starts
        // here.
        data
    }

    fun transferDay(order_id: String, use_long: String) {
        getPage()!!.showProgressDialog()
        OrderCreator.transferDay(order_id, use_long, object : Order.OperateCallback {
            override fun onSuccess() {
                getPage()!!.hideProgressDialog()
                goPay()
            }

            override fun onFail(code: Int, reason: String) {
                getPage()!!.hideProgressDialog()
                // This code alone gets the check-auth dialog, whose button opens the auth start
                // page; every other failure only shows the reason as a toast.
                if (code == 60011) {
                    DialogHelper.showCheckAuth(
                        getPage()!!.context, reason, "去认证"
                    ) { PageSwitchHelper.goToStartAuth(getPage()!!.getMyActivity(), false, true) }
                } else {
                    MToast.makeText(getPage()!!.context, reason, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun goPay() {
        // The same bundle is built after either a transfer or a delay, so the cost page cannot
        // tell the two apart from these extras.
        val bundle = Bundle()
        bundle.putString("form_page", "TransForm")
        bundle.putBoolean("isPrePay", true)
        bundle.putBoolean("isChangePay", true)
        PageSwitchHelper.goOrderCostPage(getPage() as BasePage<*, *>, bundle)
    }

    fun delayDay(order_id: String, use_long: String) {
        getPage()!!.showProgressDialog()
        OrderCreator.delayDay(order_id, use_long, object : Order.OperateCallback {
            override fun onSuccess() {
                getPage()!!.hideProgressDialog()
                goPay()
            }

            override fun onFail(code: Int, reason: String) {
                getPage()!!.hideProgressDialog()
                MToast.makeText(getPage()!!.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 获取续租信息
     */
    val data: Unit
        get() {
            val params = HashMap<String?, String>()
            params["order_id"] = "" + User.get().curOrderDetail.order_info.order_id.toString()
            val type: Type =
                object : TypeToken<FNResponseData<RenewalBean>>() {}.type
            getPage()!!.showProgressDialog()
            VolleyRequestUtils.requestData(params, "/order/order-renewal", type, object : IDataSource.LoadDataCallback<RenewalBean> {
                override fun onDataLoaded(bean: RenewalBean) {
                    getPage()!!.hideProgressDialog()
                    // Reading this property sends the calendar request, so prices are fetched only
                    // after the renewal info has loaded; the first dialog is hidden before the
                    // second is shown.
                    priceListRenewal
                    getPage()!!.viewHolder!!.update(bean)
                }

                override fun onError(errorCode: Int, reason: String) {
                    getPage()!!.hideProgressDialog()
                    MToast.makeText(getPage()!!.context, reason, Toast.LENGTH_SHORT).show()
                }
            })
        }

    /**
     * 获取自定义时间选择的金额列表
     */
    val priceListRenewal: Unit
        get() {
            val params = HashMap<String?, String>()
            params["order_id"] = "" + User.get().curOrderDetail.order_info.order_id.toString()
            getPage()!!.showProgressDialog()
            CommonRequest.getInstance().request(params, "/order/calendar", object : CommonRequest.RequestListener<Any> {
                override fun onResult(`object`: Any) {
                    getPage()!!.hideProgressDialog()
                    // The listener hands back an untyped object, so it is serialized back to JSON
                    // text for initPrice to walk key by key.
                    val priceCalendar = Gson().toJson(`object`)
                    initPrice(priceCalendar)
                }

                override fun onFail(errorCode: Int, reason: String) {
                    getPage()!!.hideProgressDialog()
                }
            })
        }

    /**
     * 初始化表格price日期列表信息
     */
    fun initPrice(priceCalendar: String?) {
        try {
            val jsonObject = JSONObject(priceCalendar)
            val iterator = jsonObject.keys()
            // Replacing the list instead of appending keeps repeated loads from duplicating
            // entries.
            priceList = ArrayList()
            var jsonString: String
            var bean: PriceBean
            while (iterator.hasNext()) {
                // Only each key's value is turned into a PriceBean; the keys are dropped, and the
                // list follows JSONObject's key iteration order.
                jsonString = jsonObject.getString(iterator.next())
                bean = Gson().fromJson(jsonString, PriceBean::class.java)
                priceList?.add(bean)
            }
            if (priceList != null) getPage()!!.viewHolder!!.updatePrice(priceList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
