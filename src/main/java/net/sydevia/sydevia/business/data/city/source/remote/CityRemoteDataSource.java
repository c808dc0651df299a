/*
 * Fetches the city list over the network and converts each CityInfo into a City wrapping that same
 * object. The pending request is kept in mRequest so cancel can abort it. Results and errors are
 * forwarded unchanged to the LoadDataCallback.
 */
package net.sydevia.sydevia.business.data.city.source.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.fnframe.network.request.FNRequest;

public class CityRemoteDataSource implements IDataSource<List<City>>, NetContract   {

    private String cityName;
    FNRequest<List<CityInfo>> mRequest;

    @Override
    public void cancel() {
        // Does nothing if no load has started yet.
        if (mRequest != null) {
            mRequest.cancelReq();
        }
    }

    @Override
    public void loadData(HashMap params, final LoadDataCallback<List<City>> callback) {
        // Each call replaces mRequest, so cancel reaches only the most recent request.
        mRequest = HomeRequest.getCityList(new ResultCallback<List<CityInfo>>() {

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void callback(List<CityInfo> citydataList) {
                List<City> cityList = new ArrayList<>();
                // Builds the list in server order; City(CityInfo) keeps each record by reference.
                for (int i = 0; i < citydataList.size(); i++) {
                    cityList.add(new City(citydataList.get(i)));
                }
                callback.onDataLoaded(cityList);
            }
        });
    }


    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
