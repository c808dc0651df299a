/*
 * Loads the list of car categories from the "/car/car-brand-cate" endpoint and hands it to the
 * caller's LoadDataCallback. All request parameters are read from the shared User session: mode,
 * start time, checked city and send-car location. The request is stored in mRequest so that
 * cancel() can abort it. Network errors go to RequestCommonHandler first and reach the caller only
 * when that handler does not take them.
 */
package net.sydevia.sydevia.business.data.car.car_type;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class CarTypeDataSource implements IDataSource<List<CarTypeInfoBean>>, NetContract {

    /**
     * Holds only the most recent request, because each loadData call overwrites it; cancel() can
     * therefore stop only the latest one.
     */
    FNRequest<List<CarTypeInfoBean>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, LoadDataCallback<List<CarTypeInfoBean>> loadDataCallback) {
        String url = RequestCommonHandler.completeUrl("/car/car-brand-cate");
        HashMap<String, String> map = new HashMap<>();
        // use_time is in seconds. In mode 1 it is the current time; otherwise it is the user's
        // start time, which is in milliseconds: 90000 ms becomes 90.
        long use_time =
                User.get().getMode() == 1 ? System.currentTimeMillis() / 1000 : User.get().getStarttime() / 1000;
        map.put("use_time", CommonUtils.longToString(use_time));
        Log.e("PARAM_USE_TIME", CommonUtils.longToString(use_time));
        // getCheckedCity() and getSendCarLocation() must be non-null here, or a
        // NullPointerException is thrown before any request exists.
        map.put("city", User.get().getCheckedCity().getName());
        map.put("location", User.get().getSendCarLocation().getStandardLocation());
        map.put("point_id", User.get().getSendCarLocation().getId());
        map.put("point_type", String.valueOf(User.get().getSendCarLocation().getPointType()));
        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<List<CarTypeInfoBean>>, which Java's type erasure would otherwise drop.
        TypeToken<FNResponseData<List<CarTypeInfoBean>>> typeToken = new TypeToken<FNResponseData<List<CarTypeInfoBean>>>() {
        };
        mRequest = FNRequest.RequestFactory.createCached(url, typeToken.getType(), new FNResponse<List<CarTypeInfoBean>>() {
            @Override
            public void onSuccess(List<CarTypeInfoBean> data) {
                loadDataCallback.onDataLoaded(data);
            }

            @Override
            public void onError(int errorType, String msg) {
                loadDataCallback.onError(errorType, msg);
            }

            @Override
            public void onNetError(int errorType, String msg) {
                // A true result means the shared handler dealt with the error, and then the caller
                // gets no callback at all for this request.
                if (!RequestCommonHandler.handleNetError(errorType, msg, false)) {
                    loadDataCallback.onError(errorType, msg);
                }
            }
        });
        mRequest.addMapParams(map);
        mRequest.setCache(true);
        mRequest.send();
    }

}
