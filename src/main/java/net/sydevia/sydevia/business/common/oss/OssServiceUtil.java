/*
 * Uploads images to object storage through the OSS SDK's single shared client. init must run
 * first: it asks the app server's /upload/dir for an AES-encrypted JSON config, stores its key
 * prefix, bucket and endpoint, and builds the static client with STSGetter supplying temporary
 * credentials. Both syncPutFile overloads then block the caller until an upload ends and name the
 * object from the stored prefix. They report failures through the given listener and return the
 * object key whether or not the upload worked.
 */
package net.sydevia.sydevia.business.common.oss;

import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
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
import java.util.Map;

import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.CryptAESJava;
import net.sydevia.sydevia.fnframe.utils.Md5Utils;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OssServiceUtil {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile OssServiceUtil ossUtils;

    private static OSS oss;
    private static OSSCredentialProvider credentialProvider;
    private static ClientConfiguration conf;
    private String bucket;
    /**
     * This is a default only; init overwrites it with the server's endpoint before building the
     * client.
     */
    public String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private String url;

    private OssServiceUtil() {
    }

    public static OssServiceUtil getInstance() {
        if (ossUtils == null) {
            synchronized (OssServiceUtil.class) {
                if (ossUtils == null) {
                    ossUtils = new OssServiceUtil();
                }
            }
        }
        return ossUtils;
    }


    public void init(int type, final ResultCallback<String> dataLoadCallback) {
        // img_type is sent only for positive types, e.g. type 2 sends img_type "2", while 0 or
        // below sends an empty map.
        Map<String, String> map = new HashMap<>();
        if (type > 0)
            map.put("img_type", "" + type);
        VolleyRequestUtils.requestData(map,
                "/upload/dir",
                new TypeToken<FNResponseData<Object>>() {
                }.getType(),
                new IDataSource.LoadDataCallback<Object>() {

                    @Override
                    public void onDataLoaded(Object data) {
                        // The payload is cast to String and AES-decrypted with a fixed key. The
                        // plain text must be JSON holding url, bucket and endpoint, or the
                        // JSONException branch reports failure.
                        String result = CryptAESJava.AES_Decrypt("YOUR_AES_KEY_16B", (String) data);

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            MLog.e(jsonObject.toString());
                            // url becomes the prefix of every uploaded object's key.
                            url = jsonObject.getString("url");
                            bucket = jsonObject.getString("bucket");
                            endpoint = jsonObject.getString("endpoint");
                            credentialProvider = new STSGetter();
                            conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                            conf.setSocketTimeout(15 * 1000); // socket超时15秒
                            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                            // The client is built on a new thread with its own Looper, and the
                            // callback runs on that thread, not the caller's. The looper quits
                            // once its pending messages are handled, so the thread then ends.
                            // Calling init again replaces the shared client and config.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    oss = new OSSClient(ContextHolder.getInstance().getApplicationContext(), endpoint, credentialProvider, conf);
                                    dataLoadCallback.callback(url);
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            }).start();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a bad config, any earlier client and fields stay in place.
                            dataLoadCallback.onError(0, "上传图片失败");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dataLoadCallback.onError(code, msg);
                    }
                });
    }

    /**
     * 同步上传文件
     */
    public String syncPutFile(String filepath, DataCallbackListener error) {
        // 构造上传请求
        MLog.e("图片路径：" + filepath);
        // The key is prefix + "static_oss_" + Unix seconds + a number from 1000 to 9999, since
        // Math.random()*9+1 lies in [1,10). E.g. prefix "img/", seconds S and random 0.5 give
        // "img/static_oss_" + S + "5500.jpg".
        String resource = url + "static_oss_" + (int) (System.currentTimeMillis() / 1000L) + (int) (1000 * (Math.random() * 9 + 1)) + ".jpg";
        PutObjectRequest put = new PutObjectRequest(bucket, resource, filepath);

        try {
            // This blocks until the upload finishes or fails, so it must not run on the main
            // thread.
            PutObjectResult putResult = oss.putObject(put);
            MLog.d("ETag", putResult.getETag());
            MLog.d("RequestId", putResult.getRequestId());
        } catch (ClientException e) {
            // Each failure reports code 0: client-side errors as a network message, server errors
            // with the raw server message, and anything else as a data error.
            error.error(0, "网络异常");
            // 本地异常如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            MLog.e("RequestId", e.getRequestId());
            MLog.e("ErrorCode", e.getErrorCode());
            MLog.e("HostId", e.getHostId());
            MLog.e("RawMessage", e.getRawMessage());
            error.error(0, e.getRawMessage());
        } catch (Exception e) {
            error.error(0, "数据异常");
        }
        // The key is returned even after a failure, so callers must use the listener to tell
        // success from failure.
        return resource;
    }

    /**
     * 上传文件（byte[]），等待上传结束后返回
     */
    public String syncPutFile(String filepath, byte[] b, final DataCallbackListener callback) {
        // This stays empty if an exception is thrown before the key is built, and is then returned
        // as an empty string.
        String resource = "";
        String md5 = "";
        try {
            // Hashes the text form of the array, such as "[1, 2]", not the raw bytes, and keeps
            // the first 8 characters; equal bytes uploaded in the same second get the same key.
            md5 = Md5Utils.md5(Arrays.toString(b)).substring(0, 8);
            resource = url + "static_oss_" + md5 + (int) (System.currentTimeMillis() / 1000L) + ".jpg";

            // 构造上传请求

            PutObjectRequest put = new PutObjectRequest(bucket, resource, b);
            // Only images whose path gives type 1 get a private object ACL; others keep the
            // bucket's default.
            if (VolleyRequestUtils.getImageType(filepath)==1) {
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setHeader("x-oss-object-acl", "private");
                put.setMetadata(metadata);
            }
            // 异步请求回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    MLog.e("进度" + "currentSize: " + currentSize + " 。。。totalSize: " + totalSize);
                }
            });
            final String finalResource = resource;
            // waitUntilFinished below makes this async put synchronous. Success only logs; failure
            // reaches the caller through the callback.
            OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    MLog.e("上传成功==" + finalResource);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    callback.error(0, "上传图片失败");
                }
            });
            task.waitUntilFinished();
        } catch (Exception e) {
            // This also catches failures before the upload starts, such as a missing client when
            // init has not run.
            callback.error(0, "上传图片失败");
        }

        // Returned whatever the outcome: empty if the key was never built, otherwise the full key.
        return resource;
    }
}
