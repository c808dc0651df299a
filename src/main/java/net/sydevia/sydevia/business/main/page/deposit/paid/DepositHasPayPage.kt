/*
 * Shows the state of a user's deposit after payment. Its icon, texts and buttons are chosen from
 * the fields of User's cached depositLevelList. presenter.init runs on every resume, and showData
 * redraws the views from the cached list each time it is called. Button taps, and the reason text
 * returned for request code 11, are passed to the presenter. The layout's own iv_show image is
 * stored on the first showData call, so a branch that swapped in the reject icon can be undone by
 * a later success branch. When every relevant field is zero, the hosting activity is closed.
 */
package net.sydevia.sydevia.business.main.page.deposit.paid

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.NormalActivity
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelBean
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.usercenter.wallet.depositrecord.DepositRecordPage
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher
import net.sydevia.sydevia.fnframe.tools.NumberUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils

class DepositHasPayPage : CommonBasePage<DepositHasPayPre, DepositHasPayPage.ViewHolder>() {

    override fun initTitleBar(titleBar: FNTitleBar) {
        // The title bar is hidden; the layout has its own back view, iv_back, which doClick
        // handles.
        titleBar.visibility = View.GONE
    }

    override fun newPresenter(): DepositHasPayPre {
        return DepositHasPayPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    /** Status bar over the page's own background, with dark icons when darkFont. */
    private fun setImmerseBar(darkFont: Boolean) {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(darkFont).init()
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // This runs even when isBack is true; loading the data is left to onResumed.
        setImmerseBar(true)
    }


    override fun onResumed() {
        // Loading on each resume refreshes the page after any page opened from here returns.
        presenter.init()
    }

    override fun onPaused() {

    }

    override fun onDestroyed() {

    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 11: the reasons DepositReasonPage hands back ("depositReason"), as DepositPaidPage reads them
        val reason = data?.getStringExtra("depositReason")
        // All three checks must hold. A cancelled result, another request code, or a null or empty
        // reason does nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && !reason.isNullOrEmpty()) presenter.withdraw(reason)
    }


    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView)

    /** The layout's own image for iv_show, kept so the success branches can show it again. */
    private var successIcon: Drawable? = null
    /**
     * A separate flag is needed because the layout's drawable may itself be null, so a null check
     * on successIcon could not tell whether the capture already happened. The flag makes the
     * capture happen exactly once.
     */
    private var successIconKept = false

    override fun getLayoutId(): Int {
        return R.layout.page_deposit_has_pay
    }


