/*
 * Static helpers that send certification data to the server through VolleyRequestUtils and hand
 * each outcome straight to a caller's ResultCallback. A success value goes to callback, and a
 * failure's code and message go to onError. Each method builds its own request parameters, so the
 * class keeps no state between calls. The image upload returns a result that callers later place
 * in the oss_img parameter of the commit and OCR requests.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.impl.DataCallbackListener;
import net.sydevia.sydevia.business.common.impl.ResultCallback;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;

public class AuthHelper {
    /**
     * Sends the bitmaps to the given path with the activity as context. The listener only adapts
     * DataCallbackListener to ResultCallback, so callback receives the upload's result object
     * unchanged.
     */
    public static void uploadImage(Activity activity, String url, Bitmap[] bitmaps, final ResultCallback callback){
        VolleyRequestUtils.uploadBitmapMap(activity, url, bitmaps,
                new DataCallbackListener() {

                    @Override
                    public void success(Object result) {
                        callback.callback(result);
                    }

                    @Override
                    public void error(int errCode, String msg) {
                        callback.onError(errCode,msg);
                    }
                });
    }

    /**
     * The id number and real name are each added only when non-empty, so passing "" for name sends
     * just id_number and oss_img. oss_img is always put, even when imageUrl is null.
     */
    public static void uploadIdCard(String name, String id, String imageUrl, int type, final ResultCallback callback){
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("id_number", id);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("realname", name);
        }
        map.put("oss_img", imageUrl);
        // The TypeToken tells the request to parse the body as FNResponseData with an untyped
        // payload, which is forwarded as a plain Object.
        VolleyRequestUtils.requestData(map, "/user/commit-idcard",
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object object) {
                        callback.callback(object);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(error,msg);
                    }
                });
    }

    /**
     * oss_img and driver_number are always sent. source=1 is added only when isMain is true and is
     * left out entirely otherwise.
     */
    public static void uploadDriverCard(boolean isMain, String url, String name, final ResultCallback callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("oss_img", url);
        map.put("driver_number", name);
        if (isMain) {
            map.put("source", "1");
        }
        VolleyRequestUtils.requestData(map, "/user/commit-driver",
                new TypeToken<FNResponseData<Object>>() {
                }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object object) {
                        callback.callback(object);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(error,msg);
                    }
                });
    }

    /**
     * Asks the server to read the card at imageUrl. The payload is parsed into an IDCardBean,
     * which may arrive null.
     */
    public static void getOcrInfo(String imageUrl,final ResultCallback<IDCardBean> callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("oss_img", imageUrl);
        VolleyRequestUtils.requestData(map, "/app/ocr",
                new TypeToken<FNResponseData<IDCardBean>>() {
                }.getType(), new IDataSource.LoadDataCallback<IDCardBean>() {
                    @Override
                    public void onDataLoaded(IDCardBean object) {
                        callback.callback(object);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(error,msg);
                    }
                });
    }

    /**
     * The caller's map is sent as the request parameters with no keys added, so the caller must
     * supply every field the endpoint needs.
     */
    public static void uploadAuthImage(HashMap<String, String> map, final ResultCallback<IDCardBean> callback){
        VolleyRequestUtils.requestData(map, "/user/upload-approve-image",
                new TypeToken<FNResponseData<IDCardBean>>() {
                }.getType(), new IDataSource.LoadDataCallback<IDCardBean>() {
                    @Override
                    public void onDataLoaded(IDCardBean object) {
                        callback.callback(object);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        callback.onError(error,msg);
                    }
                });
    }
}
