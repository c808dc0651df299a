/*
 * Page where the user picks WeChat or Alipay and starts a deposit payment. On first creation it
 * reads the upgrade flag, the amount text and the level from its arguments, shows the amount, and
 * preselects Alipay. The pay button hands these values and the chosen payType to
 * DepositPayPre.startPay; payment results are handled by the presenter, not here.
 */
package net.sydevia.sydevia.business.main.page.deposit.pay

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil

/**
 * Description:显示用户充值保证金页面
 */
class DepositPayPage : CommonBasePage<DepositPayPre, DepositPayPage.ViewHolder>() {
    private var isUpDeposit: Boolean = false
    private var level: Int = 0
    /**
     * Stays 0 only until changePay runs; startPay is blocked while it is 0.
     */
    private var payType: Int = 0//1微信，2支付宝
    /**
     * Kept as the raw argument string; DepositPayPre.upLevel parses it with toFloat for the
     * upgrade text.
     */
    private var money: String = ""
    override fun getLayoutId(): Int {
        return R.layout.page_deposit_recharge
    }

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "充值保证金")
    }

    override fun newPresenter(): DepositPayPre {
        return DepositPayPre(this)
    }

    override fun newViewHolder(rootView: View): DepositPayPage.ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // When isBack is true this block is skipped, so fields keep their values and the current
        // payment choice is not reset to Alipay.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            // Missing arguments fall back to not an upgrade, an empty amount and level 0.
            isUpDeposit = arguments?.getBoolean("booleanData", false) ?: false
            money = arguments?.getString("data", "") ?: ""
            level = arguments?.getInt("level", 0) ?: 0
            requireView().findViewById<TextView>(R.id.tv_money).text = "充值 ${money}元"
            //默认支付宝
            changePay(false)
        }
    }

    override fun onPaused() {

    }

    override fun onResumed() {

    }

    override fun onDestroyed() {

    }


    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Every branch, including unmatched ids, returns false.
     */
    override fun doClick(click_view: View): Boolean {
        when (click_view.id) {
            R.id.tv_wx, R.id.iv_wx -> {
                changePay(true)
                return false
            }
            R.id.tv_ali, R.id.iv_ali -> {
                changePay(false)
                return false
            }
            R.id.tv_payStart -> {
                if (payType==0){
                    StringUtils.showToast("请选择支付方式")
                }else{
                    // Only level, not money, reaches the payment calls; money is used only for the
                    // upgrade dialog text.
                    presenter.startPay(isUpDeposit, payType, money, level)
                }
                return false
            }
        }
        return false
    }

    /**微信支付方式切换*/
    private fun changePay(isWX: Boolean) {
        // The two icons always get opposite selected states, so exactly one method is shown as
        // chosen.
        requireView().findViewById<ImageView>(R.id.iv_ali).isSelected = !isWX
        requireView().findViewById<ImageView>(R.id.iv_wx).isSelected = isWX
        payType = if (isWX) 1 else 2
    }



    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {

    }
}
