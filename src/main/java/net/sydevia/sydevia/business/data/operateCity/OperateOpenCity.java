/*
 * Asks the server to record an expected-open city by sending a cached request to
 * "/site/expect-open-city" and passing the parsed OperateCityBean or the failure to the caller's
 * LoadDataCallback. The request carries the user's city name, the latest formatted coordinates and
 * the caller's open value.
 */
package net.sydevia.sydevia.business.data.operateCity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.sydevia.business.data.bean.OperateCityBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class OperateOpenCity {
    public FNRequest openCity(String open,IDataSource.LoadDataCallback<OperateCityBean> loadDataCallback){
        String url = RequestCommonHandler.completeUrl("/site/expect-open-city");
        Type type = new TypeToken<FNResponseData<OperateCityBean>>() {
        }.getType();
        HashMap<String,String> map = new HashMap<>();
        // User.get().getLocationCity() is checked for null before its name is read; with no
        // location city set, a fixed default city name is sent instead.
        map.put("city",User.get().getLocationCity()==null?"北京市":User.get().getLocationCity().getName());
        map.put("location", StringFormatUtils.formatLatLng(User.get().getLatestLatlng()));
        map.put("open",open);
        FNRequest request = FNRequest.RequestFactory.createCached(url, type, new FNResponse<OperateCityBean>() {

            @Override
            public void onError(int code, String error) {
                loadDataCallback.onError(code, error);
            }

            @Override
            public void onNetError(int code, String message) {
                // A network error reaches the caller only when RequestCommonHandler.handleNetError
                // returns false, so the caller does not hear about the errors that handler
                // accepts.
                if(!RequestCommonHandler.handleNetError(code, message, false)){
                    loadDataCallback.onError(code, message);
                }
            }

            @Override
            public void onSuccess(OperateCityBean result) {
                loadDataCallback.onDataLoaded(result);
            }

        });
        request.addMapParams(map);
        // Caching is switched on both through createCached and here before send; the parameters
        // must be added before send so they go out with the request.
        request.setCache(true);
        request.send();
        // The request is returned after it has been sent, so the caller holds the request that is
        // already in flight.
        return request;
    }
}