    /**
     * Does nothing when depositLevelList is null. Each call edits views in place, and any view a
     * branch does not touch keeps what the previous call left. For example, tv_up is changed only
     * by upLevel and by the last branch.
     */
    fun showData() {
        val user = User.get()
        var deposit = user.depositLevelList
        if (deposit != null) {
            getView().findViewById<TextView>(R.id.tv_detail).visibility = View.VISIBLE
            // The image is captured before any branch can replace it with icon_reject. On later
            // calls iv_show may already hold icon_reject, which is why the first capture must be
            // kept.
            if (!successIconKept) {
                successIcon = getView().findViewById<ImageView>(R.id.iv_show).drawable
                successIconKept = true
            }
            // deposit_status 3 is checked first, so it takes priority over any deposit_type. Every
            // action button and both sub texts are hidden, leaving the description and tv_detail.
            if (deposit.deposit_status == 3) {
                // 免保证金
                getView().findViewById<TextView>(R.id.tv_desc).text = "当前已免保证金，快去下单吧！"
                getView().findViewById<TextView>(R.id.tv_confirm_un).visibility = View.GONE
                getView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                getView().findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
                getView().findViewById<TextView>(R.id.tv_sub_desc).visibility = View.GONE
            } else if (deposit.deposit_type == 1) {
                // A local_level above zero counts as enough deposit. Zero or a negative value
                // shows the shortfall state, where tv_confirm becomes the top-up button.
                if (deposit.local_level > 0) {
                    // 成功
                    getView().findViewById<ImageView>(R.id.iv_show).setImageDrawable(successIcon)
                    getView().findViewById<TextView>(R.id.tv_sub_title).text = "恭喜您！"
                    getView().findViewById<TextView>(R.id.tv_desc).text = "您已成功缴纳${NumberUtil.getNumber(deposit.deposit_money)}元用车保证金\n快去下单吧！"
                    getView().findViewById<TextView>(R.id.tv_confirm_un).text = "退还用车保证金"
                    getView().findViewById<TextView>(R.id.tv_sub_desc).text = "您已完成用车保证金认证"
                    getView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                    upLevel(deposit)
                } else {
                    // 失败
                    getView().findViewById<ImageView>(R.id.iv_show).setImageResource(R.drawable.icon_reject)
                    getView().findViewById<TextView>(R.id.tv_desc).text = "当前保证金不足，快快补缴吧！"
                    getView().findViewById<TextView>(R.id.tv_confirm_un).text = "退还用车保证金"
                    getView().findViewById<TextView>(R.id.tv_sub_desc).text = "当前保证金不足，需补缴后才能继续用车"
                    getView().findViewById<TextView>(R.id.tv_sub_title).text = "对不起！"
                    var vhConFirm: TextView = getView().findViewById(R.id.tv_confirm)
                    vhConFirm.visibility = View.VISIBLE
                    vhConFirm.text = "去补缴"
                }
            } else if (deposit.deposit_type == 2) {
                if (deposit.local_level > 0) {
                    // 成功
                    getView().findViewById<ImageView>(R.id.iv_show).setImageDrawable(successIcon)
                    getView().findViewById<TextView>(R.id.tv_desc).text = "当前已免保证金，快去下单吧！"
                    getView().findViewById<TextView>(R.id.tv_confirm_un).text = "解除预授权"
                    getView().findViewById<TextView>(R.id.tv_sub_desc).text = "您已完成芝麻信用免保证金认证"
                    getView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                    upLevel(deposit)
                } else {
                    // 失败
                    getView().findViewById<ImageView>(R.id.iv_show).setImageResource(R.drawable.icon_reject)
                    getView().findViewById<TextView>(R.id.tv_desc).text = "当前预授权不足，请重新授权！"
                    getView().findViewById<TextView>(R.id.tv_confirm_un).text = "解除预授权"
                    getView().findViewById<TextView>(R.id.tv_sub_desc).text = "当前预授权不足，需重新授权后才能继续用车"
                    getView().findViewById<TextView>(R.id.tv_sub_title).text = "对不起！"
                    var vhConFirm: TextView = getView().findViewById(R.id.tv_confirm)
                    vhConFirm!!.visibility = View.VISIBLE
                    vhConFirm!!.text = "重新授权"
                }
            } else {
                getView().findViewById<TextView>(R.id.tv_confirm_un).visibility = View.GONE
                getView().findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
                getView().findViewById<TextView>(R.id.tv_up).visibility = View.GONE
                when (deposit.refund_deposit_type) {
                    1 -> {
                        // 押金退款中
                        getView().findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
                        StringUtils.showNetColorText(
                            deposit.can_refund_time,
                            getView().findViewById<TextView>(R.id.tv_desc),
                            0
                        )
                        getView().findViewById<TextView>(R.id.tv_confirm).text = "取消退还用车保证金"
                        getView().findViewById<TextView>(R.id.tv_sub_title).text = "退款后"
                        getView().findViewById<TextView>(R.id.tv_sub_desc).text = "您将无法下单用车"
                    }
                    2 -> {
                        getView().findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
                        StringUtils.showNetColorText(
                            deposit.pre_can_refund_time,
                            getView().findViewById<TextView>(R.id.tv_desc),
                            0
                        )
                        getView().findViewById<TextView>(R.id.tv_confirm).text = "取消解除预授权"
                        getView().findViewById<TextView>(R.id.tv_sub_title).text = "解除预授权后"
                        getView().findViewById<TextView>(R.id.tv_sub_desc).text = "您将无法下单用车"
                    }
                }
            }

            // This check runs after the branches. With type 0, the else branch has already hidden
            // views before the activity is closed. All five fields must be zero to close the page;
            // for example, a deposit_money of 0.01 keeps it open.
            if (deposit.deposit_type == 0 && deposit.local_level == 0 && deposit.refund_deposit_type == 0 && deposit.deposit_money == 0.0f && deposit.deposit_status == 0) {
                activity?.finish()
            }
        }

    }

    /**
     * Shared by both success branches. It shows the refund or release button and relabels
     * tv_confirm, which the caller has just hidden. tv_up is shown only when checkUpLevel returns
     * true.
     */
    private fun upLevel(deposit: DepositLevelBean) {
        getView().findViewById<TextView>(R.id.tv_confirm_un).visibility = View.VISIBLE
        getView().findViewById<TextView>(R.id.tv_confirm).text = "去用车"
        getView().findViewById<TextView>(R.id.tv_up).visibility =
            if (deposit.checkUpLevel()) View.VISIBLE else View.GONE
    }

    /**
     * Closes the hosting activity, the same as tapping iv_back.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    /**
     * Every case hands off to the presenter or a page switch. The iv_wen case opens
     * DepositRecordPage inside NormalActivity, and activity!! throws if the page is no longer
     * attached.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.iv_back -> activity?.finish()
            R.id.tv_up -> presenter.goUpLevel()
            R.id.iv_wen -> ActivitySwitcher.switchAcitivity(
                activity!!,
                NormalActivity::class.java,
                DepositRecordPage::class.java
            )
            R.id.tv_confirm_un -> {
                presenter.checkRefund()
            }
            R.id.tv_confirm -> {
                presenter.clickConfirm()

            }
        }
        return false
    }
}
