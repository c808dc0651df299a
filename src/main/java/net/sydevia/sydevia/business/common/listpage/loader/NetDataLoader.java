/*
 * Loads a list of items over the network for the list pages. loadData builds a request for the
 * completed URL and tells it to parse an FNResponseData wrapping a List of the given class. It
 * forwards success and errors to the callback. cancel stops whichever request was started last.
 */
package net.sydevia.sydevia.business.common.listpage.loader;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.ILoadData;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.deposit.bean.Depositinfo;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

/**
 * @desc 网络请求实现
 */

public class NetDataLoader implements ILoadData, NetContract {
    /**
     * Each loadData call overwrites this, so cancel reaches only the latest request.
     */
    FNRequest request;

    @Override
    public void cancel() {
        if (request != null) {
            request.cancelReq();
        }
    }

    @Override
    public <D> void loadData(String path, HashMap map, Class<D> clazz, LoadDataCallback<D> callback) {
        // For clazz = Depositinfo, the nested getParameterized calls give the type
        // FNResponseData<List<Depositinfo>>.
        request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl(path),
                com.google.gson.reflect.TypeToken.getParameterized(FNResponseData.class,
                        com.google.gson.reflect.TypeToken.getParameterized(List.class, clazz).getType()).getType(),
                new FNResponse<List<D>>() {
                    @Override
                    public void onSuccess(List<D> tFNResponseData) {
                        callback.onDataLoaded(tFNResponseData);
                    }

                    @Override
                    public void onError(int errno, String errormsg) {
                        callback.onError(errno, errormsg);
                    }

                    @Override
                    public void onNetError(int errno, String errormsg) {
                        // Network errors go to the shared handler first, and the callback hears
                        // about them only when the handler returns false.
                        boolean b = RequestCommonHandler.handleNetError(errno, errormsg, false);
                        if (!b) {
                            callback.onError(errno, errormsg);
                        }
                    }


                });

        // Parameters are added only when a map is given. send runs last so that the parameters and
        // the cache flag are set before the request goes out.
        if (map != null) {
            request.addMapParams(map);
        }
        request.setCache(true);
        request.send();
    }
}
