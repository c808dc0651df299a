package net.sydevia.sydevia.business.main.face.request;

import android.content.Context;

import com.android.volley.NetworkResponse;

/**
 * 活体结果上传: posts the liveness data with its signature and biz token as a multipart form to the
 * verify url; the answer text goes to onSuccess, a failed request to onData with the HTTP status
 * and body (-1 and an empty body when there was no answer).
 */
public class FaceSignRequester {
    private static final FaceSignRequester INSTANCE = new FaceSignRequester();

    public static FaceSignRequester getInstance() {
        return INSTANCE;
    }

    public void request(Context context, String url, String sign, String signVersion, String bizToken,
                        byte[] megliveData, final UploadCallback callback) {
        MultipartEntity entity = new MultipartEntity();
        entity.addTextPart("sign", sign);
        entity.addTextPart("sign_version", signVersion);
        entity.addTextPart("biz_token", bizToken);
        entity.addBinaryPart("meglive_data", megliveData);
        MultipartRequest request = new MultipartRequest(url, callback::onSuccess, error -> {
            NetworkResponse response = error.networkResponse;
            callback.onData(response == null ? -1 : response.statusCode, response == null ? new byte[0] : response.data);
        });
        request.setEntity(entity);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }
}
