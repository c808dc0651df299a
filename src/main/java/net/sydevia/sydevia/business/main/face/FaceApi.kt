/*
 * Runs a face liveness flow with the MegLive SDK. requestBizToken asks the app backend for a biz
 * token, then PreDetectCallback copies the bundled model out of assets and starts preDetect with
 * that token before handing the bean to the caller. verify posts signed face data to the verify
 * endpoint through FaceSignRequester, and TokenVerifyCallback relays the outcome. The only state
 * kept between calls is the model file on external storage.
 */
package net.sydevia.sydevia.business.main.face

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder
import net.sydevia.sydevia.business.common.callback.ResultCallback
import net.sydevia.sydevia.business.data.bean.FaceBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.main.face.request.FaceSignRequester
import net.sydevia.sydevia.business.main.face.request.UploadCallback
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils
import org.json.JSONException
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class FaceApi {

    companion object {
        /**
         * verify posts the signed face data to this endpoint, while baseUrl below is the host
         * handed to preDetect.
         */
        private val verifyUrl: String = "https://api.megvii.com/faceid/v3/sdk/verify"
        private val hmacAlgorithm: String = "hmac_sha1"
        private val baseUrl: String = "https://api.megvii.com"

        /**
         * 将模型从 assets 复制到外部存储目录
         *
         * @return 模型文件路径，失败时为空串
         */
        fun copyModelFromAssets(): String {
            var isCopySuccess: Boolean
            val context = ContextHolder.getInstance().appContext
            val modelPath =
                File(context.getExternalFilesDir("sydevia"), "model")
            // This stays true when the directory already exists; otherwise it takes the mkdirs
            // result, and a failed creation returns before any file is opened.
            var isModelDirExists = true
            if (!modelPath.exists()) {
                isModelDirExists = modelPath.mkdirs()
            }
            if (!isModelDirExists) {
                return ""
            }
            val modelFile = File(modelPath, "faceidmodel.bin")
            // os holds the asset input stream and iss holds the file output stream.
            var os: InputStream? = null
            var iss: FileOutputStream? = null
            try {
                val buffer = ByteArray(1024)
                iss = FileOutputStream(modelFile)
                os = context.getAssets().open("faceidmodel.bin")
                // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte asset
                // is written as 1024, 1024 and 452 bytes.
                var count: Int = os.read(buffer)
                while (count != -1) {
                    iss.write(buffer, 0, count)
                    count = os.read(buffer)
                }
                isCopySuccess = true
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while opening or copying leaves whatever was written in the file but
                // makes the method report failure.
                isCopySuccess = false
            } finally {
                try {
                    iss?.close()
                    os?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return if (isCopySuccess) modelFile.getAbsolutePath() else ""
        }

        /**
         * megvii_biz_token 请求
         */
        fun requestBizToken(
            context: Context, preCallback: PreCallback,
            callback: ResultCallback<FaceBean>
        ) {
            // The type token parses the response as FNResponseData<FaceBean>, and
            // PreDetectCallback carries the context and both callbacks into the preload step.
            NetUploadUtils.postCached(
              null,
                "/user/app-get-biz-token",
                FaceBeanResponseType().type,
                PreDetectCallback(context, preCallback, callback)
            )
        }

        /**
         * 上传face 数据
         */
        fun verify(
            context: Context,
            sign: String,
            token: String,
            data: String,
            callback: ResultCallback<String>
        ) {
            // Kotlin's toByteArray encodes the payload as UTF-8 before it goes into the signed
            // request.
            val getBytes = data.toByteArray()
            FaceSignRequester.getInstance()
                .request(
                    context, verifyUrl, sign,
                    hmacAlgorithm, token, getBytes, TokenVerifyCallback(callback)
                )
        }

        /**
         * face token 泛型转化
         */
        class FaceBeanResponseType : TypeToken<FNResponseData<FaceBean>>()

        /**
         * face Token 请求回调
         */
        class PreDetectCallback(
            private val context: Context,
            private val preCallback: PreCallback,
            private val resultCallback: ResultCallback<FaceBean>
        ) :
            IDataSource.LoadDataCallback<FaceBean> {

            override fun onDataLoaded(data: FaceBean) {
                // 调用预加载接口
                try {
                    // The model is copied from assets again on every successful token load, and
                    // the caller's callback receives the bean as soon as preDetect returns.
                    MegLiveManager.getInstance().preDetect(
                        context,
                        data.biz_token, "en", baseUrl,
                        copyModelFromAssets(), preCallback
                    )
                    resultCallback.callback(data)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    resultCallback.onError(-1, "token解析失败")
                }
            }

            override fun onError(code: Int, reason: String) {
                resultCallback.onError(code, reason)
            }
        }

        /**
         * 上传face 请求回调
         */
        class TokenVerifyCallback(private val callback: ResultCallback<String>) :
            UploadCallback {

            override fun onData(code: Int, data: ByteArray?) {
                // The non-null assertion throws if no body arrives; otherwise the body is decoded
                // as UTF-8 and passed with the code to onError.
                val resultString = String(data!!)
                callback.onError(code, resultString)
            }

            override fun onSuccess(result: String?) {
                callback.callback(result)
            }
        }
    }
}
