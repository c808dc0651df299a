/*
 * Shows a page for an account with a pending cancellation request: it displays the request time
 * passed in the page arguments and offers two actions, withdrawing the request or logging out.
 * Clicks are routed by view id to CancelConfirmPre, which asks for confirmation and does the
 * network work. Both the title-bar back button and the system back key send the user to the main
 * page instead of popping back to the previous page.
 */
package net.sydevia.sydevia.business.usercenter.setting.confirm

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MOnclickListener

class CancelConfirmPage : CommonBasePage<CancelConfirmPre, CancelConfirmPage.ViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.page_cancel_confirm
    }

    /**
     * Status bar setup and presenter init run only when isBack is false, so they are not repeated
     * when the page is shown again with isBack set.
     */
    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            presenter.init()
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onResumed() {}
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(object : MOnclickListener() {
            override fun doClick(v: View?) {
                ToggleHelper.gotoMainPage(activity)
            }
        })
    }

    override fun onPaused() {}
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.btn_cancel ->                 //取消注销
                presenter.cancel(context!!)
            R.id.tv_logout ->                 //退出登录
                presenter.logout(context!!)
        }
        return false
    }

    override fun onDestroyed() {}
    override fun newPresenter(): CancelConfirmPre? {
        return CancelConfirmPre(this)
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        /**
         * Reads the request time as a Long under the key data and formats it to year-month-day
         * hour:minute; with no arguments the time view keeps the text from the layout.
         */
        init {
            if (arguments != null) {
                val time = arguments!!.getLong("data")
                val timeView: TextView = this@CancelConfirmPage.view!!.findViewById(R.id.tv_time)
                timeView.text = "账号注销申请时间：" + TimeUtil.timeFormat(time, TimeUtil.yyyy_MM_dd_HH_mm)
            }
        }
    }

    override fun newViewHolder(rootView: View): ViewHolder? {
        return ViewHolder(rootView)
    }

    /**
     * Redirects to the main page, the same as the title-bar back button, and returns true rather
     * than letting the default back handling run.
     */
    override fun onBackPressed(): Boolean {
        ToggleHelper.gotoMainPage(activity)
        return true
    }
}
