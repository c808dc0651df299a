/*
 * Posts a WeChat authorization code, or nothing for unbinding, to the user login, bind and unbind
 * endpoints through NetUploadUtils.postCached. Each request passes a Gson TypeToken for the
 * untyped response envelope and an adapter that relays the result to a ResultCallback. Only the
 * login adapter reshapes the data: it converts the body to LoginInfo and stores it through the
 * user operations before notifying the caller.
 */
package net.sydevia.sydevia.wxapi

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import net.sydevia.sydevia.business.common.callback.ResultCallback
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.LoginInfo
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils

object WechatAccountApi {

    /** The object itself, for callers that write WechatAccountApi.instance. */
    @JvmField
    val instance = this

    /**
     * 使用微信登录
     */
    fun loginByWechat(code: String, callback: ResultCallback<LoginInfo>) {
        // The code is the only request field, sent under the key "code".
        val map = HashMap<String, Any>().apply { put("code", code) }
        NetUploadUtils.postCached(map, "/user/login-by-wechat", LoginTypeToken().type, LoginCallback(callback))
    }

    /**
     * 绑定微信
     */
    fun bindWechat(code: String, callback: ResultCallback<Any>) {
        val map = HashMap<String, Any>().also {
            it["code"] = code
        }
        NetUploadUtils.postCached(map, "/user/user-bind-wechat", BindTypeToken().type, BindCallback(callback))
    }

    /**
     * 解绑微信
     */
    fun unbindWechat(callback: ResultCallback<Any>) {
        // Unbinding sends no parameters, so the body is null.
        NetUploadUtils.postCached(null, "/user/user-unbind-wechat", UnbindTypeToken().type, UnbindCallback(callback))
    }

    /**
     * Gson reads a generic type only through a TypeToken subclass; all three capture the same
     * FNResponseData<Any>, so bodies arrive untyped.
     */
    class LoginTypeToken : TypeToken<FNResponseData<Any>>()
    class BindTypeToken : TypeToken<FNResponseData<Any>>()
    class UnbindTypeToken : TypeToken<FNResponseData<Any>>()

    class LoginCallback(private val callback: ResultCallback<LoginInfo>) : IDataSource.LoadDataCallback<Any> {
        override fun onDataLoaded(data: Any) {
            // Re-serialize the generic response body and parse it as login info
            val realData = Gson().fromJson(Gson().toJson(data), LoginInfo::class.java)
            // The login info is saved before the caller is notified, so code run in the callback
            // can read the stored user.
            User.get().getmUserOperate().saveUserInfo(realData)
            callback.callback(realData)
        }

        /**
         * On failure nothing is saved; the code and reason pass through unchanged.
         */
        override fun onError(errorCode: Int, reason: String) {
            callback.onError(errorCode, reason)
        }
    }

    /**
     * Forwards the untyped body and errors as received, with no conversion.
     */
    class BindCallback(private val callback: ResultCallback<Any>) : IDataSource.LoadDataCallback<Any> {
        override fun onDataLoaded(data: Any) {
            callback.callback(data)
        }

        override fun onError(errorCode: Int, reason: String) {
            callback.onError(errorCode, reason)
        }

    }

    class UnbindCallback(private val callback: ResultCallback<Any>) : IDataSource.LoadDataCallback<Any> {
        override fun onDataLoaded(data: Any) {
            callback.callback(data)
        }

        override fun onError(errorCode: Int, reason: String) {
            callback.onError(errorCode, reason)
        }
    }
}
