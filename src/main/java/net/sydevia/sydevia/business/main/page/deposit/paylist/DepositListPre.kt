/*
 * Picks which deposit levels to offer and drives the two ways of paying for one: opening the pay
 * page, or Alipay pre-authorization. commit and upLevel store the chosen entry in detail, then
 * call goPay or startAuth, which both read it. After a successful authorization request the
 * presenter registers on EventBus, so onEventMainThread receives the PayResultEvent. That handler
 * unregisters first, so only one result is handled per registration. The flag isUp is set only
 * when the upgrade dialog is confirmed, and it decides whether the close event and the upgrade
 * toast are sent.
 */
package net.sydevia.sydevia.business.main.page.deposit.paylist

import android.os.Bundle
import android.widget.Toast

import de.greenrobot.event.EventBus

import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.impl.DialogListener
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.page.deposit.pay.DepositPayPage
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity
import net.sydevia.sydevia.fnframe.pay.PayResultEvent
import net.sydevia.sydevia.fnframe.tools.MLog
import net.sydevia.sydevia.fnframe.tools.NumberUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class DepositListPre(page: DepositListPage) : IPagePresenter<DepositListPage>(page) {
    private var isUp = false
    /**
     * Keeps only levels strictly above local_level: with local_level 1 and levels 1, 2, 3, the
     * list holds 2 and 3. It returns an empty list when the level list or its details are null.
     */
    fun getShowDeposit(): List<DepositLevelDetail> {
        val list = ArrayList<DepositLevelDetail>()
        if (User.get().depositLevelList != null && User.get().depositLevelList.depositLevelDetail != null) {
            for (detail in User.get().depositLevelList.depositLevelDetail) {
                val local_level = User.get().depositLevelList.local_level
                if (local_level < detail.level) {
                    list.add(detail)
                }
            }
        }
        return list
    }

    /**
     * Must be set before goPay or startAuth runs; commit and upLevel assign it first.
     */
    var detail: DepositLevelDetail? = null
    fun commit(payType: Int, detail: DepositLevelDetail) {
        this.detail = detail
        // Type 5112 goes straight to the pay page, and every other type goes to pre-authorization.
        if (payType == 5112) {
            goPay(false)
        } else {
            showAuthDialog()
        }
    }

    private fun goPay(isUp: Boolean) {
        val bundle = Bundle()
        val money = detail!!.money
        if (isUp) {
            if (User.get().depositLevelList.deposit_type == 1) {
                User.get().depositLevelList.deposit_money
            }
        }
        // The pay page receives the formatted amount of the chosen entry, its level and the
        // upgrade flag, and replaces this page.
        bundle.putString("data", NumberUtil.getNumber(money))
        bundle.putInt("level", detail!!.level)
        bundle.putBoolean("booleanData", isUp)
        page.pageSwitcher.replacePage(page, DepositPayPage::class.java, bundle)
    }

    /**
     * Called by EventBus on the main thread once startAuth has registered this presenter.
     */
    fun onEventMainThread(event: PayResultEvent) {
        MLog.out(" 支付结果 event   :" + event.status + ";" + event.message)
        EventBus.getDefault().unregister(this)
        page.hideProgressDialog()
        if (event.status === PayResultEvent.Status.SUCCESS) {
            if (isUp) {
                // Only in the upgrade flow is a close event posted and the upgrade toast shown;
                // every success then opens the deposit-paid page.
                EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_DEPOSIT_COLSE))
                StringUtils.showToast("用车保证金升级成功")
            }
            PageSwitchHelper.goDepositHasPayPage(page.activity, true, null)
        } else {
            // A failed result shows its message only when there is one; otherwise nothing is shown
            // to the user.
            if (event.message != null) MToast.makeText(page.context, event.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showAuthDialog() {
        startAuth()
    }

    private fun startAuth() {
        // The chosen level is sent as a string. Registering waits for the request to succeed and
        // is guarded, so repeated authorizations never register twice.
        User.get().alipayPreauth(detail?.level.toString(), object : Order.OperateCallback {
            override fun onSuccess() {
                if (!EventBus.getDefault().isRegistered(this@DepositListPre)) {
                    EventBus.getDefault().register(this@DepositListPre)
                }
            }

            override fun onFail(code: Int, reason: String) {
                StringUtils.showToast(reason)
            }
        }, page.activity as BaseActivity)
    }

    fun upLevel(payType: Int, detail: DepositLevelDetail) {
        val deposit = User.get().depositLevelList
        this.detail = detail
        // Type 5111 asks for confirmation first. The text quotes the amount already held and the
        // new amount, and it differs by deposit_type: 1 means a deposit was paid, anything else
        // means a pre-authorization.
        if (payType == 5111) {
            val type = User.get().depositLevelList.deposit_type
            val money = deposit.deposit_money
            val currentNumber = NumberUtil.getNumber(detail.money)
            val tip = if (type == 1) "您已缴纳保证金" + money + "元，点击确认将重新预授权" + currentNumber + "元，已缴纳保证金将原路返回" else "您已支付宝预授权免押" + money + "元，点击确认将重新预授权" + currentNumber + "元，原预授权将自动解除"
            DialogHelper.showCommonDialog(page.context, "提示", tip, "取消", "确认", object : DialogListener {
                override fun onSure() {
                    // isUp is set only here, just before startAuth, so the later result handler
                    // treats that result as an upgrade.
                    isUp = true
                    startAuth()
                }

                override fun onCancel() {

                }
            })
        } else {
            // Every other type opens the pay page with the upgrade flag passed in the bundle; isUp
            // itself is left unchanged.
            goPay(true)
        }
    }
}
