/*
 * Runs the two actions of the cancellation confirm page, each behind a confirmation dialog:
 * logging out, and withdrawing the account cancellation request. Each action shows the page's
 * progress dialog before its request and hides it in both the success and the failure callbacks.
 * On failure the only feedback is the reason shown as a toast. A successful logout leads to the
 * login page, while a successful withdrawal leads to the main page.
 */
package net.sydevia.sydevia.business.usercenter.setting.confirm

import android.content.Context
import android.widget.Toast

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.impl.DialogListener
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MToast

class CancelConfirmPre(page: CancelConfirmPage) : IPagePresenter<CancelConfirmPage>(page) {
    fun init() {}

    fun logout(context: Context) {
        DialogHelper.showCommonDialog(context, "提示", "确认退出登录？", "", "确定", object : DialogListener {
            override fun onSure() {
                signOut()
            }

            override fun onCancel() {}
        })
    }

    /**
     * On success, isShowMoney on the shared User is reset to true and the current activity is
     * finished before gotoLoginPage is called with that same activity.
     */
    private fun signOut() {
        page.showProgressDialog()
        User.get().signOut(object : User.RequestListener {
            override fun onSuccess() {
                page.hideProgressDialog()
                User.get().isShowMoney = true
                MToast.makeText(page.context, "退出登录成功", Toast.LENGTH_SHORT).show()
                page.activity!!.finish()
                ToggleHelper.gotoLoginPage(page.activity)
            }

            override fun onFail(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun cancel(context: Context) {
        DialogHelper.showCommonDialog(context, "提示", "确认取消帐号注销权限申请吗？", "我再想想", "确认", object : DialogListener {
            override fun onSure() {
                cancelConfirm()
            }

            override fun onCancel() {}
        })
    }

    private fun cancelConfirm() {
        // The Gson TypeToken keeps the generic FNResponseData<Any?> type at runtime so the
        // response can be parsed; the payload itself is never read.
        val type: Type = object : TypeToken<FNResponseData<Any?>?>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData<Any>(null, "/user/cancel-cancellation", type, object : IDataSource.LoadDataCallback<Any> {
            // Success shows no message and goes straight to the main page.
            override fun onDataLoaded(data: Any?) {
                page.hideProgressDialog()
                ToggleHelper.gotoMainPage(page.activity)
            }

            override fun onError(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
