/*
 * Lazily created singleton that requests nearby parks for a city and a position. loadNearbyPark
 * builds a cached request on the common URL, adds city, lng and lat, and sends it. The parsed list
 * is stored on User before the listener hears of success, and every error path ends in
 * listener.onFail.
 */
package net.sydevia.sydevia.business.data.common.loaddata;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;

/**
 * 加载数据
 *
 */

public class LoadData implements ILoad, NetContract {
    private static ILoad instance=null;

    private LoadData() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both saw null from each building an object.
     */
    public static ILoad getInstance() {
        if (instance == null) {
            synchronized (LoadData.class) {
                if (instance == null) {
                    instance = new LoadData();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadNearbyPark(String cityId, double longitude, double lat, final User.RequestListener listener) {
        // The TypeToken keeps the full generic type FNResponseData<List<Parkinfo>> at runtime,
        // which a plain class literal would lose to erasure.
        FNRequest request = FNRequest.RequestFactory.createCached(RequestCommonHandler.completeUrl("/car/car-park"), new TypeToken<FNResponseData<List<Parkinfo>>>() {
        }.getType(), new FNResponse<List<Parkinfo>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }

            @Override
            public void onNetError(int errorCode, String errorMsg) {
                // handleNetError may start a re-login or navigation, and because it returns false
                // the listener is told of the failure as well.
                if(!RequestCommonHandler.handleNetError(errorCode, errorMsg, false)){
                    listener.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(List<Parkinfo> data) {
                User.get().setParkInfo(data);
                listener.onSuccess();
            }


        });
        request.addParam("city", cityId);
        request.addParam("lng", String.valueOf(longitude));
        request.addParam("lat", String.valueOf(lat));
        request.send();
    }
}
