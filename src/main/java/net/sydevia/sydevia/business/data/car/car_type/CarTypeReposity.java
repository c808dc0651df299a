/*
 * A process-wide singleton that loads car types for a city through CarTypeDataSource and keeps
 * them in memory. loadCarTypes wraps the caller's callback, so a loaded non-null list replaces
 * that city's map before the caller is told. getCacheCarTypes and getCarType read that map and
 * return null for a city until one of its loads has succeeded. release() empties the whole cache,
 * and cancelLoad() aborts the request in flight.
 */
package net.sydevia.sydevia.business.data.car.car_type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.IDataSource;

public class CarTypeReposity {
    private IDataSource<List<CarTypeInfoBean>> mRemoteDataSource = new CarTypeDataSource();
    /**
     * Keyed by city name, then by car type id (cate_id, as text).
     */
    private Map<String, Map<String, CarTypeInfoBean>> mCachedCarTypes = new HashMap<>();

    /**
     * The constructor is private, so the only instance is the one Holder creates.
     */
    private CarTypeReposity() {
    }

    public static CarTypeReposity getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises Holder on the first call to getInstance(), which creates the instance
     * lazily and exactly once.
     */
    private static class Holder {
        static CarTypeReposity INSTANCE = new CarTypeReposity();
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    public Map<String, CarTypeInfoBean> getCacheCarTypes(String city) {
        Map<String, CarTypeInfoBean> carTypeMap = mCachedCarTypes.get(city);
        return carTypeMap;

    }

    public CarTypeInfoBean getCarType(String city, String carId) {
        if (mCachedCarTypes.get(city) != null) {
            // carId must be cate_id as text, for example "12" for cate_id 12, because the keys
            // come from String.valueOf(int).
            return mCachedCarTypes.get(city).get(carId);
        }
        return null;
    }

    /***
     * load car types
     */
    public void loadCarTypes(String city, IDataSource.LoadDataCallback<List<CarTypeInfoBean>> callback) {
        // A null city returns at once, and the callback is never called.
        if (city == null) return;
        // Passes both outcomes to the caller unchanged; a loaded list first replaces the city's
        // entry in the cache.
        IDataSource.LoadDataCallback<List<CarTypeInfoBean>> dataCallback = new IDataSource.LoadDataCallback<List<CarTypeInfoBean>>() {
            @Override
            public void onError(int type, String msg) {
                callback.onError(type, msg);
            }

            @Override
            public void onDataLoaded(List<CarTypeInfoBean> carTypes) {
                if (carTypes != null) {
                    Map<String, CarTypeInfoBean> carTypeMap = new HashMap<>();
                    for (CarTypeInfoBean carType : carTypes) {
                        // If two entries share a cate_id, the later one in the list replaces the
                        // earlier one.
                        carTypeMap.put(String.valueOf(carType.getCate_id()), carType);
                    }
                    // The cache key is the city argument, even though CarTypeDataSource builds its
                    // request from User's checked city.
                    mCachedCarTypes.put(city, carTypeMap);
                }
                callback.onDataLoaded(carTypes);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        mRemoteDataSource.loadData(params, dataCallback);
    }

    public void release() {
        mCachedCarTypes.clear();
    }
}
