/*
 * Runs the account-cancellation flow. It fetches the condition types, shows them, and sends one
 * check request per type. Results are collected in typeResult, and once all have arrived the
 * cancel button is enabled or disabled. On a cancel tap it may first show a warning dialog, then
 * creates the cancellation and opens the confirmation page with the returned time.
 */
package net.sydevia.sydevia.business.usercenter.setting.cancel

import android.text.TextUtils
import android.widget.Toast

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.impl.DialogListener
import net.sydevia.sydevia.business.data.bean.CancelAccountBean
import net.sydevia.sydevia.business.data.bean.CancelTypeBean
import net.sydevia.sydevia.business.data.bean.CancelTypeResultBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MToast

class CancelAccountPre(page: CancelAccountPage) : IPagePresenter<CancelAccountPage>(page) {

    /**
     * Check responses in the order they arrive. checkResult counts them and checkCancel scans
     * them.
     */
    private val typeResult = ArrayList<CancelTypeResultBean>()

    fun init() {
        getCancelType()
    }

    fun getCancelType() {
        val listType: Type = object : TypeToken<FNResponseData<List<CancelTypeBean>>>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(null, "/user/get-cancellation-type", listType,
            object : IDataSource.LoadDataCallback<List<CancelTypeBean>> {
                override fun onDataLoaded(data: List<CancelTypeBean>) {
                    page.hideProgressDialog()
                    // With an empty list, nothing is shown, no checks are sent, and the button
                    // state is left untouched.
                    if (data.isNotEmpty()) {
                        checkType(data)
                    }
                }

                override fun onError(errorCode: Int, reason: String) {
                    page.hideProgressDialog()
                    MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun checkType(typeList: List<CancelTypeBean>) {
        (page.viewHolder as CancelAccountPage.ViewHolder).initShow(typeList)
        // All checks are sent at once without waiting for each other, so responses can arrive in
        // any order.
        for (bean in typeList) {
            val params: MutableMap<String, String> = HashMap()
            params["type"] = bean.type.toString()
            val type: Type = object : TypeToken<FNResponseData<CancelTypeResultBean>>() {}.type
            page.showProgressDialog()
            VolleyRequestUtils.requestData(params, "/user/get-cancellation-check", type,
                object : IDataSource.LoadDataCallback<CancelTypeResultBean> {
                    override fun onDataLoaded(data: CancelTypeResultBean) {
                        typeResult.add(data)
                        page.hideProgressDialog()
                        // This only acts once the response count equals the number of types. With
                        // three types, the first two responses return early. If any check request
                        // fails, the count stays short and updateBtn is not called.
                        checkResult(typeList.size)
                        page.viewHolder.updateType(data)
                    }

                    override fun onError(errorCode: Int, reason: String) {
                        page.hideProgressDialog()
                        MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    /**
     * Only results with check == 1 can block cancellation. For (check 1, status true), (check 1,
     * status false) and (check 0, status false), able becomes false because of the second result.
     * The third is ignored.
     */
    private fun checkResult(size: Int) {
        if (size != typeResult.size) {
            return
        }
        var able = true
        for (bean in typeResult) {
            if (bean.check == 1) {
                if (bean.status) {
                    continue
                } else {
                    able = false
                }
            }
        }
        page.viewHolder.updateBtn(able)
    }

    /**
     * The first result with check == 0 and a non-empty msg shows that msg in a dialog. 确认 goes on
     * to cancelAccount and 我再想想 does nothing. The return means only one dialog is shown, and
     * without such a result the cancellation is sent directly.
     */
    fun checkCancel() {
        for (bean in typeResult) {
            if (bean.check == 0 && !TextUtils.isEmpty(bean.msg)) {
                DialogHelper.showCommonDialog(page.context, "提示", bean.msg, "我再想想", "确认", object :
                    DialogListener {
                    override fun onSure() {
                        cancelAccount()
                    }

                    override fun onCancel() {

                    }

                })
                return
            }
        }
        cancelAccount()
    }

    /**
     * Sent without parameters. On success, data.time is passed to the confirmation page; on
     * failure, only a toast with the reason is shown.
     */
    private fun cancelAccount() {
        val type: Type =
            object : TypeToken<FNResponseData<CancelAccountBean>>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(null, "/user/create-cancellation", type,
            object : IDataSource.LoadDataCallback<CancelAccountBean> {
                override fun onDataLoaded(data: CancelAccountBean) {
                    page.hideProgressDialog()
                    PageSwitchHelper.goConfirmCancel(page, data.time)
                }

                override fun onError(errorCode: Int, reason: String) {
                    page.hideProgressDialog()
                    MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                }
            })
    }

}
