/*
 * Wraps FNRequest creation so callers get results through an IDataSource.LoadDataCallback. Each
 * request method builds an FNResponse that passes success and server errors straight to the
 * callback. Network errors go first to RequestCommonHandler.handleNetError and reach the callback
 * only when it returns false. The upload methods check the locally stored user's OSS switch. When
 * the switch is on, they push the images to OSS through uploadFileMap or uploadBitmapMap, merge
 * the returned JSON arrays of URLs into the params, and then send a plain requestData. When it is
 * off, they put the files into a single multipart request; getImageType picks the OSS image type
 * from substrings of the URL.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.common.oss.OssServiceUtil;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * 请求相关方法，简化请求使用
 *
 */

public class VolleyRequestUtils {

    /**
     * Completes the relative url through RequestCommonHandler.completeUrl, turns on caching and
     * sends at once. The returned request has already been dispatched, so callers hold it only as
     * a handle. The type argument must describe the List<T> that the response is parsed into.
     */
    public static <T> FNRequest<List<T>> requestListData(Map map, String url, Type type, final IDataSource.LoadDataCallback<List<T>> callback) {
        FNRequest<List<T>> request = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type,
                new FNResponse<List<T>>() {
                    @Override
                    public void onSuccess(List<T> ret) {
                        callback.onDataLoaded(ret);
                    }

                    @Override
                    public void onError(int reason, String message) {
                        callback.onError(reason, message);
                    }

                    @Override
                    public void onNetError(int reason, String message) {
                        // handleNetError returns true when it has dealt with the error itself;
                        // only a false result lets the error reach the caller's callback.
                        if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                            //如果没有在此处理的错误类型，继续上报
                            callback.onError(reason, message);
                        }
                    }
                });
        // A null map sends the request with no parameters at all, not with an empty body built
        // here.
        if (map != null) {
            request.addMapParams(map);
        }
        // Caching has to be set before send(), because send() dispatches the request immediately.
        request.setCache(true);
        request.send();
        return request;
    }


    /**
     * Same flow as requestListData but for any result type; the OSS upload paths below call it as
     * their second step, once the image URLs are in params.
     */
    public static <T> FNRequest<T> requestData(Map map, String url, Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest<T> request = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type,
                new FNResponse<T>() {
                    @Override
                    public void onSuccess(T ret) {
                        callback.onDataLoaded(ret);
                    }

                    @Override
                    public void onError(int reason, String message) {
                        callback.onError(reason, message);
                    }

                    @Override
                    public void onNetError(int reason, String message) {
                        if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                            //如果没有在此处理的错误类型，继续上报
                            callback.onError(reason, message);
                        }
                    }
                });
        if (map != null) {
            request.addMapParams(map);
        }

        request.setCache(true);
        request.send();
        return request;
    }

    /**
     * Unlike the other request methods, the url is passed as given without completeUrl, so callers
     * must supply a full URL, and no parameters are attached.
     */
    public static <T> FNRequest<T> requestDataGet(String url, Type type, final IDataSource.LoadDataCallback<T> callback) {
        // 0: GET
        FNRequest<T> request = FNRequest.Creator.createVolleyRequestMethod(0, url, type,
                new FNResponse<T>() {
                    @Override
                    public void onSuccess(T ret) {
                        callback.onDataLoaded(ret);
                    }

                    @Override
                    public void onError(int reason, String message) {
                        callback.onError(reason, message);
                    }

                    @Override
                    public void onNetError(int reason, String message) {
                        if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                            //如果没有在此处理的错误类型，继续上报
                            callback.onError(reason, message);
                        }
                    }
                });

        request.setCache(true);
        request.send();
        return request;
    }

    /**
     * Same as requestData except that CSRF handling is switched off; setNeedCsrf(false) must run
     * before send() to take effect.
     */
    public static <T> FNRequest<T> requestDataNoCsrf(HashMap map, String url, Type type, final IDataSource.LoadDataCallback<T> callback) {
        FNRequest<T> request = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url), type,
                new FNResponse<T>() {
                    @Override
                    public void onSuccess(T ret) {
                        callback.onDataLoaded(ret);
                    }

                    @Override
                    public void onError(int reason, String message) {
                        callback.onError(reason, message);
                    }

                    @Override
                    public void onNetError(int reason, String message) {
                        if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                            //如果没有在此处理的错误类型，继续上报
                            callback.onError(reason, message);
                        }
                    }
                });
        request.setNeedCsrf(false);
        if (map != null) {
            request.addMapParams(map);
        }
        request.setCache(true);
        request.send();
        return request;
    }


    /**
     * 上传图片
     */
    public static <T> void requestBitmap(HashMap<String, String> params, Bitmap[] fileMap, String[] fileParam,
                                         String requestUrl, Type type, final IDataSource.LoadDataCallback<T> callback) {
        // The OSS route is taken only when local user info exists, its OSS switch is on, and the
        // URL matches none of the three listed paths. Those three always go as multipart even with
        // the switch on.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch() &&
                !(requestUrl.contains("/user/commit-driver") || requestUrl.contains("/app/photo-ocr") || requestUrl.contains("/user/faceid-check"))) {
            // In the OSS route every bitmap is stored under the fixed key "oss_img", and the
            // fileParam names are not used.
            uploadBitmapMap(requestUrl, getImageType(requestUrl), fileMap, "oss_img", new DataCallbackListener() {
                @Override
                public void success(Object data) {
                    if (data != null) {
                        // The map holds "oss_img" mapped to a JSON array of OSS URLs, and putAll
                        // writes it into the caller's own params map. It is null when fileMap was
                        // null, and params then go out unchanged.
                        HashMap<String, String> hashMap = (HashMap<String, String>) data;
                        params.putAll(hashMap);
                    }
                    requestData(params, requestUrl, type, callback);
                }

                @Override
                public void error(int reason, String message) {
                    // Upload failures from uploadBitmapMap arrive with reason 0, and like network
                    // errors they pass through handleNetError first.
                    if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                        //如果没有在此处理的错误类型，继续上报
                        callback.onError(reason, message);
                    }
                }
            });
        } else {
            FNRequest<T> fnRequest = FNRequest.Creator.createVolleyMutiRequest(RequestCommonHandler.completeUrl(requestUrl), type, new FNResponse<T>() {
                @Override
                public void onSuccess(T ret) {
                    if (callback != null) {
                        callback.onDataLoaded(ret);
                    }

                }

                @Override
                public void onError(int reason, String message) {
                    if (callback != null) {
                        callback.onError(reason, message);
                    }
                }

                @Override
                public void onNetError(int reason, String message) {
                    if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                        //如果没有在此处理的错误类型，继续上报
                        callback.onError(reason, message);
                    }
                }
            });
            // fileParam[i] names the part for fileMap[i], so fileParam needs at least as many
            // entries as fileMap. Every bitmap is sent encoded as PNG.
            if (fileMap != null)
                for (int i = 0; i < fileMap.length; i++) {
                    fnRequest.addBitmap(new BitmapParam(fileMap[i], fileParam[i], BitmapParam.ImageFormat.PNG));
                }
            fnRequest.addMapParams(params);
            fnRequest.send();
        }

    }


    /**
     * 上传照片
     */
    public static <T> void requestFiles(Map<String, String> params, HashMap<String, File> files, String fileParam,
                                        String requestUrl, Type type, final IDataSource.LoadDataCallback<T> callback) {
        // Unlike requestBitmap, there is no URL exclusion here, so the OSS switch alone decides
        // the route.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            HashMap<String, HashMap<String, File>> filesMap = new HashMap<>();
            // The group is always keyed "oss_img", whatever fileParam says, so the server receives
            // that key in the follow-up request.
            filesMap.put("oss_img", files);
            uploadFileMap(requestUrl, VolleyRequestUtils.getImageType(requestUrl), filesMap, new DataCallbackListener() {
                @Override
                public void success(Object data) {
                    // filesMap always holds one entry here, so uploadFileMap does not take its
                    // success(null) shortcut and data is a map.
                    HashMap<String, String> hashMap = (HashMap<String, String>) data;
                    params.putAll(hashMap);
                    // Both routes add user_location. It is the formatted latest position when one
                    // is known, otherwise a fixed fallback string.
                    if (User.get().getLatestLatlng() != null) {
                        params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
                    } else {
                        params.put("user_location", "11");
                    }
                    requestData(params, requestUrl, type, callback);
                }

                @Override
                public void error(int reason, String message) {
                    callback.onError(reason, message);
                }
            });
        } else {
            FNRequest<T> fnRequest = FNRequest.Creator.createPartFilesRequest(RequestCommonHandler.completeUrl(requestUrl), type, new FNResponse<T>() {
                @Override
                public void onSuccess(T ret) {
                    if (callback != null) {
                        callback.onDataLoaded(ret);
                    }

                }

                @Override
                public void onError(int reason, String message) {
                    if (callback != null) {
                        callback.onError(reason, message);
                    }
                }

                @Override
                public void onNetError(int reason, String message) {
                    if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                        //如果没有在此处理的错误类型，继续上报
                        callback.onError(reason, message);
                    }
                }
            });

            List<FileParam> fileUploadBeans = new ArrayList<>();

            // Map keys are ignored. Every file is sent under the same part name fileParam as PNG,
            // in the HashMap's iteration order.
            for (Map.Entry<String, File> entry : files.entrySet()) {
                fileUploadBeans.add(new FileParam(entry.getValue(), fileParam, FileParam.FileImageFormat.PNG));

            }

            if (User.get().getLatestLatlng() != null) {
                params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
            } else {
                params.put("user_location", "11");
            }

            fnRequest.addFiles(fileUploadBeans);
            fnRequest.addMapParams(params);
            fnRequest.send();

        }

    }


    /**
     * 上传一组或两组文件
     */
    public static <T> void requestDoubleFiles(HashMap<String, String> params, HashMap<String, File> files1, String fileParam1,
                                              HashMap<String, File> files2, String fileParam2,
                                              String requestUrl, Type type, final IDataSource.LoadDataCallback<T> callback) {
        // files1 is uploaded under "oss_img" and files2 under fileParam2; null or empty groups are
        // left out. If both are left out, uploadFileMap calls success(null) at once, and the
        // request goes out with only params and user_location.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            HashMap<String, HashMap<String, File>> filesMap = new HashMap<>();
            if (files1 != null && files1.size() > 0) {
                filesMap.put("oss_img", files1);
            }
            if (files2 != null && files2.size() > 0) {
                filesMap.put(fileParam2, files2);
            }
            uploadFileMap(requestUrl, VolleyRequestUtils.getImageType(requestUrl), filesMap, new DataCallbackListener() {
                @Override
                public void success(Object data) {
                    // data is null only in the case where both groups were empty.
                    if (data != null) {
                        HashMap<String, String> hashMap = (HashMap<String, String>) data;
                        params.putAll(hashMap);
                    }
                    if (User.get().getLatestLatlng() != null) {
                        params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
                    } else {
                        params.put("user_location", "11");
                    }
                    requestData(params, requestUrl, type, callback);
                }

                @Override
                public void error(int reason, String message) {
                    callback.onError(reason, message);
                }
            });
        } else {
            FNRequest<T> fnRequest = FNRequest.Creator.createPartFilesRequest(RequestCommonHandler.completeUrl(requestUrl), type, new FNResponse<T>() {
                @Override
                public void onSuccess(T ret) {
                    if (callback != null) {
                        callback.onDataLoaded(ret);
                    }

                }

                @Override
                public void onError(int reason, String message) {
                    if (callback != null) {
                        callback.onError(reason, message);
                    }
                }

                @Override
                public void onNetError(int reason, String message) {
                    if (!RequestCommonHandler.handleNetError(reason, message, false)) {
                        //如果没有在此处理的错误类型，继续上报
                        callback.onError(reason, message);
                    }
                }
            });

            // The parts for files1 come first, named fileParam1, followed by files2 named
            // fileParam2. An empty group adds nothing.
            List<FileParam> fileUploadBeans = new ArrayList<>();
            if (files1 != null && files1.size() > 0) {
                for (Map.Entry<String, File> entry : files1.entrySet()) {
                    fileUploadBeans.add(new FileParam(entry.getValue(), fileParam1, FileParam.FileImageFormat.PNG));
                }
            }
            if (files2 != null && files2.size() > 0) {
                for (Map.Entry<String, File> entry : files2.entrySet()) {
                    fileUploadBeans.add(new FileParam(entry.getValue(), fileParam2, FileParam.FileImageFormat.PNG));
                }
            }
            if (User.get().getLatestLatlng() != null) {
                params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
            } else {
                params.put("user_location", "11");
            }
            fnRequest.addFiles(fileUploadBeans);
            fnRequest.addMapParams(params);
            fnRequest.send();

        }

    }


    /**
     * Initializes the OSS service for imageType, then in its callback uploads each file through
     * syncPutFile. The URLs are collected per group key, and success receives a map from each key
     * to a JSON array of URLs. A null or empty filesMap skips OSS entirely and reports
     * success(null).
     */
    public static void uploadFileMap(String url, int imageType, HashMap<String, HashMap<String, File>> filesMap, DataCallbackListener callback) {
        if (filesMap == null || filesMap.size() == 0) {
            callback.success(null);
            return;
        }
        OssServiceUtil.getInstance().init(imageType, new ResultCallback<String>() {
            @Override
            public void callback(String data) {
                HashMap<String, String> hashMap = new HashMap<>();
                int size = 0;
                for (String fileParam : filesMap.keySet()) {
                    HashMap<String, File> files = filesMap.get(fileParam);
                    // The array is sized to the whole group, but null or missing files are skipped
                    // and copyOf trims the unused slots. For example, three files with the second
                    // missing give i = 2 and a JSON array of two URLs.
                    String[] urls = new String[files.size()];
                    int i = 0;
                    for (File file : files.values()) {
                        if (file != null && file.exists()) {
                            String ossUrl = OssServiceUtil.getInstance().syncPutFile(url, ConfigStore.encodeFile(file), callback);
                            urls[i] = ossUrl;
                            i++;
                            MLog.e(ossUrl);
                        }

                    }
                    size++;
                    hashMap.put(fileParam, new Gson().toJson(Arrays.copyOf(urls, i)));
                    // size counts the groups handled, so success fires once, when the last key of
                    // filesMap has been processed.
                    if (size == filesMap.size()) {
                        callback.success(hashMap);
                    }

                }
            }

            @Override
            public void onError(int i, String msg) {
                // Any OSS init failure is reported as reason 0 with a fixed message; the original
                // code and text are dropped.
                callback.error(0, "上传图片失败");
            }
        });

    }

    /**
     * Same OSS flow as uploadFileMap for a single group of bitmaps stored under fileParam. There
     * is no existence check, so every element is encoded and uploaded.
     */
    public static void uploadBitmapMap(String url, int imageType, Bitmap[] fileMap, String fileParam, DataCallbackListener callback) {
        if (fileMap == null) {
            callback.success(null);
            return;
        }

        OssServiceUtil.getInstance().init(imageType, new ResultCallback<String>() {
            @Override
            public void callback(String data) {
                // i and j advance together, so i reaches fileMap.length on the final iteration,
                // and that is when the map is built and success is called.
                String[] urls = new String[fileMap.length];
                HashMap<String, String> hashMap = new HashMap<>();
                int i = 0;
                for (int j = 0; j < fileMap.length; j++) {
                    String ossUrl = OssServiceUtil.getInstance().syncPutFile(url, ConfigStore.encodeBitmap(fileMap[j]), callback);
                    urls[i] = ossUrl;
                    i++;
                    if (i == fileMap.length) {
                        hashMap.put(fileParam, new Gson().toJson(urls));
                        callback.success(hashMap);
                    }
                    MLog.e(ossUrl);
                }
            }

            @Override
            public void onError(int i, String msg) {
                callback.error(0, "上传图片失败");
            }
        });

    }

    /**
     * @param activity 调用该方法（上传图片）的activity 针对于callback中有关UI的操作需要runOnUiThread
     */
    public static void uploadBitmapMap(Activity activity, String url, Bitmap[] fileMap, DataCallbackListener callback) {
        // A null array returns without calling the callback, unlike the other overload's
        // success(null). Both success and error are posted to the activity's UI thread, and
        // success receives the JSON array string itself rather than a map.
        if (fileMap == null) return;
        OssServiceUtil.getInstance().init(VolleyRequestUtils.getImageType(url), new ResultCallback<String>() {
            @Override
            public void callback(String data) {
                String[] urls = new String[fileMap.length];
                int i = 0;
                for (int j = 0; j < fileMap.length; j++) {
                    String ossUrl = OssServiceUtil.getInstance().syncPutFile(url, ConfigStore.encodeBitmap(fileMap[j]), callback);
                    urls[i] = ossUrl;
                    i++;
                    if (i == fileMap.length) {
                        Gson gson = new Gson();
                        String data1 = gson.toJson(urls);
                        activity.runOnUiThread(() -> callback.success(data1));
                    }

                    MLog.e(ossUrl);
                }
            }

            @Override
            public void onError(int i, String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(0, "上传图片失败");
                    }
                });
            }
        });

    }


    /**
     * Returns 1 for URLs containing any of the three listed paths and 0 for all others. For
     * example, ".../user/commit-idcard" gives 1 and ".../user/info" gives 0.
     */
    public static int getImageType(String url) {
        int type;
        if (url.contains("/user/commit-idcard") || url.contains("/app/ocr") || url.contains("/user/commit-driver")) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

}
