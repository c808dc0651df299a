/*
 * Runs face liveness checks through the MegLive SDK. startFacePlus fetches a biz token from the
 * app's server, then starts the SDK's pre-detection with that token and a model file that
 * getModelPath copies out of the app assets. verifyFace posts the signed detection data to the
 * verify endpoint and passes back either the raw response text or the status code and body.
 */
package net.sydevia.sydevia.business.main.face

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import net.sydevia.sydevia.business.common.impl.ResultCallback
import net.sydevia.sydevia.business.data.bean.FaceBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.main.face.net.HttpRequestCallBack
import net.sydevia.sydevia.business.main.face.net.HttpRequestManager
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils

import org.json.JSONException

class LivenessHelper {
    companion object {
        private const val SIGN_VERSION = "hmac_sha1"
        private const val HOST = "https://api.megvii.com"
        private const val VERIFY_URL = "https://api.megvii.com/faceid/v3/sdk/verify"

        /**
         * 开始face++检测
         */
        fun startFacePlus(context: Context, preCallback: PreCallback, callback: ResultCallback<FaceBean>) {

            // The response is parsed as FNResponseData<FaceBean>, so onDataLoaded receives the
            // inner bean.
            VolleyRequestUtils.requestData(null, "/user/app-get-biz-token", object :
                    TypeToken<FNResponseData<FaceBean>>() {}.type, object :
                    IDataSource.LoadDataCallback<FaceBean> {
                override fun onDataLoaded(data: FaceBean) {
                    try {
                        // The model file is copied synchronously on each call before
                        // pre-detection; its result reaches preCallback, while callback gets the
                        // token bean as soon as preDetect returns.
                        MegLiveManager.getInstance().preDetect(context, data.biz_token,
                                "en", HOST, getModelPath(), preCallback)
                        callback.callback(data)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        callback.onError(-1, "token解析失败")
                    }
                }

                override fun onError(errCode: Int, desc: String) {
                    callback.onError(errCode, desc)
                }
            })
        }

        fun verifyFace(context: Context, sign: String, token: String, data: String, callback: ResultCallback<String>){
            //开启网络请求
            HttpRequestManager.getInstance().verify(context,
                VERIFY_URL, sign,
                SIGN_VERSION, token, data.toByteArray(),
                object : HttpRequestCallBack {
                    override fun onSuccess(response: String) {
                        callback.callback(response)
                    }

                    override fun onFailure(statusCode: Int, responseBody: ByteArray) {

                        // The error body is decoded as UTF-8 text and passed along with the HTTP
                        // status code.
                        callback.onError(statusCode, String(responseBody))
                    }

                });
        }

        /**
         * Copies the bundled model into app-specific external storage and returns its absolute
         * path, or an empty string if the folder can't be created or the copy fails.
         */
        fun getModelPath(): String {
            val context = ContextHolder.getInstance().applicationContext
            val modelDirectory = File(context.getExternalFilesDir("sydevia"), "model")
            if(!modelDirectory.exists() && !modelDirectory.mkdirs()){
                return ""
            }
            val file = File(modelDirectory, "faceidmodel.bin")
            var fos: FileOutputStream? = null
            var ins: InputStream? = null
            try {
                // Opening the stream truncates any earlier copy, so the model is rewritten in full
                // on every call.
                fos = FileOutputStream(file)
                ins = context.assets.open("faceidmodel.bin")
                val buffer = ByteArray(1024)
                var bytes = ins.read(buffer)
                // read returns -1 at end of stream, and each chunk writes only the bytes read,
                // e.g. a 2500-byte file is copied as 1024, 1024 and 452.
                while (bytes != -1) {
                    fos.write(buffer, 0, bytes)
                    bytes = ins.read(buffer)
                }
                return file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }finally {
                try {
                    fos?.close()
                    ins?.close()
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
