/*
 * Holds the state and network calls behind the WeChat binding screen: the phone and code validity
 * flags, the verification-code request with its resend countdown, and the bind request itself. The
 * page's watchers call onPhoneChanged and validateCode, and its buttons call requestCode and
 * bindWechat. Results flow back through presenter.binding setters and toasts. Each network call is
 * bracketed by presenter.onLeave before it starts and presenter.onEnter in both callbacks.
 */
package net.sydevia.sydevia.business.usercenter.third.wx

import android.os.CountDownTimer
import android.util.Log
import net.sydevia.sydevia.app.component.BasePresenter
import net.sydevia.sydevia.business.common.helper.OneKeyLoginHelper
import net.sydevia.sydevia.business.common.helper.OneKeyLoginManager
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.LoginInfo
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.tools.CommonUtils
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils
import net.sydevia.sydevia.fnframe.widget.MToast

/**
 * 描述：用户输入绑定信息
 */
class BindWxPresenter(page: BindWxPage) : BasePresenter<BindWxPage>(page) {


    /**
     * True from the moment a countdown timer is constructed until its onFinish runs.
     */
    private var codeSending = false
    private var phoneValid = false
    private var codeValid = false
    /**
     * Non-null only while a countdown is active; onFinish and cancelCountdown both reset it to
     * null.
     */
    private var countDownTimer: CountDownTimer? = null

    fun onEnter() {}

    private fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Constructing the timer disables the code buttons through its init block before start is
     * called.
     */
    private fun startCountdown() {
        countDownTimer = CodeCountDownTimer(59000L, 1000L)
        countDownTimer!!.start()
    }

    /**
     * Runs for 59000 ms with 1000 ms ticks and writes the remaining whole seconds to the code
     * button.
     */
    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        init {
            codeSending = true
            presenter.binding.setCodeButtonsEnabled(false)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 58999 ms remaining shows 58 followed by the seconds
            // suffix.
            presenter.binding.setCodeButtonText((millisUntilFinished / 1000).toString() + "秒")
        }

        /**
         * Restores the default button label and re-enables both code buttons so another code can
         * be requested.
         */
        override fun onFinish() {
            codeSending = false
            presenter.binding.setCodeButtonText("获取验证码")
            presenter.binding.setCodeButtonsEnabled(true)
            countDownTimer = null
        }

    }

    /**
     * Posts code, mobile and open_id to /user/user-bind-wechat-v2 and parses the response through
     * LoginInfoResponseType.
     */
    fun bindWechat(phone: String, code: String, openId: String) {
        val params = HashMap<String, String>()
        params["verification_code"] = code
        params["mobile"] = phone
        params["open_id"] = openId
        val type = LoginInfoResponseType().type
        presenter.onLeave()
        NetUploadUtils.postCached(params, "/user/user-bind-wechat-v2", type, object : IDataSource.LoadDataCallback<LoginInfo> {
            override fun onDataLoaded(loginInfo: LoginInfo) {
                presenter.onEnter()
                User.get().getmUserOperate().saveUserInfo(loginInfo)
                OneKeyLoginManager.release()
                cancelCountdown()
                // With no activity, the user info is already saved, but the login result handling
                // and the finish call are skipped.
                val activity = presenter.activity ?: return
                val helper = OneKeyLoginHelper(activity)
                helper.handleLoginResult(presenter.arguments)

                presenter.activity?.finish()
            }

            override fun onError(code: Int, reason: String) {
                presenter.onEnter()
                MToast.makeTextFromString(presenter.context, reason, 0).show()
            }

        })
    }

    /**
     * Captures the generic FNResponseData<LoginInfo> type for Gson, which a plain class literal
     * would lose to type erasure.
     */
    class LoginInfoResponseType : com.google.gson.reflect.TypeToken<FNResponseData<LoginInfo>>()

    /**
     * Only updates the flag; nothing on screen changes.
     */
    fun validateCode(code: String) {
        codeValid = CommonUtils.isNumeric(code, 4)
    }

    /**
     * An accepted number clears the red color. A rejected number turns red only at exactly 11
     * characters, so a number still being typed keeps the normal color. For example, 10 digits
     * stay normal, while 11 digits that are rejected turn red.
     */
    fun onPhoneChanged(phone: String) {
        if (CommonUtils.isPhoneNumber(phone)) {
            phoneValid = true
            presenter.binding.setPhoneTextColor(false)
            return
        }
        phoneValid = false
        if (phone.length == 11) {
            presenter.binding.setPhoneTextColor(true)
        } else {
            presenter.binding.setPhoneTextColor(false)
        }
    }

    fun isPhoneValid(): Boolean {
        return phoneValid
    }

    fun isCodeValid(): Boolean {
        return codeValid
    }

    /**
     * Stops with a toast unless the last phone edit was accepted. On success it starts the
     * countdown and shows a message chosen by the voice flag. On failure it shows the server's
     * reason.
     */
    fun requestCode(phoneNum: String, voice: Boolean) {
        Log.e("phoneNum", phoneNum)
        if (!phoneValid) {
            MToast.makeTextFromString(presenter.context, "请输入正确手机号", 0).show()
            return
        }
        presenter.onLeave()
        User.get().requestVerifyCode(voice, phoneNum, object : User.RequestListener {
            override fun onSuccess() {
                presenter.onEnter()
                startCountdown()
                MToast.makeTextFromString(presenter.context,
                    if (voice)
                        "请注意接听电话"
                    else
                        "验证码发送成功"
                    ,0
                ).show()
            }

            override fun onFail(code: Int, reason: String) {
                presenter.onEnter()
                MToast.makeTextFromString(presenter.context, reason, 0).show()
            }
        })
    }
}
