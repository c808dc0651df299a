/*
 * Runs the one-key phone login flow by calling methods on a.c() and reacting to the codes its
 * callbacks report. init passes the context and app id together with InitCallback, which logs and
 * then requests phone info. requestLogin calls a.c().a with the activity and applies the UI config
 * built by startOneKeyLogin. It then calls a.c().f with an auth callback and a token callback,
 * both bound to the same activity, bundle and justFinish. A token reported with code 1000 or 2000
 * goes to OneKeyLoginHelper for the backend login, while other codes lead to the main page or the
 * regular login page.
 */
package net.sydevia.sydevia.business.common.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import d.d.a.a
import d.d.a.f.c_2
import d.d.a.f.d_2
import d.d.a.f.f_2
import d.d.a.f.g_2
import d.d.a.f.h_2
import net.sydevia.sydevia.R
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder
import net.sydevia.sydevia.business.PageNavigator
import net.sydevia.sydevia.business.common.callback.VoidCallback
import net.sydevia.sydevia.fnframe.tools.AppLogger
import net.sydevia.sydevia.fnframe.tools.ClickDebouncer
import net.sydevia.sydevia.fnframe.utils.ConfigUtils
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener
import org.json.JSONObject

object OneKeyLoginManager {
    /** Java callers (LoginPresenter, ConfigUtils) write OneKeyLoginManager.instance. */
    @JvmField
    val instance = this

    fun release() {
        a.c().b()
    }

    /**
     * 一键登录请求
     */
    fun requestLogin(activity: Activity, bundle: Bundle?, justFinish: Boolean) {
        // Order matters: a.c().a(activity) runs before the UI config is applied and before a.c().f
        // starts the flow.
        a.c().a(activity)

        startOneKeyLogin(activity, bundle, justFinish)

        // Each request builds new callback instances that capture this activity, bundle and
        // justFinish, so results route back to the caller that started the request.
        a.c().f(true, LoginAuthCallback(activity, bundle, justFinish), LoginTokenCallback(activity, bundle, justFinish))
    }

    fun getPhoneInfo() {
        a.c().d(PhoneInfoCallback)
    }

    fun init(context: Context) {
        a.c().e(context, "YOUR_APP_ID", InitCallback)
    }

    fun startOneKeyLogin(activity: Activity, bundle: Bundle?, justFinish: Boolean) {
        val utils = ConfigUtils()
        val context = ContextHolder.getInstance().appContext
        // The application context is used to build the config, while the activity is kept inside
        // the listeners for later navigation.
        val uiConfig = utils.buildPrivacyDialog(context, LoginViewClickListener(activity), LoginDialogClickListener(utils, activity, bundle))
        a.c().g(uiConfig, null)
    }

    object InitCallback : d_2 {
        override fun a(code: Int, result: String?) {
            // Logged at error level whatever the code is. getPhoneInfo is called even when init
            // reports a failure, because code is not checked.
            AppLogger.error("###OneKeyLogin=>init=>code:$code,msg:$result")

            getPhoneInfo()
        }
    }

    object PhoneInfoCallback : c_2 {
        override fun a(code: Int, result: String?) {
            AppLogger.error("###OneKeyLogin=>getPhoneInfo=>code:$code,msg:$result")
        }
    }

    class LoginAuthCallback(private val activity: Activity, private val bundle: Bundle?, private val justFinish: Boolean) : g_2 {
        override fun a(code: Int, content: String?) {
            AppLogger.error("###OneKeyLogin=>授权回调=>code:$code,msg:$content")

            // Any auth code other than 1000 falls back to the regular login page with the original
            // bundle and justFinish. Code 1000 triggers nothing here.
            if (code != 1000) {
                PageNavigator.openLogin(activity, bundle, justFinish)
            }
        }

    }


    class LoginTokenCallback(private val activity: Activity, private val bundle: Bundle?, private val justFinish: Boolean) : f_2 {
        override fun a(code: Int, content: String?) {
            when (code) {
                1000, 2000 -> {
                    // Malformed content or a missing token field throws JSONException, which this
                    // callback does not catch.
                    val json = JSONObject(content)
                    val token = json.getString("token")

                    //获取到token后，请求后台，登录
                    OneKeyLoginHelper(activity).loginWithToken(token, bundle)
                }
                1011 -> {
                    // Code 1011 sends the user to the main page without logging in.
                    PageNavigator.toMain(activity)
                }
                else -> {
                    // a.c().h(false) runs before the fallback dialog is shown.
                    a.c().h(false)

                    // The callback opens the regular login page. The failing code appears in the
                    // dialog as 错误代码:<code>.
                    DialogHelper.showTwoActionDialog(activity,
                            "提示",
                            "一键登录失败，请使用其他方式登录", "错误代码:$code", "取消", "确认", object : VoidCallback {
                        override fun onTrigger() {
                            PageNavigator.openLogin(activity, bundle, justFinish)
                        }
                    })
                }
            }

            // Logged after the branch for every code, including the success path.
            AppLogger.error("###OneKeyLogin=>一键登录回调=>code:$code,msg:$content")
        }
    }

    class LoginViewClickListener(private val activity: Activity) : h_2 {
        override fun a(context: Context?, view: View?) {
            // Rapid repeated clicks are dropped. Otherwise the regular login page opens with
            // canOnekey=true and justFinish set to false.
            if (!ClickDebouncer.isFastClickSynchronized()) {
                val bundle = Bundle()
                bundle.putBoolean("canOnekey", true)
                PageNavigator.openLogin(activity, bundle, false)
            }
        }
    }

    class LoginDialogClickListener(private val utils: ConfigUtils, private val activity: Activity, private val bundle: Bundle?) : ThrottledClickListener() {
        override fun doClick(v: View) {
            // Only clicks on btn_other_login react, and ConfigUtils.init then receives the
            // activity and the original bundle.
            if (v.id == R.id.btn_other_login) {
                utils.init(activity, bundle)
            }
        }
    }

}
