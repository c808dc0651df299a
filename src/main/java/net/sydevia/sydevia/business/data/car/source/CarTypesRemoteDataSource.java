/*
 * Requests the car brand list from "/car/get-car-brand-v2" and passes the parsed List<CarTypeBean>
 * to the caller's LoadDataCallback. The query is built from the shared User session: use time,
 * checked city and send-car location. The latest request is kept in mRequest so cancel() can abort
 * it. Network errors reach the caller only when RequestCommonHandler does not handle them.
 */
package net.sydevia.sydevia.business.data.car.source;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.RequestCommonHandler;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;
import net.sydevia.sydevia.fnframe.network.response.FNResponse;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class CarTypesRemoteDataSource implements IDataSource<List<CarTypeBean>>, NetContract {


    /**
     * Each loadData call overwrites this field, so cancel() reaches only the newest request.
     */
    FNRequest<List<CarTypeBean>> mRequest;

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(final HashMap params, final LoadDataCallback<List<CarTypeBean>> loadDataCallback) {
        String url = RequestCommonHandler.completeUrl("/car/get-car-brand-v2");
        HashMap<String, String> map = new HashMap<>();
        // The result is in seconds: the current time in mode 1, otherwise the user's start time in
        // milliseconds divided by 1000, so 45000 becomes 45.
        long use_time =
                User.get().getMode() == 1 ? System.currentTimeMillis() / 1000 : User.get().getStarttime() / 1000;
        map.put("use_time", CommonUtils.longToString(use_time));
        // If the checked city or send-car location is null, these calls throw before the request
        // is built.
        map.put("city", User.get().getCheckedCity().getName());
        map.put("location", User.get().getSendCarLocation().getStandardLocation());
        map.put("point_id", User.get().getSendCarLocation().getId());
        map.put("point_type", String.valueOf(User.get().getSendCarLocation().getPointType()));
        TypeToken<FNResponseData<List<CarTypeBean>>> typeToken = new TypeToken<FNResponseData<List<CarTypeBean>>>() {
        };
        // The callback turns a successful response into onDataLoaded and a server error into
        // onError, with type and message unchanged.
        mRequest = FNRequest.RequestFactory.createCached(url, typeToken.getType(), new FNResponse<List<CarTypeBean>>() {
            @Override
            public void onSuccess(List<CarTypeBean> data) {
                loadDataCallback.onDataLoaded(data);
            }

            @Override
            public void onError(int errorType, String msg) {
                loadDataCallback.onError(errorType, msg);
            }

            @Override
            public void onNetError(int errorType, String msg) {
                // When handleNetError returns true, the error is treated as handled and the caller
                // receives no callback for this load.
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
