/*
 * Builds and sends one cached HTTP request per loadData call and routes its outcome to an
 * ILoadData callback. The response type is assembled at runtime as FNResponseData wrapping a List
 * of the caller's class, so a success delivers a List<D>. Server errors go straight to the
 * callback. Network errors reach it only when RequestCommonHandler does not handle them itself.
 * The latest request is kept in a field so that cancel can stop it.
 */
package net.sydevia.sydevia.business.common.listpage.data;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.ILoadData;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.deposit.bean.Depositinfo;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

public class RemoteDataSource implements ILoadData, NetContract {

    FNRequest mRequest;

    public RemoteDataSource() {

    }

    @Override
    public <D> void loadData(String url, HashMap params, Class<D> clazz, final LoadDataCallback<D> callback) {
        // RequestCommonHandler.completeUrl completes the given url. The nested getParameterized
        // calls build a type that a class literal cannot express: a clazz of Foo yields
        // FNResponseData<List<Foo>>.
        mRequest = FNRequest.Creator.createVolleyRequest(RequestCommonHandler.completeUrl(url),
                TypeToken.getParameterized(FNResponseData.class,
                        TypeToken.getParameterized(List.class, clazz).getType()).getType(),
                new FNResponse<List<D>>() {
                    @Override
                    public void onSuccess(List<D> obj) {
                        callback.onDataLoaded(obj);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onError(errorCode, msg);
                    }

                    @Override
                    public void onNetError(int errorType, String msg) {
                        // When handleNetError returns true, the error counts as dealt with and the
                        // caller's callback is not called at all.
                        if (!RequestCommonHandler.handleNetError(errorType, msg, false)) {
                            callback.onError(errorType, msg);
                        }
                    }

                });

        // Parameters are attached between creation and send; a null map just sends no extra
        // parameters.
        if(params!=null) {
            mRequest.addMapParams(params);
        }
        mRequest.setCache(true);
        mRequest.send();

    }

    @Override
    public void cancel() {
        // Only the last request created is held, so an earlier one still in flight cannot be
        // cancelled here; before any load, this does nothing.
        if(mRequest!=null) {
            mRequest.cancelReq();
        }
    }
}
