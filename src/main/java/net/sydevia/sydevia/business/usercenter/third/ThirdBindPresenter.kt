/*
 * Runs the server calls behind the WeChat binding page. It exchanges an auth code to link an
 * account, confirms and performs an unlink, and updates the page's loading state, bound flag and
 * name label from the results. Errors from either call hide the loading indicator and toast the
 * returned message.
 */
package net.sydevia.sydevia.business.usercenter.third

import android.content.Context
import net.sydevia.sydevia.app.component.BasePresenter
import net.sydevia.sydevia.business.common.callback.ResultCallback
import net.sydevia.sydevia.business.common.callback.VoidCallback
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils
import net.sydevia.sydevia.wxapi.WechatAccountApi

class ThirdBindPresenter(page: ThirdBindPage) : BasePresenter<ThirdBindPage>(page) {

    fun onStart() {

    }

    fun bindWechat(code: String) {
        page.showLoading()
        // On success the loading indicator stays shown while the user info is fetched again, so
        // the label can read the newly linked nickname.
        WechatAccountApi.instance.bindWechat(code, object : ResultCallback<Any> {
            override fun callback(result: Any) {
                requestUserInfo()
            }

            override fun onError(code: Int, msg: String?) {
                page.hideLoading()
                StringFormatUtils.showToast(null, msg)
            }
        })
    }

    private fun requestUserInfo() {
        User.get().requestUserInfo(object : User.RequestListener {
            override fun onFail(code: Int, msg: String?) {
                page.hideLoading()
                StringFormatUtils.showToast(null, msg)

            }

            override fun onSuccess() {
                // isBound is set only after fresh user info arrives, so refreshWechatName reads
                // the updated nickname.
                page.isBound = true
                page.hideLoading()
                page.binding.refreshWechatName()
            }
        })
    }

    private fun requestUnbindWechat() {
        page.showLoading()
        WechatAccountApi.instance.unbindWechat(object : ResultCallback<Any> {
            override fun callback(result: Any?) {
                page.hideLoading()
                page.binding.unbindWechat()
                StringFormatUtils.showToast(null, "解绑成功")
            }

            override fun onError(code: Int, msg: String?) {
                page.hideLoading()
                StringFormatUtils.showToast(null, msg)
            }
        })
    }

    fun confirmUnbind(context: Context, nickName: String) {
        DialogHelper.showAlternateDialog(context, "解除微信绑定",
                "解绑后将无法使用微信账号${nickName}登录云途", "取消", "解除绑定",
                object : VoidCallback {
                    override fun onTrigger() {
                        requestUnbindWechat()
                    }

                })
    }
}
