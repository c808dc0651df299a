/*
 * Shows the screen that waits for order settlement. On first creation it asks the presenter to
 * settle the order, and its buttons let the user lock the car again, retry settlement or open the
 * finish-order web page. The presenter sends results back through WaitPayViewHolder. The holder
 * shows the elapsed time, toggles the relock button, and switches the refresh button between
 * enabled and a disabled state that counts down. The view accessors at the end of the file look up
 * their view again on every access.
 */
package net.sydevia.sydevia.business.main.page.order_cost.wait_pay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import net.sydevia.sydevia.R
import net.sydevia.sydevia.app.component.ViewDelegate
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.common.web.WebPageUtils
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.fnframe.tools.SpannableUtils
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener

class WaitPayPage : CommonBasePage<WaitPayPresenter, WaitPayPage.WaitPayViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.page_wait_pay
    }

    /**
     * Settlement starts only on a fresh creation, not on recreation. Passing true marks it as the
     * initial load, so a failure does not start the refresh cooldown.
     */
    override fun onCreate2(savedInstanceState: Bundle?, isRecreate: Boolean) {
        if (!isRecreate) {
            getPresenter2().settleOrder(true)
        }
    }

    override fun onStart2() {}

    override fun onPause2(){

    }

    override fun onDestroy2() {

    }

    override fun createPresenter(): WaitPayPresenter {
        return WaitPayPresenter(this)
    }

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun createViewHolder(rootView: View): WaitPayViewHolder {
        return WaitPayViewHolder(rootView)
    }

    /**
     * Besides setting the title, this adds a customer service action that opens the service web
     * page for the user's city, and it sets the status bar background.
     */
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.setTitle("费用结算")
        titleBar.addCustomLayout(R.layout.title_customer_service_black, object : ThrottledClickListener() {
            override fun doClick(v: View) {
                WebPageUtils.openWebPageWithCity(this@WaitPayPage, NetContract.WEB_CUSTOM_SERVICE, "客服中心")

            }
        }, null)
        StatusBarUtils.setStatusBarBackground(activity, R.drawable.bottom_color1)
    }

    /**
     * tv_refresh retries settlement as a manual attempt (false), which lets a failed result start
     * the refresh cooldown.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_again_lock -> getPresenter2().lockCar()
            R.id.tv_refresh -> getPresenter2().settleOrder(false)
            R.id.tv_finish -> WebPageUtils.openWebPageWithCity(this, NetContract.WEB_FINIST_ORDER, "")
        }
        return false
    }

    inner class WaitPayViewHolder(rootView: View) : ViewDelegate.ViewHolder(rootView) {

        /**
         * Called on each elapsed-timer tick, with whether the elapsed time has passed the lock
         * threshold.
         */
        fun setAgainLockVisible(againLockVisible: Boolean) {
            tv_again_lock.visibility = if (againLockVisible) View.VISIBLE else View.GONE
        }

        /**
         * The value is multiplied by 60 before formatting, so callers pass minutes: 3 is formatted
         * as a duration of 180 and shown in orange between the two fixed text parts.
         */
        fun showElapsedTime(seconds: Long) {
            val sequence = SpannableUtils.plain("订单数据结算中，已耗时",
                    SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), StringFormatUtils.formatDuration(seconds * 60).toString()), "，请稍后重试！")

            tv_tips_pay.text = sequence
        }

        /**
         * The disabled state puts the remaining seconds in the label, so 7 gives "7秒后可再次刷新" with
         * grey text and the second background. The enabled state restores white text and the "刷新"
         * label.
         */
        fun updateRefreshButton(enable: Boolean, seconds: Long) {
            tv_refresh.isEnabled = enable
            tv_refresh.setTextColor(resources.getColor(if (enable) R.color.white else R.color.color_999999))
            tv_refresh.setBackgroundResource(if (enable) R.drawable.shape_btn_state3 else R.drawable.shape_btn_state2)
            tv_refresh.text = if (enable) "刷新" else {
                ("$seconds" + "秒后可再次刷新")
            }
        }
    }
}

// Views of page_wait_pay (the kotlinx.android.synthetic names this file used).
private val androidx.fragment.app.Fragment.tv_again_lock: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_again_lock)!!
/**
 * Each access calls requireView() and findViewById again. requireView() throws when the fragment
 * has no view, so these accessors work only while the view exists.
 */
private val androidx.fragment.app.Fragment.tv_refresh: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_refresh)!!
/**
 * Written by showElapsedTime on every elapsed-timer tick.
 */
private val androidx.fragment.app.Fragment.tv_tips_pay: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tips_pay)!!
