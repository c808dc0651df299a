/*
 * Keeps a per-city cache of car types fetched through a remote data source, as one lazily built
 * shared instance. loadCarTypes wraps the caller's callback, so a successful load rebuilds that
 * city's cache map before the caller hears of it. The getters then read mCachedCarTypes until
 * release empties it for every city.
 */
package net.sydevia.sydevia.business.data.car;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.car.source.CarTypesRemoteDataSource;
import net.sydevia.sydevia.business.data.common.IDataSource;

/**
 * desc 车型列表数据仓库，含缓存
 */
public class CarTypesRepository {
    private IDataSource<List<CarTypeBean>> mRemoteDataSource = new CarTypesRemoteDataSource();
    /**
     * The outer key is the city given to loadCarTypes. The inner key is each bean's getCate(), so
     * two beans with the same cate keep only the later one.
     */
    private Map<String, Map<String, CarTypeBean>> mCachedCarTypes = new HashMap<>();

    public static CarTypesRepository getInstance() {
        return Holder.INSTANCE;
    }

    private CarTypesRepository() {

    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    /**
     * Returns the live inner map, not a copy. It is null for a city that has not loaded since the
     * last release.
     */
    public Map<String, CarTypeBean> getCacheCarTypes(String city) {
        return mCachedCarTypes.get(city);
    }

    /**
     * Returns null when the city has no cached map or the cate is not in it. For example, after
     * only city "A" has loaded, any lookup for city "B" gives null.
     */
    public CarTypeBean getCarType(String city, String carType) {
        if (mCachedCarTypes.get(city) != null) {
            return mCachedCarTypes.get(city).get(carType);
        }
        return null;
    }

    /**
     * A null city returns at once, and the callback is never called. The loaded list is passed to
     * callback unchanged, after it replaces the city's entry in mCachedCarTypes, keyed by cate.
     */
    public void loadCarTypes(final String city, final IDataSource.LoadDataCallback<List<CarTypeBean>> callback) {
        if (city == null) {
            return;
        }

        IDataSource.LoadDataCallback<List<CarTypeBean>> callBack = new IDataSource.LoadDataCallback<List<CarTypeBean>>() {
            @Override
            public void onError(int code, String errMsg) {
                callback.onError(code, errMsg);
            }

            @Override
            public void onDataLoaded(List<CarTypeBean> carTypes) {
                // A null list leaves the city's earlier cache in place, but the callback is still
                // called, and it receives null.
                if (carTypes != null) {
                    Map<String, CarTypeBean> carTypeMap = new HashMap<>();
                    for (CarTypeBean carType : carTypes) {
                        carTypeMap.put(carType.getCate(), carType);
                    }
                    mCachedCarTypes.put(city, carTypeMap);
                }
                callback.onDataLoaded(carTypes);
            }
        };

        // The request parameters sent to the data source hold only the city.
        HashMap map = new HashMap();
        map.put("city", city);
        mRemoteDataSource.loadData(map, callBack);
    }


    public void release() {
        mCachedCarTypes.clear();
    }

    /**
     * The JVM runs this initializer once, on the first getInstance call, so the repository is
     * built lazily.
     */
    private static class Holder {
        static CarTypesRepository INSTANCE = new CarTypesRepository();
    }

}
