/*
 * Keeps one shared set of station lists, filled from a city-detail request, and a map of cached
 * cars keyed by id that it can rank by distance from a location. loadStations clears the take,
 * back and unable-back lists and the id map, asks FenceRepository to refresh its polygons, then
 * requests the city detail and appends its area and not_return lists. When the request finishes it
 * hands the take list to the callback. The getters return the live collections rather than copies,
 * so a reload changes what callers already hold, and changes callers make reach the repository.
 * getFirstStation and sortCars both write a distance onto each cached car.
 */
package net.sydevia.sydevia.business.data.station;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.data.bean.CityDetailBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class StationRepository {

    /**
     * Holds the set from the most recent sortCars call; each call replaces it with a new set.
     */
    TreeSet<Station> carSet;
    
    public int pointCarCount = 0;
    private static StationRepository INSTANCE;



    private String mCityName;
    private Map<String, Station> mCachedCars = new HashMap<>();
    Map<String, Station> mStationsMap = new HashMap<>();
    List<Station> mTakeStations = new ArrayList<>();
    List<Station> mBackStations = new ArrayList<>();
    List<Station> mUnableBackStations = new ArrayList<>();//区域限制还车站点
    List<Station> mFeeStations = new ArrayList<>();//重点区域
    List<Station> mParkPointStation = new ArrayList<>();//停车点加合



    /**
     * Creates the instance on first use; after destroyInstance the next call builds a new
     * repository with empty collections.
     */
    public static StationRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StationRepository();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    private StationRepository() {

    }
    public void cancelLoad() {
    }

    public List<Station> getBackStations(){
        return mBackStations;
    }

    public Map<String, Station> getCacheCars() {
        return mCachedCars;
    }

    /**
     * Returns null when no cached car has this id.
     */
    public Station getCar(String carId) {
        return mCachedCars.get(carId);
    }


    public List<Station> getFeeStations() {
        return mFeeStations;
    }
    //首先判断是否有附近的点

    public Station getFirstStation(LatLng location, boolean isBookCar) {
        // Returns null when no cars are cached. With a location and isBookCar true, it returns the
        // nearest car from sortCars. With a location and isBookCar false, it resets every car's
        // distance and returns whichever car the HashMap yields first. With no location, it
        // returns the first key's car and leaves distances untouched. HashMap iteration order is
        // unspecified, so "first" can be any cached car.
        if (mCachedCars != null && mCachedCars.size() > 0) {

            if (location != null) {
                if (isBookCar) {
                    // This local carSet hides the field, but sortCars also stores the same set in
                    // the field.
                    TreeSet<Station> carSet = sortCars(location);
                    Station car = carSet.first();
                    return car;
                } else {
                    //若不要allow_book车，则取第一辆，并将所有车辆距离置为最大值
                    Station firstCar = null;
                    for (Map.Entry<String, Station> entry : mCachedCars.entrySet()) {
                        Station nullCar = entry.getValue();
                        // Every cached car gets the maximum distance, not only the one that is
                        // returned.
                        nullCar.setDistance(Integer.MAX_VALUE);
                        if (firstCar == null) {
                            firstCar = nullCar;
                        }
                    }
                    return firstCar;
                }
            } else { //首次或不能定位，取一辆
                // The size check above guarantees next() has a key to return.
                Iterator<String> i = mCachedCars.keySet().iterator();
                String key = i.next();
                Station car = mCachedCars.get(key);
                return car;
            }

        }
        return null;
    }

    public List<Station> getParkPointStation() {
        return mParkPointStation;
    }

    public Station getStation(String storeId) {
        return mStationsMap.get(storeId);
    }

    public List<Station> getTakeStations() {
        return mTakeStations;
    }

    public List<Station> getUableBackStations() {
        return mUnableBackStations;
    }

    /**
     * Only these four collections are cleared, before the request is sent, so the getters return
     * empty lists while it runs and after it fails.
     */
    public void loadStations(String cityCode, IDataSource.LoadDataCallback<List<Station>> callback) {
        mStationsMap.clear();
        mTakeStations.clear();
        mBackStations.clear();
        mUnableBackStations.clear();

        AppLogger.error("drawPolygon开始清除polygon");
        // The fence polygons are refreshed before the request is sent, whatever its outcome.
        FenceRepository.getInstance().refreshPolygon();


        // On success, null data or a null area or not_return list still leads to onDataLoaded,
        // with the take list possibly empty. On error only onError is forwarded and the lists stay
        // cleared.
        HomeRequest.getCityDetail(cityCode, new ResultCallback<CityDetailBean>() {
            @Override
            public void callback(CityDetailBean data) {
                if (data != null) {
                    if (data.getArea() != null) {
                        mTakeStations.addAll(data.getArea());
                    }
                    if (data.getNot_return() != null) {
                        mUnableBackStations.addAll(data.getNot_return());
                    }
                }
                // The callback gets the repository's own list, so it changes on the next load.
                callback.onDataLoaded(mTakeStations);
            }
            @Override
            public void onError(int errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }

    /**
     * Clears only the cached cars; the station lists and the id map are kept.
     */
    public void release() {
        mCachedCars.clear();
    }

    /**
     * 根据用户当前位置排序车辆列表，从近到远
     * @param location 用户当前位置gps信息
     */

    public TreeSet<Station> sortCars(LatLng location) {
        // Ordering follows Station's own compareTo, and a TreeSet keeps only one of any two cars
        // that compare as equal. A null location returns an empty set.
        carSet = new TreeSet<>();
        if (location != null) {
            int distance;
            Set<Map.Entry<String, Station>> enrties = mCachedCars.entrySet();
            for (Map.Entry<String, Station> item : enrties) {
                Station car = item.getValue();
                // The distance is raised to at least 1 and then truncated to an int. For example,
                // 0.4 becomes 1 and 1532.8 becomes 1532.
                distance = (int) Math.max(RouteHelper.calculateDistance(location, car.getLatLng()), 1.0);
                car.setDistance(distance);
                if (carSet != null) {
                    carSet.add(car);
                }
            }
        }
        return carSet;
    }

}
