/*
 * Holds one shared repository that keeps cities in insertion order, keyed by city name. Reads go
 * through getCityMap, which fills the map from the local table when it is missing or empty.
 * loadCities fetches the list remotely, merges it into the map, hands it to the caller and then
 * rewrites the local table, so later cold starts can read it from disk. Call setCityName before
 * loadCities, because the name is passed to the remote source just before the request starts.
 */
package net.sydevia.sydevia.business.data.city;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.city.source.local.CityLocalDataSource;
import net.sydevia.sydevia.business.data.city.source.remote.CityRemoteDataSource;
import net.sydevia.sydevia.business.data.common.IDataSource;

public class CityRepository  {

    private CityRemoteDataSource mRemoteDataSource;
    private CityLocalDataSource mLocalDataSource;
    private String cityName;

    private LinkedHashMap<String, City> mCityMap;

    public static void destroyInstance() {
        // Holder's initializer runs only once, so after this getInstance returns null until
        // INSTANCE is assigned again.
        Holder.INSTANCE = null;
    }

    public static CityRepository getInstance() {
        return Holder.INSTANCE;
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    public City getCity(String cityName) {
        return getCityMap().get(cityName);
    }

    public Map<String, City> getCityMap() {
        // An empty map also triggers the query, so an empty local table means the database is read
        // on every call.
        if (mCityMap == null || mCityMap.size() == 0) {
            mCityMap = new LinkedHashMap();
            mLocalDataSource.queryCityMap(mCityMap);
        }
        return mCityMap;
    }

    public void loadCities(final IDataSource.LoadDataCallback<List<City>> callback) {
        IDataSource.LoadDataCallback loadCallback = new IDataSource.LoadDataCallback<List<City>>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onDataLoaded(List<City> citys) {
                // The map may still be null if getCityMap was never called; entries already
                // present are kept, and a city whose name repeats overwrites the older one.
                if (mCityMap == null) {
                    mCityMap = new LinkedHashMap<>();
                }
                for (int i = 0; i < citys.size(); i++) {
                    City city = citys.get(i);
                    mCityMap.put(city.getName(), city);
                }
                // The caller receives the list before the table is rewritten, so it does not wait
                // on the database write.
                callback.onDataLoaded(citys);
                mLocalDataSource.updateCityList(citys);
            }
        };
        mRemoteDataSource.setCityName(cityName);
        mRemoteDataSource.loadData(null, loadCallback);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private static class Holder {
        static CityRepository INSTANCE = new CityRepository();
    }

    private CityRepository() {
        mRemoteDataSource = new CityRemoteDataSource();
        mLocalDataSource = new CityLocalDataSource();
    }

}
