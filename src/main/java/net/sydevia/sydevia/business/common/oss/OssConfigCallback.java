/*
 * Handles the server's reply to the upload-config request. The reply payload is AES-decrypted and
 * parsed as JSON, and its url, bucket and endpoint are stored on the OssUploader. The shared
 * credential provider and client configuration are then replaced, and the OSSClient is built on a
 * new thread by OssClientInitTask. Parse errors and load errors both end in the caller's onError.
 */
package net.sydevia.sydevia.business.common.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.AesUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OssConfigCallback implements IDataSource.LoadDataCallback<Object> {

    final OssUploader uploader;
    final ResultCallback callback;

    OssConfigCallback(OssUploader uploader, ResultCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onDataLoaded(Object data) {
        // The payload must be a String, or the cast throws a ClassCastException, which the
        // JSONException handler does not catch.
        String result = AesUtils.decryptAes("YOUR_AES_KEY_16B", (String) data);
        try {
            JSONObject object = new JSONObject(result);
            AppLogger.debug(object.toString());
            // getString throws if a key is missing, so fields read before the missing one stay
            // updated on the uploader, for example url set but bucket unchanged.
            uploader.uploadUrl = object.getString("url");
            uploader.bucket = object.getString("bucket");
            String enp = object.getString("endpoint");
            uploader.endpoint = enp;
            // These are static and shared by every upload, and each config load replaces them.
            OssUploader.credentialProvider = new OssFederationTokenProvider();
            OssUploader.clientConfig = new ClientConfiguration();
            OssUploader.clientConfig.setConnectionTimeout(15 * 1000); // 连接超时15秒
            OssUploader.clientConfig.setSocketTimeout(15 * 1000); // socket超时15秒
            OssUploader.clientConfig.setMaxConcurrentRequest(5); // 最大并发请求数5个
            OssUploader.clientConfig.setMaxErrorRetry(2); // 失败后最大重试次数2次
            // The client is built and the callback invoked on this new thread, so onDataLoaded
            // returns before either happens.
            Thread uiMessageHander = new Thread(new OssClientInitTask(OssConfigCallback.this));
            uiMessageHander.start();
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are reported with code 0 and a fixed message, not the exception text.
            callback.onError(0, "上传图片失败");
        }
    }

    @Override
    public void onError(int errNo, String strMsg) {
        callback.onError(errNo, strMsg);
    }
}
