/*
 * Wraps the certification endpoints. Each static method builds or receives a parameter map and
 * hands it, with a path, to NetUploadUtils. It then relays the outcome to the caller's
 * ResultCallback: success goes through callback(), and failure goes through onError() with the
 * same code and message. The anonymous TypeToken subclasses capture the full generic response
 * type, FNResponseData around the payload type, which Gson cannot recover from an erased class.
 * The methods share no state and can be called in any order.
 */
package net.sydevia.sydevia.business.usercenter.certification_new;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.StringResultCallback;
import net.sydevia.sydevia.business.data.bean.IDCardBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;

public class CertificationApi {

    /**
     * The caller supplies the whole parameter map, and on success the parsed IDCardBean is passed
     * through unchanged.
     */
    public static void uploadApproveImage(HashMap<String, String> params, ResultCallback<IDCardBean> callback) {
        NetUploadUtils.postCached(params, "/user/upload-approve-image", new TypeToken<FNResponseData<IDCardBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<IDCardBean>() {
            @Override
            public void onDataLoaded(IDCardBean data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }

    public static void commitDriver(boolean fromSource, String name, String driverNumber, ResultCallback callback){
        HashMap<String,String> params = new HashMap<>();
        params.put("oss_img",name);
        params.put("driver_number",driverNumber);
        // The source key is sent only when fromSource is true; otherwise it is absent rather than
        // set to another value.
        if (fromSource) {
            params.put("source","1");
        }

        NetUploadUtils.postCached(params, "/user/commit-driver", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }

    public static void commitIdCard(String name, String id, String ossImg, int cartType, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Empty or null id and name are left out of the request entirely, while oss_img is always
        // put, even when ossImg is null or empty.
        if (!TextUtils.isEmpty(id)) {
            params.put("id_number", id);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("realname", name);
        }
        params.put("oss_img", ossImg);
        NetUploadUtils.postCached(params, "/user/commit-idcard", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                callback.callback(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }


    public static void uploadBitmaps(Activity context, String name, Bitmap[] bitmaps, ResultCallback callback) {
        // Adapts StringResultCallback to ResultCallback so callers of this class handle every
        // endpoint through one callback type.
        NetUploadUtils.uploadBitmaps(context, name, bitmaps, new StringResultCallback() {
            @Override
            public void onStringError(int errCode, String msg) {
                callback.onError(errCode, msg);
            }

            @Override
            public void onStringSuccess(Object result) {
                callback.callback(result);
            }
        });
    }
}
