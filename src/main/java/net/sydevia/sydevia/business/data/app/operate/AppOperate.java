/*
 * Sends two cached requests, to "/app/upgrade" and "/app/feedback", each built through
 * RequestCommonHandler.completeUrl and FNRequest.RequestFactory.createCached with an anonymous
 * FNResponse that turns the outcome into calls on the caller's listener. Network errors go first
 * to RequestCommonHandler.handleNetError and reach the listener only when that returns false. Each
 * request is set to cache and gets its parameters before send is called.
 */
package net.sydevia.sydevia.business.data.app.operate;

import com.google.gson.reflect.TypeToken;

import net.sydevia.sydevia.business.data.app.AppManager;
import net.sydevia.sydevia.business.data.app.bean.UpdateData;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class AppOperate implements NetContract {

    /**
     * Unlike in feedback, the listener is called here without a null check, so it must not be
     * null.
     */
    public void checkUpdate(final UpdateListener listener) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/app/upgrade"),
                new TypeToken<FNResponseData<UpdateData>>() {
                }.getType(), new FNResponse<UpdateData>() {
                    @Override
                    public void onError(int i, String s) {
                        // Error code 1 is treated as no update available; every other error code
                        // is replaced by -1 and a fixed message, and the server's text is dropped.
                        if (i == 1) {
                            listener.onNoUpdate();
                        } else {
                            listener.onError(-1, "数据错误-2");
                        }
                    }

                    @Override
                    public void onNetError(int i, String s) {
                        if (!RequestCommonHandler.handleNetError(i, s, false)) {
                            listener.onError(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(UpdateData updateData) {
                        // A success with null data is still reported as an error, so onUpdate
                        // never receives null.
                        if (updateData != null) {
                            listener.onUpdate(updateData);
                        } else {
                            listener.onError(-1, "数据错误-1");
                        }
                    }
                });
        // Caching is switched on after the request is created and before send.
        request.setCache(true);
        request.send();
    }

    /**
     * @param desc 描述
     */
    public void feedback(final String type, String desc, final AppManager.OperateCallback listener) {
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/app/feedback"), new TypeToken<FNResponseData<Object>>() {
        }.getType(), new FNResponse<Object>() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onFail(i, s);
                }
            }

            @Override
            public void onNetError(int i, String s) {
                if (!RequestCommonHandler.handleNetError(i, s, false) && listener != null) {
                    listener.onFail(i, s);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        request.setCache(true);
        // type is optional and is sent only when non-null, while desc is always added, even when
        // it is null.
        if (type != null) {
            request.addParam("type", type);
        }
        request.addParam("desc", desc);
        request.send();
    }


    public interface UpdateListener {
        void onError(int errCode, String errMsg);

        void onNoUpdate();

        void onUpdate(UpdateData updateData);
    }
}
