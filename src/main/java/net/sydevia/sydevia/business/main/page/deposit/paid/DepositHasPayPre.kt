/*
 * Presenter for the screen shown once a deposit is paid: it loads the deposit list, checks refund
 * eligibility with the server, and on confirm picks an action from User.get().depositLevelList. A
 * paid deposit at local_level 0 opens the upgrade flow; a pending refund can be cancelled; every
 * other case closes the activity. Before leaving for the upgrade it registers on EventBus, so the
 * TAG_DEPOSIT_COLSE event posted by DepositPayPre finishes this screen. A submitted withdrawal or
 * a cancelled refund both call init again, so the page reloads and redraws.
 */
package net.sydevia.sydevia.business.main.page.deposit.paid

import android.os.Bundle

import com.google.gson.reflect.TypeToken

import de.greenrobot.event.EventBus

import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.impl.DialogListener
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit_paid.DepositReasonPage
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.tools.EventBusHelper
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

/**
 * Each network call below shows the progress dialog first and hides it in both the success and the
 * failure callback, so any new callback path must hide it too.
 */
class DepositHasPayPre(page: DepositHasPayPage) : IPagePresenter<DepositHasPayPage>(page) {

    fun init() {
        page.showProgressDialog()
        // showData runs only on success; on failure only the server's reason is toasted and the
        // page content is left as it was.
        User.get().getDepositList(object : User.RequestListener {
            override fun onSuccess() {
                page.hideProgressDialog()
                page.showData()
            }

            override fun onFail(errorCode: Int, reason: String) {
                page.hideProgressDialog()

                StringUtils.showToast(reason)
            }
        })

    }

    fun checkRefund() {

        // The eligibility check carries no parameters, so an empty map is passed.
        val map = HashMap<String, Any>()
        page.showProgressDialog()
        // Any successful response counts as permission to refund, because its body is never
        // inspected; only onError explains why a refund is refused.
        VolleyRequestUtils.requestData(map, "/user/is-can-refund-deposit", DepositHasPayPreCheckRefundType1().type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(data: Any) {

                page.hideProgressDialog()
                // Over this page, so its reasons come back to DepositHasPayPage.onResult (code 11)
                page.pageStack.openPageForResult(page, DepositReasonPage::class.java, 11)

            }

            override fun onError(errorCode: Int, reason: String) {

                page.hideProgressDialog()
                showTipNotRefund(reason)
            }
        })


    }

    private fun showTipNotRefund(reason: String) {
        // Shows the server's refusal reason in a dialog with a single confirm label.
        DialogHelper.showRecommendPoint(page.context, "提示",
                reason, "确定", 0, false, null)

    }


    fun clickConfirm() {
        // Without the level list no branch can be chosen, so the user is asked to retry and
        // nothing else happens.
        val deposit = User.get().depositLevelList
        if (deposit == null) {
            StringUtils.showToast("获取数据失败，请重试")
            return
        }

        // deposit_type above 0 with local_level 0 opens the upgrade, and with any other level it
        // closes the screen. deposit_type 0 with refund_deposit_type above 0 asks to cancel the
        // refund; otherwise the screen closes. For example, deposit_type 0 and refund_deposit_type
        // 2 show the pre-authorization wording, and confirming sends refund_deposit_id to
        // cancelRefund.
        if (deposit.deposit_type > 0) {

            if (deposit.local_level == 0) {
                goUpLevel()

            } else {
                page.activity?.finish()
            }

        } else {
            if (deposit.refund_deposit_type > 0) {
                // Type 1 gets the deposit-refund wording; any other positive type gets the
                // pre-authorization wording.
                var msg = if (deposit.refund_deposit_type == 1) "确认取消用车保证金退款？" else "确认取消解除预授权？"
                DialogHelper.showCommonDialog(page.context, "提示", msg, "取消", "确认", object : DialogListener {
                    override fun onSure() {
                        cancelRefund(deposit.refund_deposit_id.toString())
                    }

                    override fun onCancel() {
                    }
                })
            } else {
                page.activity?.finish()
            }
        }


    }

    fun goUpLevel() {
        // Registering before leaving lets the TAG_DEPOSIT_COLSE event that DepositPayPre posts
        // after a successful upgrade reach onEventMainThread here.
        EventBusHelper.registerIfNotRegistered(this)
        var bundle = Bundle()
        // DepositPayPage reads this same key into isUpDeposit, which sends its payment through
        // DepositPayPre.upLevel.
        bundle.putBoolean("booleanData", true)
        PageSwitchHelper.goDepositHome(page.activity, bundle)

    }

    /** The refund with the reasons picked, as DepositPaidPresenter.submitWithdraw asks it; the page then shows it under way. */
    fun withdraw(reason: String) {
        page.showProgressDialog()
        // On success, init reloads the deposit list and redraws the page.
        User.get().withdrawDeposit(0, reason, object : User.RequestListener {
            override fun onSuccess() {
                page.hideProgressDialog()
                StringUtils.showToast("申请已提交")
                init()
            }

            override fun onFail(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                StringUtils.showToast(reason)
            }
        })
    }

    private fun cancelRefund(id: String) {
        page.showProgressDialog()
        User.get().depositeCancel(id, object : User.RequestListener {
            override fun onSuccess() {
                page.hideProgressDialog()
                // init runs after this dialog is hidden and opens its own progress dialog while
                // the list reloads.
                init()
                StringUtils.showToast("操作成功")
            }

            override fun onFail(errorCode: Int, reason: String) {
                page.hideProgressDialog()

                StringUtils.showToast(reason)
            }
        })

    }

    //用户升级保证金
    fun onEventMainThread(event: BaseEventMsg) {
        // Only the close tag is handled, so other BaseEventMsg posts leave the presenter
        // registered. Unregistering first stops further events from reaching a presenter whose
        // activity is finishing.
        if (event.tag1 == FNPageConstant.TAG_DEPOSIT_COLSE) {
            EventBus.getDefault().unregister(this)
            page.activity?.finish()

        }

    }


}

/**
 * Subclassing TypeToken keeps the FNResponseData<Any> type argument, which would otherwise be
 * erased, so requestData can parse the response.
 */
class DepositHasPayPreCheckRefundType1 : TypeToken<FNResponseData<Any>>() {

}
