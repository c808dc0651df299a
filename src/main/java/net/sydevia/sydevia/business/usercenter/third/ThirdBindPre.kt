/*
 * Handles binding and unbinding a WeChat account for the current user through WXAuthHelper.
 * Unbinding is confirmed in a dialog that names the bound nickname and, on success, clears the
 * WeChat info in the page's view holder. Binding sends the given code and then refreshes the user
 * info. The progress dialog shown at the start stays up across both requests and is hidden only
 * when the refresh finishes or either step fails.
 */
package net.sydevia.sydevia.business.usercenter.third

import android.content.Context

import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.impl.CallBackListener
import net.sydevia.sydevia.business.common.impl.ResultCallback
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.wxapi.WXAuthHelper

class ThirdBindPre(page: ThirdBindPage) : IPagePresenter<ThirdBindPage>(page) {
    fun init() {}
    fun unbindWx(context: Context, nickname: String) {
        DialogHelper.showCommonDialog(context, true, "解除微信绑定", "解绑后将无法使用微信账号" +
                nickname + "登录烽鸟", "取消", "解除绑定", object : CallBackListener {
            override fun callBack() {
                startUnbind()
            }
        })
    }

    private fun startUnbind() {
        page.showProgressDialog()
        WXAuthHelper.unBindWx(object : ResultCallback<Any?> {
            override fun callback(data: Any?) {
                page.hideProgressDialog()
                // The view holder is cleared directly, without refreshing user info, unlike the
                // bind path.
                page.viewHolder.clearWx()
                StringUtils.showToast(null, "解绑成功")
            }

            override fun onError(errorCode: Int, reason: String?) {
                page.hideProgressDialog()
                StringUtils.showToast(null, reason)
            }
        })
    }

    fun bindWx(code: String) {
        page.showProgressDialog()
        WXAuthHelper.bindLoginWx(code, object : ResultCallback<Any> {
            override fun callback(data: Any) {
                // The bind result is ignored; success moves on to the user info refresh without
                // hiding the progress dialog.
                getUserInfo()
            }

            override fun onError(errorCode: Int, reason: String?) {
                page.hideProgressDialog()
                StringUtils.showToast(null, reason)
            }
        })
    }

    private fun getUserInfo() {
        User.get().requestUserInfo(object : User.RequestListener {
            override fun onSuccess() {
                // The flag is set before checkBindWx runs. If the refresh fails, the flag is left
                // unchanged even though the bind request itself succeeded.
                page.setHasBindWx(true)
                page.hideProgressDialog()
                page.viewHolder.checkBindWx()
            }

            override fun onFail(errorCode: Int, reason: String?) {
                page.hideProgressDialog()
                StringUtils.showToast(null, reason)
            }
        })
    }
}
