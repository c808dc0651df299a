/*
 * Singleton repository that loads stations through the remote source, stores each by id in a map
 * and picks or sorts them by distance from a location. Loads add to the map and overwrite entries
 * that share an id; only release empties it. Distance calls write into the cached station objects
 * themselves.
 */
package net.sydevia.sydevia.business.taskpool.task.send_car_station;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;

public class SendCarStationRepository {
    private IDataSource<List<SendStation>> mRemoteDataSource = new SendCarStationRemoteDataSource();
    /**
     * Keyed by getId; shared with callers through getCacheCars, so outside changes show up here.
     */
    private Map<String, SendStation> mCachedCars = new HashMap<>();
    /**
     * Holds the set built by the last sortCars call.
     */
    TreeSet<SendStation> carSet;

    /**
     * Holder idiom: the instance is created on first access, and the JVM's class initialisation
     * keeps that single instance across threads.
     */
    public static SendCarStationRepository getInstance() {
        return SendCarStationRepository.Holder.instance;
    }

    public void release() {
        mCachedCars.clear();
    }

    public Map<String, SendStation> getCacheCars() {
        return mCachedCars;
    }

    public SendStation getCar(String car_id) {
        return mCachedCars.get(car_id);
    }


    public void loadSendCarStation(Map<String, String> params, final IDataSource.LoadDataCallback<List<SendStation>> callback) {
        IDataSource.LoadDataCallback<List<SendStation>> cacheCallback = new IDataSource.LoadDataCallback<List<SendStation>>() {
            @Override
            public void onDataLoaded(List<SendStation> stationList) {
                // A null list is passed on uncached.
                if (stationList != null) {
                    for (SendStation station : stationList) {
                        mCachedCars.put(station.getId(), station);
                    }
                }
                callback.onDataLoaded(stationList);
            }

            @Override
            public void onError(int errorNum, String errorMsg) {
                callback.onError(errorNum, errorMsg);
            }
        };
        // Only the city and location keys are forwarded; a missing key is sent as a null value.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("city", params.get("city"));
        hashMap.put("location", params.get("location"));
        mRemoteDataSource.loadData(hashMap, cacheCallback);
    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();

    }


    public SendStation getFirstSendStation(LatLng mLocation, boolean calculate) {
        SendStation firstCar = null;
        if (mCachedCars != null && mCachedCars.size() > 0) {
            if (mLocation != null) {
                // Sorts and takes the lowest station by SendStation's compareTo; stations that
                // compare equal collapse into one in the TreeSet.
                if (calculate) {
                    carSet = sortCars(mLocation);
                    firstCar = carSet.first();
                } else {
                    // Every cached station's distance is reset to Integer.MAX_VALUE and the first
                    // one in HashMap iteration order is returned.
                    for (Map.Entry<String, SendStation> entry : mCachedCars.entrySet()) {
                        SendStation car = entry.getValue();
                        car.setDistance(Integer.MAX_VALUE);
                        if (firstCar == null) {
                            firstCar = car;
                        }
                    }
                }
            } else {
                // Without a location, the first key in HashMap iteration order is used; that order
                // is unspecified.
                String FirstCarKey = mCachedCars.keySet().iterator().next();
                firstCar = mCachedCars.get(FirstCarKey);
            }
        }

        return firstCar;

    }

    public TreeSet<SendStation> sortCars(LatLng myLocation) {
        carSet = new TreeSet<>();

        if (myLocation != null) {
            for (Map.Entry<String, SendStation> entry : mCachedCars.entrySet()) {
                SendStation car = entry.getValue();
                // Distance is floored at 1 and cast to int: 0.4 becomes 1 and 250.7 becomes 250.
                car.setDistance((int) Math.max(MeasureHelper.calculateDistance(myLocation, car.getLatLng()), 1.0));
                if (carSet != null) {
                    carSet.add(car);
                }
            }
        }
        return carSet;
    }

    /**
     * Class initialisation creates the instance once, on first use of getInstance.
     */
    private static class Holder {
        static SendCarStationRepository instance = new SendCarStationRepository();
    }
}
