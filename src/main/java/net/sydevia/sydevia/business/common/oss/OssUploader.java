/*
 * Uploads images to OSS through a process-wide singleton. fetchUploadConfig must succeed first.
 * Through OssConfigCallback and OssClientInitTask it sets the key prefix, bucket and endpoint, and
 * then the static client. uploadImage builds a unique object key and puts the bytes, marking the
 * object private when the upload type maps to 1. It then blocks until the put ends and returns the
 * key. Errors go to the callback, while success is reported only through the return value.
 */
package net.sydevia.sydevia.business.common.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;

import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.Md5Utils;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class OssUploader {
    /**
     * This default is overwritten by the endpoint from each loaded config.
     */
    public String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static OssUploader instance;

    /**
     * The static client, provider and config are shared by all callers and replaced on every
     * config load.
     */
    static OSS ossClient;
    static OSSCredentialProvider credentialProvider;
    static ClientConfiguration clientConfig;
    String bucket;
    /**
     * Key prefix from the config; uploadImage puts the generated file name straight after it.
     */
    String uploadUrl;

    private OssUploader() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static OssUploader getInstance() {
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    public void fetchUploadConfig(int img_type, final ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // img_type is sent only when positive; 0 or a negative value omits the parameter.
        if (img_type > 0) {
            params.put("img_type", img_type + "");
        }
        // The response is parsed as FNResponseData<Object>, and its data is handed to
        // OssConfigCallback for decryption.
        NetUploadUtils.postCached(params, "/upload/dir", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new OssConfigCallback(this, callback));
    }

    /**
     * The method blocks until the put finishes, so it must not run on the main thread.
     */
    public String uploadImage(String type, byte[] imgData, final StringResultCallback callback) {
        String uploadUrl = "";
        try {
            // The hash input is the text form of the byte array, such as "[1, 2]", and only its
            // first 8 characters go into the key.
            String md5 = Md5Utils.md5(Arrays.toString(imgData)).substring(0, 8);
            // With prefix "dir/", the key is "dir/static_oss_", then the 8 hash characters, then
            // the current epoch seconds, then ".jpg".
            uploadUrl = this.uploadUrl + "static_oss_" + md5 + ((int) (System.currentTimeMillis() / 1000)) +
                    ".jpg";
            PutObjectRequest put = new PutObjectRequest(bucket, uploadUrl, imgData);
            // 私有类型的图片，将对象ACL设为private
            if (NetUploadUtils.getUploadType(type) == 1) {
                // The x-oss-object-acl header set to private makes the stored object unreadable
                // without signed access.
                ObjectMetadata metadata = new com.alibaba.sdk.android.oss.model.ObjectMetadata();
                metadata.setHeader("x-oss-object-acl", "private");
                put.setMetadata(metadata);
            }
            // Progress is only logged and does not reach the callback.
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    AppLogger.debug("进度currentSize: " + currentSize + " 。。。totalSize: " + totalSize);
                }
            });

            // The anonymous callback below can only capture a final variable, so the key is copied
            // here.
            final String finalUploadUrl = uploadUrl;
            OSSAsyncTask<PutObjectResult> putTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    AppLogger.debug("上传成功==" + finalUploadUrl);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // The SDK calls this on its own thread, so the error callback may not run on
                    // the caller's thread.
                    callback.onStringError(0, "上传图片失败");
                }
            });
            // This wait makes the return value come after the put has either succeeded or failed.
            putTask.waitUntilFinished(); // 可以等待直到任务完成
        } catch (Exception e) {
            // This also catches the NullPointerException thrown when the client was never built
            // because no config had loaded.
            callback.onStringError(0, "上传图片失败");
        }
        // This is the object key, not a full URL. It is returned even after a failed put, and it
        // is "" only if an exception came before the key was built.
        return uploadUrl;
    }
}
