/*
 * Shows a deposit screen whose tip text comes from the user's cached deposit level data. On first
 * creation it sets the status bar, reads the "booleanData" argument into isUpDeposit and asks
 * DepositPre to load the data; DepositPre then calls showData. Tapping rl_money or rl_hb opens the
 * deposit list page with a numeric code and the isUpDeposit flag.
 */
package net.sydevia.sydevia.business.main.page.deposit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil

class DepositPage : CommonBasePage<DepositPre, DepositPage.ViewHolder>() {
    /**
     * Read from the "booleanData" argument in onCreated, false when that argument is absent, and
     * passed unchanged to every deposit list page opened from here.
     */
    var isUpDeposit = false
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "")
    }

    override fun newPresenter(): DepositPre {
        return DepositPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // When the page is shown again from the stack (isBack true), setup is skipped, so the flag
        // is kept and the data is not loaded again.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            isUpDeposit = arguments?.getBoolean("booleanData", false) ?: false
            presenter.init()
        }
    }

    override fun doClick(view: View): Boolean {
        when (view.id) {
            // Both rows open the same list page; only the numeric code differs (5112 here, 5111
            // for rl_hb).
            R.id.rl_money -> PageSwitchHelper.goDepositListPage(this, 5112, isUpDeposit)
            R.id.rl_hb -> PageSwitchHelper.goDepositListPage(this, 5111, isUpDeposit)
        }
        return false
    }

    override fun onResumed() {

    }

    override fun onPaused() {

    }

    override fun onDestroyed() {

    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }


    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView)


    override fun getLayoutId(): Int {
        return R.layout.page_deposit
    }

    /**
     * DepositPre calls this only once depositLevelList is non-null, either already cached or just
     * fetched. It reads the list from User again instead of taking it as a parameter.
     */
    fun showData() {
        val tip: TextView = getView().findViewById(R.id.tv_tip)
        val user = User.get()
        val deposit = user.depositLevelList
        tip.text = deposit.deposit_tip
    }
}
