/*
 * Routes the user to the page that matches their current order. switchOrder fetches the current
 * order, passes User.get().curOrderDetail to the optional callback, then calls startSwitchPage.
 * startSwitchPage runs a two-link handler chain to pick the next page class and replaces the given
 * page with it. Both methods read order state from the User singleton rather than from parameters.
 * So startSwitchPage can also be called on its own once curOrderDetail is set.
 */
package net.sydevia.sydevia.business.common.helper.order_helper

import android.os.Bundle
import android.text.TextUtils

import net.sydevia.sydevia.business.common.impl.ResultCallback
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.order_v2.OrderDetail
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage
import net.sydevia.sydevia.business.main.page.order_cost.wait_pay.WaitPayPage
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage
import net.sydevia.sydevia.business.main.service.gotoNextPage.NextPageHandler
import net.sydevia.sydevia.business.main.service.gotoNextPage.nextPageModel.NormaOrderHandler
import net.sydevia.sydevia.business.main.service.gotoNextPage.nextPageModel.PreOrderHandler
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage

object SwitchOrderPageHelper {


    fun switchOrder(page: BasePage<*, *>, callback: ResultCallback<OrderDetail>?) {
        val user = User.get()
        // Without an access token nothing is requested, and the callback gets neither a success
        // nor an error call.
        if (TextUtils.isEmpty(user.accessToken)) {
            return
        }
        Order.requestCurOrder(object : Order.OperateCallback {
            override fun onSuccess() {
                if (callback!=null){
                    // The callback receives the order detail before the page switch starts.
                    callback.callback(User.get().curOrderDetail)
                }
                startSwitchPage(page)
            }

            override fun onFail(code: Int, reason: String) {
                callback?.onError(code,reason)

            }
        })

    }

    fun startSwitchPage(page: BasePage<*, *>) {
        val user = User.get()
        if (user.curOrderDetail == null) {
            return
        }
        // PreOrderHandler gets the request first, with NormaOrderHandler linked as its successor;
        // the chain returns the page class to open.
        val handler: NextPageHandler = PreOrderHandler()
        handler.nextPageHandler = NormaOrderHandler()
        val nextPage = handler.handlerRequest(
            page,
            User.ResuletListener {}
        )
        // A ShowCarPage result means no page replacement happens here.
        if (nextPage == ShowCarPage::class.java){
            return
        }
        val bundle = Bundle()
        if (nextPage == OrderCostPage::class.java) {
            // A waiting-calculation flag of 1 takes priority over the pay record and opens
            // WaitPayPage instead of the cost page.
            if (User.get().curOrderDetail!=null && User.get().curOrderDetail.order_info.is_waite_calc==1){
                page.pageSwitcher.replacePage(page,WaitPayPage::class.java)
                return
            }
            if (User.get().curOrderDetail!=null && User.get().curOrderDetail.pay_record_info!=null){
                // Record types 9 and 10 set the same two flags; any other type, or a missing pay
                // record, sends an empty bundle.
                if (User.get().curOrderDetail.pay_record_info.record_type == 9){
                    bundle.putBoolean("isPrePay", true)
                    bundle.putBoolean("from_init", true)
                }else if (User.get().curOrderDetail.pay_record_info.record_type==10){
                    bundle.putBoolean("isPrePay", true)
                    bundle.putBoolean("from_init", true)
                }

            }

        }
        page.pageSwitcher.replacePage(nextPage, bundle)
    }
}
