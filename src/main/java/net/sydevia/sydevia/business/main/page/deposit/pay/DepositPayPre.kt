/*
 * Runs the deposit payment started by DepositPayPage. startPay either pays at once or, for an
 * upgrade, first shows a confirmation dialog built from the stored deposit amount and type, then
 * sets isUp and pays once the user confirms. Each payment call registers this presenter on
 * EventBus after its request succeeds. The next PayResultEvent then unregisters it, hides the
 * progress dialog and, on success, opens the paid page; for an upgrade it also posts
 * TAG_DEPOSIT_COLSE so DepositHasPayPre closes its screen.
 */
package net.sydevia.sydevia.business.main.page.deposit.pay

import android.widget.Toast

import de.greenrobot.event.EventBus

import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.impl.DialogListener
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity
import net.sydevia.sydevia.fnframe.pay.PayResultEvent
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

/**
 * Description:显示用户充值保证金页面
 */
class DepositPayPre(page: DepositPayPage) : IPagePresenter<DepositPayPage>(page) {
    /**
     * Set when the upgrade dialog is confirmed; onEventMainThread reads it to decide whether to
     * post the close event.
     */
    private var isUp: Boolean = false

    fun startPay(isUpDeposit: Boolean, payType: Int, money: String, level: Int) {
        if (isUpDeposit) {
            upLevel(payType, money, level)
        } else
            switchPay(payType, level)

    }

    private fun switchPay(payType: Int, level: Int) {
        // A payType other than 1 or 2 does nothing, not even show a progress dialog.
        if (payType == 1) {
            payByWechat(level)
        } else if (payType == 2) {
            payByZDB(level)
        }
    }


    private fun payByZDB(level: Int) {
        page.showProgressDialog()

        // level is converted to Float for the call; for example, 2 becomes 2.0.
        User.get().depositByAlipay(level.toFloat(), object : User.RequestListener {
            override fun onSuccess() {
                // Registering only after the request succeeds means a failed request leaves no
                // listener; the check avoids a second registration when paying again.
                if (!EventBus.getDefault().isRegistered(this@DepositPayPre))
                    EventBus.getDefault().register(this@DepositPayPre)

                page.hideProgressDialog()
            }

            override fun onFail(code: Int, reason: String) {
                page.hideProgressDialog()

                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        }, page.activity as BaseActivity)
    }

    private fun payByWechat(level: Int) {
        page.showProgressDialog()
        User.get().depositByWeixin(level.toFloat(), object : User.RequestListener {
            override fun onSuccess() {
                if (!EventBus.getDefault().isRegistered(this@DepositPayPre))
                    EventBus.getDefault().register(this@DepositPayPre)
                page.hideProgressDialog()
            }

            override fun onFail(code: Int, reason: String) {
                page.hideProgressDialog()

                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread.
     * Unregistering before acting means only one result is handled per payment.
     */
    fun onEventMainThread(event: PayResultEvent) {
        EventBus.getDefault().unregister(this)
        page.hideProgressDialog()
        when (event.status) {
            PayResultEvent.Status.SUCCESS -> {
                if (isUp) {
                    EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_DEPOSIT_COLSE))
                    StringUtils.showToast("用车保证金升级成功")
                }
                PageSwitchHelper.goDepositHasPayPage(page.activity, true, null)
            }
            else -> if (event.message != null)
                MToast.makeText(page.context, event.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保证金升级
     */
    fun upLevel(payType: Int, money: String, level: Int) {
        var local_deposit = User.get().depositLevelList.deposit_money //当前本地保证金金额
        var tip = User.get().depositLevelList.deposit_type//保证金类型(0未缴纳 1缴纳保证金 2预授权)

        // For example, with deposit_type 1, a local deposit of 99 and money "199", the text asks
        // for 199.0 - 99 = 100.0. Any other type gets the pre-authorization wording with the full
        // money.
        var msg = if (tip == 1) "您已缴纳保证金$local_deposit" + "元，点击确认补缴${money.toFloat() - local_deposit}" + "元即可完成保证金升级"
        else "您已预授权${local_deposit}元，点击确认将缴纳保证金${money}元，原预授权将自动解除"
        DialogHelper.showCommonDialog(page.context, "提示", msg, "取消", "确认", object : DialogListener {
            override fun onSure() {
                isUp = true
                // isUp is set before paying so that the result handler treats this payment as an
                // upgrade.
                switchPay(payType, level)
            }

            override fun onCancel() {
            }
        })
    }

}
