/*
 * Completes a login once a token exists: loginWithToken posts the token, saves the returned
 * LoginInfo, and then handleLoginResult decides where to navigate. The routing choices come from
 * the passed Bundle and are copied into fields that requestCurOrder and jumpNext read later. When
 * a deposit or user-center jump is pending, the code fetches city detail first if a city is
 * selected, and then the current order. An order in progress takes precedence over the pending
 * jump. Each network call is wrapped in a progress dialog, which is created only while the
 * activity is alive.
 */
package net.sydevia.sydevia.business.common.helper

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import net.sydevia.sydevia.business.PageNavigator
import net.sydevia.sydevia.business.common.callback.ResultCallback
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.bean.CityDetailBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.request.HomeRequest
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.LoginInfo
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils
import net.sydevia.sydevia.fnframe.widget.MProgressDialog
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class OneKeyLoginHelper(private val activity: Activity) {

    companion object {
        /**
         * Subclassing TypeToken keeps the full generic type FNResponseData<LoginInfo> at runtime,
         * which a plain class literal would lose to type erasure.
         */
        private class LoginInfoType : TypeToken<FNResponseData<LoginInfo>>()
    }

    private var progressDialog: MProgressDialog? = null
    private var needDeposit = false
    private var needUserCenter = false
    /**
     * Recomputed on every showProgressDialog call. It is false when the activity is finishing or
     * destroyed.
     */
    private var dialogShown = true
    /**
     * -1 means no jump event, and handleLoginResult posts only positive values.
     */
    private var jumpEvent = -1
    private var jumpData = ""
    /**
     * An empty urlPath means there is no URL to open. A non-empty one takes priority over
     * jumpEvent in handleLoginResult.
     */
    private var urlPath = ""

    /**
     * 前往首页
     * 获取订单信息
     * 如果有进行中的订单，那么直接对接到租车页面进行支付。
     */
    private fun requestCurOrder() {
        showProgressDialog()
        Order.requestCurOrder(object : Order.OperateCallback {
            override fun onSuccess() {
                // The null-checked call covers the case where no dialog was ever created because
                // the activity was already finishing.
                progressDialog?.dismiss()
                val user = User.get()
                // An order in progress overrides any pending deposit or user-center jump: the
                // pay-page message is posted instead of calling jumpNext.
                if (user.curOrderDetail != null) {
                    //获取到有进行中的订单，调整到租车交车界面
                    EventBus.getDefault().postSticky(BaseEventMsg("tpPayPage"))

                    PageNavigator.toMain(activity)
                } else {
                    jumpNext()
                }
            }

            override fun onFail(errCode: Int, errReason: String) {
                progressDialog?.dismiss()

                // A failed order query is handled like having no current order, so the pending
                // jump still happens.
                jumpNext()
            }
        })
    }

    private fun showProgressDialog() {
        // Showing a dialog window on a finishing or destroyed activity can fail, so a dialog is
        // created only while the activity is alive.
        dialogShown = !(activity.isFinishing || activity.isDestroyed)
        if (dialogShown) {
            progressDialog = MProgressDialog(activity)
            progressDialog?.show()
        }
    }

    private fun jumpNext() {
        // Deposit wins when both flags are set. Sticky posting keeps the message available to
        // subscribers that register after navigation.
        if (needDeposit) {
            EventBus.getDefault().postSticky(BaseEventMsg("toDeposit"))
        } else if (needUserCenter) {
            EventBus.getDefault().postSticky(BaseEventMsg("toUserCenter"))
        }
        PageNavigator.toMain(activity)
    }

    fun loginWithToken(token: String, bundle: Bundle?) {
        val params = HashMap<String, String>()
        params["token"] = token
        val type = LoginInfoType().type
        showProgressDialog()
        // Sends the token to /user/shan-yan-mobile-query, and the callback receives the parsed
        // LoginInfo.
        NetUploadUtils.postCached(
            params,
            "/user/shan-yan-mobile-query",
            type,
            object : IDataSource.LoadDataCallback<LoginInfo> {
                override fun onDataLoaded(data: LoginInfo) {
                    progressDialog?.dismiss()

                    // User info must be saved before handleLoginResult, because that method reads
                    // getmUserInfo() to check is_new.
                    User.get().getmUserOperate().saveUserInfo(data)
                    handleLoginResult(bundle)
                }

                override fun onError(errCode: Int, errReason: String) {
                    progressDialog?.dismiss()

                    // On error only a toast is shown, and no navigation happens.
                    MToast.makeTextFromString(activity, errReason, Toast.LENGTH_SHORT).show()
                }
            })
    }

    fun handleLoginResult(savedInstanceState: Bundle?) {
        User.get().getBaseConfig()
        // Posted non-sticky, so only subscribers already registered receive it.
        EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_VERIFY_COMMIT))
        if (User.get().getmUserInfo() != null) {
            val user = User.get().getmUserInfo()!!
            // Only is_new == 1 writes the isNew preference, and nothing here resets it to false.
            if (user.is_new == 1) {
                PreferenceUtils.putBoolean(activity, "isNew", true)
            }
        }
        // Without a bundle the fields keep their defaults (both flags false, jumpEvent -1, empty
        // strings), so the flow ends in a plain toMain.
        if (savedInstanceState != null) {
            needDeposit = savedInstanceState.getBoolean("toDeposit", false)
            needUserCenter = savedInstanceState.getBoolean("toUserCenter", false)
            // getInt returns 0 when the key is absent, and 0 is not > 0, so no jump event is
            // posted in that case.
            jumpEvent = savedInstanceState.getInt("jummpEvent")
            jumpData = savedInstanceState.getString("jumpData", "")
            urlPath = savedInstanceState.getString("urlPath", "")
        }
        // Example: toDeposit=true with a selected city leads to getCityDetail, then
        // requestCurOrder, then jumpNext posting toDeposit, unless an order is in progress.
        if (needDeposit || needUserCenter) {
            if (User.get().checkedCity != null) {
                // On success the flow continues to the order check. On failure it goes straight to
                // the main page without posting the pending deposit or user-center message.
                HomeRequest.getCityDetail(User.get().checkedCity!!.name, object : ResultCallback<CityDetailBean> {
                    override fun callback(cityDetailBean: CityDetailBean) {
                        requestCurOrder()
                    }

                    override fun onError(errCode: Int, errReason: String) {

                        PageNavigator.toMain(activity)
                    }

                })
            } else {
                requestCurOrder()
            }
        } else {
            //登录成功后的跳转
            if (!TextUtils.isEmpty(urlPath)) {
                val bundle = Bundle()
                bundle.putString("urlPath", urlPath)
                PageNavigator.toMainWithBundle(activity, bundle)
            } else {
                if (jumpEvent > 0) {
                    EventBus.getDefault().postSticky(BaseEventMsg(jumpEvent, jumpData))
                }
                PageNavigator.toMain(activity)
            }
        }
    }
}
