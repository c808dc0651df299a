/*
 * Wraps FNRequest to post parameters, bitmaps and files, and forwards each response to an
 * IDataSource.LoadDataCallback. Network errors go to RequestCommonHandler.handleNetError first and
 * reach the callback only when it returns false. The upload helpers read User.get() to pick a
 * route. With the OSS switch on, images go to OssUploader first; the serialized results are merged
 * into params and sent with postCached. Otherwise the images or files are attached to one request.
 * getUploadType maps the URL to the type given to OssUploader.fetchUploadConfig, and each OSS
 * helper uploads its images one by one inside that config callback.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.common.oss.OssUploader;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.BitmapParam;
import net.sydevia.sydevia.fnframe.network.request.FileParam;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class NetUploadUtils {
    /**
     * Matching is by substring, so the three listed paths give 1 wherever they appear in url, and
     * every other URL gives 0. url must be non-null.
     */
    public static int getUploadType(String url) {
        int type;
        if (url.contains("/user/commit-idcard") || url.contains("/app/ocr") || url.contains("/user/commit-driver")) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }


    /**
     * 上传 bitmap 和参数 map
     */
    public static <T> void uploadImagesWithParams(final HashMap<String, String> params, final Bitmap[] bitmaps, String[] names, final String url, Type type, final IDataSource.LoadDataCallback<T> loadCallback) {
        // A null getUserInfoLocal() counts as OSS off, and the bitmaps are attached directly.
        // User.get() is dereferenced here, so it must be non-null.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            // These three paths send bitmaps directly even with OSS on. Of getUploadType's type-1
            // paths, /user/commit-driver therefore never reaches OssUploader from this method.
            if(url.contains("/user/commit-driver") ||url.contains("/app/photo-ocr") || url.contains("/user/faceid-check")){
                // The completed URL comes from RequestCommonHandler.completeUrl, and type is
                // handed to the factory as the response type.
                FNRequest request = FNRequest.RequestFactory.createTyped(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
                    @Override
                    public void onSuccess(T data) {
                        if (loadCallback != null) {
                            loadCallback.onDataLoaded(data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (loadCallback != null) {
                            loadCallback.onError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onNetError(int errorCode, String msg) {
                        // When handleNetError returns true, the error counts as handled there and
                        // loadCallback is not told.
                        if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                            loadCallback.onError(errorCode, msg);
                        }
                    }
                });
                // names is read at the same index as bitmaps, so it needs at least bitmaps.length
                // entries. Each bitmap is sent as PNG under names[i].
                if (bitmaps != null) {
                    for (int i = 0; i < bitmaps.length; i++) {
                        request.addBitmap(new BitmapParam(bitmaps[i], names[i], BitmapParam.ImageFormat.PNG));
                    }
                }
                request.addMapParams(params);
                request.send();
            }else{
                // On the OSS path names is ignored and all results are stored under the single key
                // "oss_img". With null bitmaps, uploadBitmapsToOss reports an empty map, so only
                // params are posted.
                uploadBitmapsToOss(url, getUploadType(url), bitmaps, "oss_img", new StringResultCallback() {
                    @Override
                    public void onStringSuccess(Object data) {
                        // putAll adds the upload result entry to the caller's params map, which
                        // stays changed after this call returns.
                        HashMap hashMap = (HashMap) data;
                        params.putAll(hashMap);

                        // The merged params go out through postCached, so the final request comes
                        // from createCached rather than the createTyped request of the direct
                        // route.
                        postCached(params, url, type, loadCallback);
                    }

                    @Override
                    public void onStringError(int errorCode, String msg) {
                        // On this route an unhandled upload error reaches loadCallback directly,
                        // with the code 0 set by uploadBitmapsToOss.
                        if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                            loadCallback.onError(errorCode, msg);
                        }
                    }
                });
            }
        } else {
            // The direct route is built the same way as the branch for the three OSS-exempt paths
            // above.
            FNRequest request = FNRequest.RequestFactory.createTyped(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
                @Override
                public void onSuccess(T data) {
                    if (loadCallback != null) {
                        loadCallback.onDataLoaded(data);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (loadCallback != null) {
                        loadCallback.onError(errorCode, msg);
                    }
                }

                @Override
                public void onNetError(int errorCode, String msg) {
                    if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                        loadCallback.onError(errorCode, msg);
                    }
                }
            });
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.length; i++) {
                    request.addBitmap(new BitmapParam(bitmaps[i], names[i], BitmapParam.ImageFormat.PNG));
                }
            }
            request.addMapParams(params);
            request.send();
        }

    }

    /**
     * post请求 需要会话缓存
     */
    public static <T> FNRequest<T> postCached(Map params, final String url, Type type, final IDataSource.LoadDataCallback<T> loadCallback) {
        // Builds with createCached on the completed URL, adds params only when non-null, marks the
        // request cached and sends it. The returned request has already been sent. loadCallback is
        // called here without a null check, so it must be non-null.
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                loadCallback.onDataLoaded(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadCallback.onError(errorCode, msg);
            }

            @Override
            public void onNetError(int errorCode, String msg) {
                if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                    loadCallback.onError(errorCode, msg);
                }
            }
        });
        if (params != null) {
            request.addMapParams(params);
        }
        // Like every option in these helpers, caching is set before send().
        request.setCache(true);
        request.send();
        return request;
    }

    /**
     * 获取 需要会话缓存，url 不补全
     */
    public static <T> FNRequest<T> getCached(String url, Type type, final IDataSource.LoadDataCallback<T> loadCallback) {
        // url is used as given, without completeUrl, so callers pass a full URL. The factory
        // receives 0, and no params are attached.
        FNRequest request = FNRequest.RequestFactory.createWithTimeout(0, url, type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                loadCallback.onDataLoaded(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadCallback.onError(errorCode, msg);
            }

            @Override
            public void onNetError(int errorCode, String msg) {
                if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                    loadCallback.onError(errorCode, msg);
                }
            }
        });
        request.setCache(true);
        request.send();
        return request;
    }

    /**
     * post 需要会话缓存 不需要 CsrfToken
     */
    public static <T> FNRequest<T> postCachedNoCsrf(HashMap params, final String url, Type type, final IDataSource.LoadDataCallback<T> loadCallback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
            @Override
            public void onSuccess(T data) {
                loadCallback.onDataLoaded(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                loadCallback.onError(errorCode, msg);
            }

            @Override
            public void onNetError(int errorCode, String msg) {
                if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                    loadCallback.onError(errorCode, msg);
                }
            }
        });
        // Apart from the HashMap parameter type, turning off the CSRF requirement is the only
        // difference from postCached.
        request.setNeedCsrf(false);
        if (params != null) {
            request.addMapParams(params);
        }
        request.setCache(true);
        request.send();
        return request;
    }

    /**
     * 上传文件和参数
     *
     * @param files1 名称和文件
     */
    public static <T> void uploadFileMapsWithParams(final HashMap<String, String> params, HashMap<String, File> files1, String name1, HashMap<String, File> files2, String name2, final String url, Type type, final IDataSource.LoadDataCallback<T> loadCallback) {
        // On the OSS path files1 is always keyed "oss_img", whatever name1 is, while files2 keeps
        // name2. If name2 is "oss_img", files2 replaces files1. Null or empty groups are left out.
        // If both are left out, the params are posted without any upload results.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            // Each outer key becomes a param name holding that group's results. The inner maps'
            // keys are not used for naming on either route.
            HashMap<String, HashMap<String, File>> hashMap = new HashMap<String, HashMap<String, File>>();
            if (files1 != null && files1.size() > 0) {
                hashMap.put("oss_img", files1);
            }
            if (files2 != null && files2.size() > 0) {
                hashMap.put(name2, files2);
            }
            // The upload type comes from url, so both groups share one upload config.
            uploadFileMapToOss(url, getUploadType(url), hashMap, new StringResultCallback() {
                @Override
                public void onStringSuccess(Object data) {
                    // The result entries are merged into the caller's params. user_location is
                    // then set from the latest location, or to "11" when none is known. Either way
                    // it overwrites any user_location the caller supplied.
                    HashMap hashMap = (HashMap) data;
                    params.putAll(hashMap);
                    if (User.get().getLatestLatlng() != null) {
                        params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
                    } else {
                        params.put("user_location", "11");
                    }
                    postCached(params, url, type, loadCallback);
                }

                @Override
                public void onStringError(int errorCode, String msg) {
                    // Upload errors skip handleNetError on this route and go straight to
                    // loadCallback.
                    loadCallback.onError(errorCode, msg);
                }
            });
        } else {
            // The direct route uses createDefault, not the createCached factory that the OSS route
            // ends in.
            FNRequest request = FNRequest.RequestFactory.createDefault(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
                @Override
                public void onSuccess(T data) {
                    if (loadCallback != null) {
                        loadCallback.onDataLoaded(data);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (loadCallback != null) {
                        loadCallback.onError(errorCode, msg);
                    }
                }

                @Override
                public void onNetError(int errorCode, String msg) {
                    if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                        loadCallback.onError(errorCode, msg);
                    }
                }
            });
            // Every file in a group is sent as PNG under that group's name, and the map keys are
            // dropped. Example: two files in files1 and one in files2 give three FileParams, two
            // named name1 and one named name2.
            List<FileParam> params1 = new ArrayList<>();
            if (files1 != null && files1.size() > 0) {
                for (Map.Entry<String, File> entry : files1.entrySet()) {
                    FileParam param = new FileParam(entry.getValue(), name1, FileParam.FileImageFormat.PNG);
                    params1.add(param);
                }
            }
            if (files2 != null && files2.size() > 0) {
                for (Map.Entry<String, File> entry : files2.entrySet()) {
                    FileParam param = new FileParam(entry.getValue(), name2, FileParam.FileImageFormat.PNG);
                    params1.add(param);
                }
            }
            // user_location is set before addMapParams, so it goes out with the other params.
            if (User.get().getLatestLatlng() != null) {
                params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
            } else {
                params.put("user_location", "11");
            }
            request.addFiles(params1);
            request.addMapParams(params);
            request.send();
        }
    }

    /**
     * 上传文件和参数
     *
     * @param files 名称和文件
     */
    public static <T> void uploadFileMapWithParams(final HashMap<String, String> params, HashMap<String, File> files, String name, final String url, Type type, final IDataSource.LoadDataCallback<T> loadCallback) {
        // Unlike uploadFileMapsWithParams, files goes under "oss_img" with no null or empty check,
        // and name is not used on this route.
        if (User.get().getUserInfoLocal() != null && User.get().getUserInfoLocal().getOssSwitch()) {
            HashMap<String, HashMap<String, File>> hashMap = new HashMap<String, HashMap<String, File>>();

            hashMap.put("oss_img", files);
            uploadFileMapToOss(url, getUploadType(url), hashMap, new StringResultCallback() {
                @Override
                public void onStringSuccess(Object data) {
                    HashMap hashMap = (HashMap) data;
                    params.putAll(hashMap);
                    if (User.get().getLatestLatlng() != null) {
                        params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
                    } else {
                        params.put("user_location", "11");
                    }
                    postCached(params, url, type, loadCallback);
                }

                @Override
                public void onStringError(int errorCode, String msg) {
                    loadCallback.onError(errorCode, msg);
                }
            });
        } else {
            FNRequest request = FNRequest.RequestFactory.createDefault(RequestCommonHandler.completeUrl(url), type, new FNResponse<T>() {
                @Override
                public void onSuccess(T data) {
                    if (loadCallback != null) {
                        loadCallback.onDataLoaded(data);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if (loadCallback != null) {
                        loadCallback.onError(errorCode, msg);
                    }
                }

                @Override
                public void onNetError(int errorCode, String msg) {
                    if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                        loadCallback.onError(errorCode, msg);
                    }
                }
            });
            List<FileParam> params1 = new ArrayList<>();
            // files is iterated directly here, so this route needs a non-null map. An empty map
            // sends only params and user_location.
            for (Map.Entry<String, File> entry : files.entrySet()) {
                FileParam param = new FileParam(entry.getValue(), name, FileParam.FileImageFormat.PNG);
                params1.add(param);
            }
            if (User.get().getLatestLatlng() != null) {
                params.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
            } else {
                params.put("user_location", "11");
            }
            request.addFiles(params1);
            request.addMapParams(params);
            request.send();
        }
    }

    /**
     * Same steps as postCached, but the callback receives a List<T>; token is the list's response
     * type.
     */
    public static <T> FNRequest<List<T>> getCachedList(Map params, final String url, Type token, final IDataSource.LoadDataCallback<List<T>> loadCallback) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl(url), token,
                new FNResponse<List<T>>() {
                    @Override
                    public void onSuccess(List<T> data) {
                        loadCallback.onDataLoaded(data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        loadCallback.onError(errorCode, msg);
                    }

                    @Override
                    public void onNetError(int errorCode, String msg) {
                        if (!RequestCommonHandler.handleNetError(errorCode, msg, false)) {
                            loadCallback.onError(errorCode, msg);
                        }
                    }
                });
        if (params != null) {
            request.addMapParams(params);
        }
        request.setCache(true);
        request.send();
        return request;
    }

    /**
     * Null bitmaps return without calling callback at all. activity is used only to run callback
     * calls on its UI thread.
     */
    public static void uploadBitmaps(@NonNull final Activity activity, final String url, final Bitmap[] bitmaps, final StringResultCallback callback) {
        if (bitmaps == null) {
            return;
        }

        // The config result data is not read; its arrival only starts the uploads.
        OssUploader.getInstance().fetchUploadConfig(getUploadType(url), new ResultCallback<String>() {
            @Override
            public void callback(String data) {
                // Uploads run one after another inside this callback. count always equals i + 1,
                // so success fires once, after the last bitmap, with all results serialized
                // together by Gson.
                String[] results = new String[bitmaps.length];
                int count = 0;
                for (int i = 0; i < bitmaps.length; i++) {
                    // Each bitmap is encoded with ConfigStore.encodeBitmap. The returned string is
                    // stored in bitmap order, and callback is also passed to uploadImage.
                    String result = OssUploader.getInstance().uploadImage(url, ConfigStore.encodeBitmap(bitmaps[i]), callback);
                    results[count] = result;
                    count++;
                    if (count == bitmaps.length) {
                        String finalJsonImgs = new Gson().toJson(results);
                        activity.runOnUiThread(() -> callback.onStringSuccess(finalJsonImgs));
                    }


                    // Every upload result is written through AppLogger.error, including the last.
                    AppLogger.error(result);

                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Any config failure is reported as code 0 with a fixed message; the original
                // errorCode and msg are dropped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStringError(0, "上传图片失败");
                    }
                });


            }
        });
    }

    /**
     * Unlike uploadBitmaps, this does not switch to the UI thread; callbacks run on whichever
     * thread delivers the config result. Success passes a map with one entry, from name to the
     * serialized results. Null bitmaps report success with an empty map; empty bitmaps produce no
     * callback.
     */
    public static void uploadBitmapsToOss(final String url, int type, final Bitmap[] bitmaps, final String name, final StringResultCallback callback) {

        if (bitmaps == null) {
            callback.onStringSuccess(new HashMap());
            return;
        }

        OssUploader.getInstance().fetchUploadConfig(type, new ResultCallback<String>() {
            @Override
            public void callback(String data) {
                String[] results = new String[bitmaps.length];
                int count = 0;
                // map gets its one entry only on the last iteration, so no partial results are
                // ever reported.
                HashMap map = new HashMap();
                for (int i = 0; i < bitmaps.length; i++) {
                    String result = OssUploader.getInstance().uploadImage(url, ConfigStore.encodeBitmap(bitmaps[i]), callback);
                    results[count] = result;
                    count++;
                    if (count == bitmaps.length) {
                        String finalJsonImgs = new Gson().toJson(results);
                        map.put(name, finalJsonImgs);

                        callback.onStringSuccess(map);

                    }
                    AppLogger.error(result);

                }
            }

            @Override
            public void onError(int errorCode, String msg) {

                // This error path uses the same code 0 and fixed message as uploadBitmaps, but
                // runs on the thread that delivers the error.
                callback.onStringError(0, "上传图片失败");
            }
        });
    }

    /**
     * Once every group is done, success passes a map from each group name to its serialized
     * results. An empty outer map reports success with an empty map.
     */
    public static void uploadFileMapToOss(final String url, int uploadType, final HashMap<String, HashMap<String, File>> files, final StringResultCallback callback) {
        // A null files map returns without invoking callback.
        if (files == null) {
            return;
        }

        OssUploader.getInstance().fetchUploadConfig(uploadType, new ResultCallback<String>() {
            @Override
            public void callback(String data) {
                // hashMap gathers one JSON string per group name, and doneCount counts finished
                // groups.
                HashMap hashMap = new HashMap();
                int doneCount = 0;
                for (String name : files.keySet()) {
                    HashMap<String, File> file = files.get(name);

                    // results is sized to the whole group, while index counts only uploaded files,
                    // so slots at the end can stay null.
                    String[] results = new String[file.size()];
                    int index = 0;
                    for (File f : file.values()) {
                        // Null or missing files are skipped. The group completes after its last
                        // file, with the results of the files that were uploaded.
                        if (f == null || !f.exists()) {
                            continue;
                        }
                        String result = OssUploader.getInstance().uploadImage(url, ConfigStore.encodeFile(f), callback);
                        results[index] = result;
                        index++;
                        AppLogger.error(result);

                    }
                    doneCount++;
                    // copyOf trims the array to the uploaded files. Example: a group of 3 with one
                    // missing file gives index 2 and a two-element JSON array; a group with none
                    // uploaded gives "[]".
                    String finalJsonImgs = new Gson().toJson(Arrays.copyOf(results, index));
                    hashMap.put(name, finalJsonImgs);
                    // Success fires inside the loop when the last group finishes, and by then
                    // hashMap holds every group.
                    if (doneCount == files.size()) {
                        callback.onStringSuccess(hashMap);
                    }

                }
                if (files.isEmpty()) {
                    callback.onStringSuccess(hashMap);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The original error details are replaced by code 0 and a fixed message, as in the
                // other OSS helpers.
                callback.onStringError(0, "上传图片失败");
            }
        });
    }
}
