/*
 * Wraps three WeChat account requests to the server: logging in with an authorization code,
 * binding WeChat to the current user with a code, and unbinding it. Each one sends its parameters
 * through VolleyRequestUtils with a response type of FNResponseData<Any> and forwards errors to
 * the caller's callback unchanged. Only the login call reshapes the result and stores it before
 * reporting back.
 */
package net.sydevia.sydevia.wxapi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.business.common.impl.ResultCallback
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.LoginInfo
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils

object WXAuthHelper {
    /**
     * 微信登录
     */
    fun bindWx(code: String, callback: ResultCallback<LoginInfo>) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["code"] = code
        VolleyRequestUtils.requestData(paramsMap, "/user/login-by-wechat", object : TypeToken<FNResponseData<Any>>() {

        }.type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(data: Any) {
                // The response is parsed only as Any, so it is serialized back to JSON and read
                // again as LoginInfo to get a typed object.
                val loginInfo = Gson().fromJson(Gson().toJson(data), LoginInfo::class.java)
                //保存
                User.get().getmUserOperate().saveUserInfo(loginInfo)
                callback.callback(loginInfo)
            }

            override fun onError(errorCode: Int, reason: String) {
                callback.onError(errorCode, reason)
            }
        })
    }

    /**
     * 解绑定
     */
    fun unBindWx(callback: ResultCallback<Any>) {
        // No parameters are sent, and the result is passed through untyped.
        VolleyRequestUtils.requestData(null, "/user/user-unbind-wechat", object : TypeToken<FNResponseData<Any>>() {

        }.type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(data: Any) {
                callback.callback(data)
            }

            override fun onError(errorCode: Int, reason: String) {
                callback.onError(errorCode, reason)
            }
        })
    }

    /**
     * 绑定微信
     */
    fun bindLoginWx(code: String, callback: ResultCallback<Any>) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["code"] = code
        VolleyRequestUtils.requestData(paramsMap, "/user/user-bind-wechat", object : TypeToken<FNResponseData<Any>>() {

        }.type, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(data: Any) {
                callback.callback(data)
            }

            override fun onError(errorCode: Int, reason: String) {
                callback.onError(errorCode, reason)
            }
        })
    }
}
