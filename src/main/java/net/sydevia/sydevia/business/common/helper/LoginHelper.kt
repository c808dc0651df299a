/*
 * Finishes a login: it fetches user info with a token, stores it, then decides where the app goes
 * next. getUserInfo calls switchLoginPage once the data is saved. switchLoginPage reads the jump
 * flags from the Bundle into fields, and checkOrder and switchJump read those fields later. Most
 * paths end in ToggleHelper.gotoMainPage. The target screen is told what to open through EventBus
 * messages, which are mostly sticky.
 */
package net.sydevia.sydevia.business.common.helper

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.reflect.TypeToken

import de.greenrobot.event.EventBus

import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.callback.ResultCallback
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.bean.CityDetailBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.Order
import net.sydevia.sydevia.business.data.request.HomeRequest
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.LoginInfo
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MProgressDialog
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class LoginHelper(private val activity: Activity) {
    //初始化loading
    private var mMProgressDialog: MProgressDialog? = null
    /**
     * Recomputed on every initLoading call so that a dialog is never shown on a finishing or
     * destroyed activity.
     */
    private var canShow: Boolean = true
    /**
     * These jump fields keep their defaults when switchLoginPage gets a null bundle, and
     * switchJump reads them after the order request returns.
     */
    private var canJumpDeposit: Boolean = false
    private var goUserCenter: Boolean = false
    private var jumpEvent: Int = -1
    private var jumpUcenter: Int = -1
    private var jumpData: String = ""
    private var adsUrl: String = ""
    private fun initLoading() {
        canShow = !activity.isFinishing && !activity.isDestroyed
        if (canShow) {
            mMProgressDialog = MProgressDialog(activity)
            mMProgressDialog?.show()
        }
    }

    //一键获取用户信息
    fun getUserInfo(token: String, bundle: Bundle?) {
        val maps = HashMap<String, String>()
        maps["token"] = token
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<LoginInfo> so the
        // response can be parsed into LoginInfo.
        val type = object : TypeToken<FNResponseData<LoginInfo>>() {}.type
        initLoading()
        VolleyRequestUtils.requestData(maps, "/user/shan-yan-mobile-query", type, object : IDataSource.LoadDataCallback<LoginInfo> {
            override fun onDataLoaded(userInfo: LoginInfo) {
                mMProgressDialog?.dismiss()
                // The user info must be saved before switchLoginPage, which reads the user's
                // is_new from User.
                User.get().getmUserOperate().saveUserInfo(userInfo)
                switchLoginPage(bundle)
            }

            override fun onError(errorCode: Int, reason: String) {
                mMProgressDialog?.dismiss()
                // On failure only a toast is shown and the activity stays where it is.
                MToast.makeText(activity, reason, 0).show()
            }
        })
    }

    fun switchLoginPage(bundle: Bundle?) {
        User.get().getBaseConfig()
        EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_VERIFY_COMMIT))
        if (User.get().getmUserInfo() != null) {
            val loginInfo = User.get().getmUserInfo()
            // Only is_new == 1 sets the flag; other values leave any stored value untouched.
            if (loginInfo.is_new == 1) {
                PreferenceUtils.putBoolean(activity, "isNew", true)
            }
        }
        if (bundle != null) {
            canJumpDeposit = bundle.getBoolean("toDeposit", false)
            goUserCenter = bundle.getBoolean("toUserCenter", false)
            // getInt returns 0 when the key is absent, so the later > 0 checks skip that jump.
            jumpEvent = bundle.getInt("jummpEvent")
            jumpUcenter = bundle.getInt("jumpUcenter")
            jumpData = bundle.getString("jumpData", "")
            adsUrl = bundle.getString("urlPath", "")
        }
        // Deposit and user-center jumps go through the order check. With a checked city, the city
        // detail request runs first and its result is not used. If it fails, the user goes
        // straight to the main page and the order check is skipped.
        if (canJumpDeposit || goUserCenter) {
            if (User.get().checkedCity != null) {
                HomeRequest.getCityDetail(User.get().checkedCity.name, object : ResultCallback<CityDetailBean> {
                    override fun callback(cityDetailBean: CityDetailBean?) = checkOrder()
                    override fun onError(code: Int, reason: String?) = ToggleHelper.gotoMainPage(activity)
                })
            } else checkOrder()
        } else {
            // A non-empty ad URL takes priority over jumpEvent and jumpUcenter, which are then
            // ignored.
            if (!TextUtils.isEmpty(adsUrl)) {
                val adBundle = Bundle()
                adBundle.putString("urlPath", adsUrl)
                ToggleHelper.gotoMainPage(activity, adBundle)
            } else {
                if (jumpEvent > 0) {
                    // Sticky, so a subscriber registered after the main page opens still receives
                    // it.
                    EventBus.getDefault().postSticky(BaseEventMsg(jumpEvent, jumpData))
                }
                if (jumpUcenter > 0) {
                    // A plain post only reaches subscribers already registered. This activity is
                    // then closed instead of opening the main page.
                    EventBus.getDefault().post(BaseEventMsg(jumpUcenter))
                    activity.finish()
                } else ToggleHelper.gotoMainPage(activity)
            }
        }
    }


    private fun checkOrder() {
        initLoading()
        Order.requestCurOrder(object : Order.OperateCallback {
            override fun onSuccess() {
                mMProgressDialog?.dismiss()
                // An unpaid current order wins over the deposit or user-center jump: only the
                // pay-page message is posted.
                if (User.get().curOrderDetail != null) {//有未支付订单
                    EventBus.getDefault().postSticky(BaseEventMsg("tpPayPage"))
                    ToggleHelper.gotoMainPage(activity)
                } else switchJump()
            }

            override fun onFail(code: Int, reason: String?) {
                mMProgressDialog?.dismiss()
                // If the order request fails, the requested jump still goes ahead, as if there
                // were no unpaid order.
                switchJump()
            }
        })
    }

    private fun switchJump() {
        // If both flags are set, only "toDeposit" is posted.
        if (canJumpDeposit) {
            EventBus.getDefault().postSticky(BaseEventMsg("toDeposit"))
        } else if (goUserCenter) {
            EventBus.getDefault().postSticky(BaseEventMsg("toUserCenter"))
        }
        ToggleHelper.gotoMainPage(activity)
    }
}
