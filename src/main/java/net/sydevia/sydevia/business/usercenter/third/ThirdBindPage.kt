/*
 * Lets the user link or unlink a WeChat account and open Alipay account binding, showing the
 * current account name for each. On first creation it marks WeChat as bound when the stored user
 * info has an openid. It also registers a broadcast receiver that updates the Alipay name and
 * shows the stored Alipay account. Binding sends a WeChat auth request and waits for an EventBus
 * message carrying the auth code, which the presenter exchanges; unbinding goes through the
 * presenter's confirmation dialog. The isBound flag is written by the page, the holder and the
 * presenter, and it decides what the bind button does.
 */
package net.sydevia.sydevia.business.usercenter.third

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import net.sydevia.sydevia.R
import net.sydevia.sydevia.app.component.ViewDelegate
import net.sydevia.sydevia.business.broadcast.receiver.CallbackReceiver
import net.sydevia.sydevia.business.common.callback.ObjectCallback
import net.sydevia.sydevia.business.common.helper.ServiceProblemHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.page.addAlipay.AddAliPage
import net.sydevia.sydevia.fnframe.tools.AppLogger
import net.sydevia.sydevia.fnframe.tools.EventBusHelper
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener
import net.sydevia.sydevia.wxapi.WXApiManager
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class ThirdBindPage : CommonBasePage<ThirdBindPresenter, ThirdBindPage.ThirdBindHolder>() {

    /**
     * True when a WeChat account is linked, in which case the bind button asks to unbind instead
     * of starting authorization.
     */
    var isBound = false
    private var aliReceiver: CallbackReceiver? = null


    override fun getLayoutId(): Int = R.layout.page_ali_auth

    override fun createPresenter(): ThirdBindPresenter = ThirdBindPresenter(this)

    /**
     * A null or empty account shows the bind prompt text instead of a name.
     */
    private fun updateAliName(account: String?) {
        if (TextUtils.isEmpty(account)) {
            requireView().findViewById<TextView>(R.id.tv_ali_name).text = "去绑定"
        } else {
            requireView().findViewById<TextView>(R.id.tv_ali_name).text = account
        }
    }

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.addTitledBackButton(this, "第三方账号绑定")
        titleBar.addRightImageButton(R.drawable.icon_details_question, object : ThrottledClickListener() {
            override fun doClick(v: View) {
                ServiceProblemHelper.loadProblems(context, 1, "2890681")

            }
        })
    }

    override fun createViewHolder(contentView: View): ThirdBindHolder = ThirdBindHolder(contentView)

    override fun onStart2() {
    }

    override fun onCreate2(bundle: Bundle?, isRecreate: Boolean) {
        if (!isRecreate) {
            // status bar background drawable
            StatusBarUtils.setStatusBarBackground(activity, 2131230984)
            // Only existing user info with a non-empty openid counts as bound; otherwise isBound
            // stays false and tv_wx_name keeps its layout text.
            if (User.get().getmUserInfo() != null) {
                if (!TextUtils.isEmpty(User.get().getmUserInfo().openid)) {
                    isBound = true
                    binding.refreshWechatName()
                }
            }
            presenter?.onStart()
            registerAliReceiver()
        }
    }


    override fun onPause2() {
    }

    override fun onDestroy2() {}

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun doClick(v: View): Boolean {
        when (v.id) {
            2131296867 -> requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
            R.id.bt_bind_wx -> if (isBound) {
                presenter.confirmUnbind(context!!, User.get().getmUserInfo().getNick_name())
            } else {
                // The page subscribes to EventBus just before sending the auth request so it can
                // receive the result message, and it unsubscribes when that message arrives or the
                // page is destroyed.
                EventBusHelper.registerIfNotRegistered(this)
                WXApiManager.getInstance().sendAuthRequest()
            }
            R.id.ll_ali -> pageStack.openPage(this, AddAliPage::class.java)

        }

        return false
    }


    /**
     * Drops the EventBus subscription if an authorization was left pending, and removes the Alipay
     * receiver registered in onCreate2.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregisterIfRegistered(this)
        activity!!.unregisterReceiver(aliReceiver)
    }


    @Keep
    fun onEventMainThread(msg: BaseEventMsg?) {
        AppLogger.error("######################$msg")
        // WeChat authorization result carrying the auth code
        if (msg != null && msg.tag1 == FNPageConstant.TAG_WX_BIND_OK) {
            // Unsubscribing first means a repeated bind message cannot start a second bind
            // request.
            EventBusHelper.unregisterIfRegistered(this)
            presenter.bindWechat(msg.tag2)
        }

    }


    private fun registerAliReceiver() {
        aliReceiver = CallbackReceiver(object : ObjectCallback {
            override fun onResult(aliName: Any?) {
                // The receiver hands over the received Intent, whose account extra becomes the
                // displayed Alipay name, and a missing extra shows the bind prompt.
                val intent = aliName as Intent
                val name = intent.getStringExtra("account")
                updateAliName(name)
            }
        })
        val filter = IntentFilter()
        filter.addAction("com.action.broadcast.zhifubao")
        activity!!.registerReceiver(aliReceiver, filter)
        // Shows the stored Alipay account right away, before any broadcast arrives.
        updateAliName(User.get().zhifubao)
    }


    inner class ThirdBindHolder(rootView: View) : ViewDelegate.ViewHolder(rootView) {
        fun refreshWechatName() {
            if (isBound) {
                requireView().findViewById<TextView>(R.id.tv_wx_name).text = User.get().getmUserInfo().getNick_name()
            } else {
                requireView().findViewById<TextView>(R.id.tv_wx_name).text = "去绑定"
            }

        }

        fun unbindWechat() {
            // Clearing the shared flag makes the next bind button tap start authorization again.
            isBound = false
            requireView().findViewById<TextView>(R.id.tv_wx_name).text = "去绑定"

        }

    }
}
