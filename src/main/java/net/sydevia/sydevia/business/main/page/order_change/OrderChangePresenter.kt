/*
 * Drives the order change page: it moves or extends the current order by a number of days and
 * loads the renewal data and price calendar that the page shows. Each request reads the order id
 * from User.get().curOrderDetail. It calls the page's onLeave before sending and onEnter in each
 * callback, so the two stay paired. changeDay chooses between transferOrderDay and delayOrder by
 * the order's use_time_type, and both open the order cost page on success. loadRenewal loads the
 * renewal first and only then chains loadCalendar, whose result parsePrices turns into the
 * holder's price list.
 */
package net.sydevia.sydevia.business.main.page.order_change

import android.os.Bundle
import com.google.gson.Gson
import net.sydevia.sydevia.app.component.BasePresenter
import net.sydevia.sydevia.app.network.api.NetworkRequester
import net.sydevia.sydevia.business.common.callback.VoidCallback
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageNavHelper
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.business.data.bean.RenewalBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.order.operate.OrderCreator
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils
import net.sydevia.sydevia.fnframe.widget.MToast
import org.json.JSONException
import org.json.JSONObject

class OrderChangePresenter(page: OrderChangePage) : BasePresenter<OrderChangePage>(page) {

    /**
     * Replaced by a new list on every parsePrices call and then handed to the holder; it stays
     * null until the first calendar response is parsed.
     */
    private var priceList: MutableList<PriceBean>? = null

    /**
     * Does nothing when there is no current order detail. A use_time_type of 1 goes to delayOrder
     * and any other value goes to transferOrderDay. The day count is sent as its decimal string,
     * so 3 becomes "3".
     */
    fun changeDay(day: Int) {
        if (User.get().curOrderDetail != null) {
            if (User.get().curOrderDetail.order_info.use_time_type != 1) {
                var order_id = User.get().curOrderDetail.order_info.order_id.toString()
                transferOrderDay(order_id, "" + day)
            } else {
                var order_id = User.get().curOrderDetail.order_info.order_id.toString()
                delayOrder(order_id, "" + day)
            }
        }

    }

    /**
     * Extends the order through OrderCreator.delayDay. On failure the page is restored and the
     * server reason is shown as a toast; on success the order cost page opens.
     */
    fun delayOrder(order_id: String, day: String) {
        getPresenter().onLeave()
        OrderCreator.delayDay(order_id, day, object : Order.OperateCallback {
            override fun onFail(code: Int, reason: String) {
                getPresenter().onEnter()
                MToast.makeTextFromString(getPresenter().context, reason, 0).show()

            }

            override fun onSuccess() {
                getPresenter().onEnter()
                openTransferPage()

            }
        })
    }

    /**
     * Requires User.get().curOrderDetail to be set, because the order id is read from it directly.
     */
    fun loadRenewal() {
        val params = HashMap<String, String>()
        val order_id = User.get().curOrderDetail.order_info.order_id.toString()
        params.put("order_id", "" + order_id)
        val type = RenewalResponseTypeToken().type
        getPresenter().onLeave()
        NetUploadUtils.postCached(params, "/order/order-renewal", type, object :
                IDataSource.LoadDataCallback<RenewalBean> {
            override fun onDataLoaded(data: RenewalBean) {
                getPresenter().onEnter()
                // The response can arrive after the page is detached; in that case neither the
                // holder nor the calendar request is touched.
                if (!getPresenter().isAdded) return
                // loadCalendar runs its own onLeave/onEnter cycle, so the page leaves again right
                // after the onEnter above. The prices reach the holder only when that second
                // request returns, after bindData.
                loadCalendar()
                getPresenter().holder.bindData(data)
            }

            override fun onError(code: Int, reason: String) {
                getPresenter().onEnter()
                MToast.makeTextFromString(getPresenter().context, reason, 0).show()
            }


        })
    }

    fun loadCalendar() {
        val params = HashMap<String, String>()
        val order_id = User.get().curOrderDetail.order_info.order_id.toString()
        params.put("order_id", "" + order_id)
        getPresenter().onLeave()
        NetworkRequester.getInstance().sendRequest(params, "/order/calendar", object : NetworkRequester.Callback<Any> {
            override fun onResult(result: Any) {
                getPresenter().onEnter()
                if (!getPresenter().isAdded) return
                // The requester returns an already parsed object, so it is turned back into JSON
                // text for parsePrices to read with org.json.
                var gson = Gson()
                val json = gson.toJson(result)
                parsePrices(json)
            }

            // A failed calendar load only restores the page: no message is shown, and the holder
            // keeps its previous prices.
            override fun onFail(code: Int, reason: String) {
                getPresenter().onEnter()
            }
        })
    }

    /**
     * Both delay and transfer lead here; the bundle flags the order cost page as a prepaid change
     * coming from this form.
     */
    fun openTransferPage() {
        var bundle = Bundle()
        bundle.putString("form_page", "TransForm")
        bundle.putBoolean("isPrePay", true)
        bundle.putBoolean("isChangePay", true)
        PageNavHelper.openOrderCost(getPresenter(), bundle)
    }

    fun reloadRenewal() {
        loadRenewal()
    }

    /**
     * Treats the response as one JSON object. The keys are ignored, and each value becomes one
     * PriceBean. For {"a":{...},"b":{...}} two beans are parsed, and the holder receives a list of
     * two in the order the keys iterate.
     */
    fun parsePrices(json: String) {

        try {
            val jsonObject = JSONObject(json)

            val allKey = jsonObject.keys()
            priceList = ArrayList()
            while (allKey.hasNext()) {
                val key = allKey.next()
                // For a nested object, getString returns its JSON text, which Gson then parses.
                val dayPriceStr = jsonObject.getString(key)
                val dayPrice = Gson().fromJson(dayPriceStr, PriceBean::class.java)
                priceList?.add(dayPrice)
            }
            if (priceList != null) {
                getPresenter().holder.prices = priceList!!
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Moves the order through OrderCreator.transferDay. Error code 60011 shows a dialog whose
     * button opens the certification page; any other failure shows a toast.
     */
    fun transferOrderDay(order_id: String, day: String) {
        getPresenter().onLeave()
        OrderCreator.transferDay(order_id, day, object : Order.OperateCallback {
            override fun onFail(code: Int, reason: String) {
                getPresenter().onEnter()
                if (code == 60011) {
                    DialogHelper.showMessageDialog(getPresenter().context, reason, "去认证", object : VoidCallback {
                        override fun onTrigger() {
                            PageNavHelper.openCertificationChecked(getPresenter().hostActivity, false, true)
                        }
                    })
                } else {

                    MToast.makeTextFromString(getPresenter().context, reason, 0).show()
                }

            }

            override fun onSuccess() {
                getPresenter().onEnter()
                openTransferPage()
            }
        })

    }


}
