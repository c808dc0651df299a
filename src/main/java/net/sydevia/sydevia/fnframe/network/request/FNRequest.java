/*
 * Wraps another RequestParams implementation and forwards each call to it, with one step of its
 * own: unless CSRF has been turned off, send first adds the current user's CSRF parameter name and
 * token as a form parameter. Instances come only from the nested factories, because the
 * constructor is private. Each factory picks the implementation class that does the real work, and
 * the Creator methods are older entry points that lead to the same choices. Parameters, files and
 * settings must be added before send, which hands everything to the wrapped request.
 */
package net.sydevia.sydevia.fnframe.network.request;

import androidx.annotation.Keep;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import net.sydevia.sydevia.app.network.request.RequestParams;
import net.sydevia.sydevia.fnframe.network.impl.volley.multipart.BaseNetRequest;
import net.sydevia.sydevia.fnframe.network.impl.volley.multipart.BitmapMultipartRequest;
import net.sydevia.sydevia.fnframe.network.impl.volley.multipart.FileMultipartRequest;
import net.sydevia.sydevia.fnframe.network.impl.volley.multipart.MultipartRequest;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;

@Keep
public class FNRequest<T> implements RequestParams {

    /**
     * The implementation every call is forwarded to; it is set once, in the constructor.
     */
    RequestParams mRequest;


    /**
     * On by default, so setNeedCsrf(false) must come before send to keep the CSRF parameter out.
     */
    private boolean needCsrf = true;

    @Override
    public void addBitmap(BitmapParam param) {
        mRequest.addBitmap(param);
    }

    @Override
    public void addBitmapList(List<BitmapParam> list) {
        mRequest.addBitmapList(list);
    }

    @Override
    public void addFile(FileParam param) {
        mRequest.addFile(param);
    }

    @Override
    public void addFiles(List<FileParam> files) {
        mRequest.addFiles(files);
    }

    @Override
    public void addMapParams(Map<String, String> param) {
        mRequest.addMapParams(param);
    }

    @Override
    public void addParam(String key, String value) {
        mRequest.addParam(key, value);
    }

    @Override
    public void cancelReq() {
        mRequest.cancelReq();
    }

    @Override
    public void send() {
        if (needCsrf) {
            User.get().getCsrfParam();
            User.get().getCsrfToken();
            // Goes through addParam, so the pair joins the caller's parameters on the wrapped
            // request; each call to send adds it again.
            addParam(User.get().getCsrfParam(), User.get().getCsrfToken());
        }
        mRequest.send();

    }

    @Override
    public void setCache(boolean cached) {
        mRequest.setCache(cached);
    }

    @Override
    public void setNeedCsrf(boolean needCsrf) {
        this.needCsrf = needCsrf;
        // Kept here for send and also passed down, so the wrapped request sees the same setting.
        mRequest.setNeedCsrf(needCsrf);

    }

    @Override
    public void setTimeOutMills(int milliseconds) {
        mRequest.setTimeOutMills(milliseconds);
    }

    private FNRequest(RequestParams request) {
        mRequest = request;
    }

    /**
     * The older callers' names (VolleyRequestUtils): the same requests as RequestFactory.
     */
    public final static class Creator {

        /**
         * Builds a BaseNetRequest through createCached, the same as RequestFactory.create.
         */
        public static <T> FNRequest<T> createVolleyRequest(String url, Type type, FNResponse<T> callback) {
            return RequestFactory.createCached(url, type, callback);
        }

        /** method as Volley's Request.Method (0 GET, 1 POST). */
        public static <T> FNRequest<T> createVolleyRequestMethod(int method, String url, Type type, FNResponse<T> callback) {
            // The one factory that takes a method; it builds BaseNetRequest directly rather than
            // going through RequestFactory.
            return new FNRequest<T>(new BaseNetRequest<T>(method, url, type, callback));
        }

        public static <T> FNRequest<T> createVolleyMutiRequest(String url, Type type, FNResponse<T> callback) {
            return RequestFactory.createTyped(url, type, callback);
        }

        public static <T> FNRequest<T> createPartFilesRequest(String url, Type type, FNResponse<T> callback) {
            return RequestFactory.createDefault(url, type, callback);
        }
    }

    /**
     * Maps each request kind to one implementation: createDefault to MultipartRequest, createTyped
     * to BitmapMultipartRequest, createCached and createWithTimeout to BaseNetRequest, and
     * createPlain to FileMultipartRequest; the named methods further down only delegate to these.
     */
    public final static class RequestFactory {

        public static <T> FNRequest createDefault(String url, Type type, FNResponse<T> callback) {
            MultipartRequest request = new MultipartRequest<T>(url, type, callback);
            return new FNRequest<>(request);
        }

        public static <T> FNRequest<T> createTyped(String url, Type type, FNResponse<T> callback) {
            BitmapMultipartRequest request = new BitmapMultipartRequest<T>(url, type, callback);
            return new FNRequest<T>(request);
        }

        public static <T> FNRequest<T> createCached(String url, Type type, FNResponse<T> callback) {
            BaseNetRequest request = new BaseNetRequest<T>(url, type, callback);
            return new FNRequest<T>(request);
        }

        public static <T> FNRequest<T> createWithTimeout(int millis, String url, Type type, FNResponse<T> callback) {
            // The timeout goes to the constructor here, whereas setTimeOutMills forwards a new one
            // to a request that is already built.
            BaseNetRequest request = new BaseNetRequest<T>(millis, url, type, callback);
            return new FNRequest<T>(request);
        }

        public static <T> FNRequest<T> createPlain(String url, Type type, FNResponse<T> callback) {
            FileMultipartRequest request = new FileMultipartRequest<T>(url, type, callback);
            return new FNRequest<T>(request);
        }

        /** A form POST (as createCached). */
        public static <T> FNRequest<T> create(String url, Type type, FNResponse<T> callback) {
            return createCached(url, type, callback);
        }

        /** Bitmap parts (as createTyped). */
        public static <T> FNRequest<T> createBitmapUpload(String url, Type type, FNResponse<T> callback) {
            return createTyped(url, type, callback);
        }

        /** One file part (as createPlain). */
        public static <T> FNRequest<T> createFileUpload(String url, Type type, FNResponse<T> callback) {
            return createPlain(url, type, callback);
        }

        /** A list of file parts (as createDefault). */
        public static <T> FNRequest<T> createFilesUpload(String url, Type type, FNResponse<T> callback) {
            return createDefault(url, type, callback);
        }

    }

}
