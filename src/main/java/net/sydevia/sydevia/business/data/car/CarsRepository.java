/*
 * Caches the cars from the last successful load, keyed by car id, and ranks them by distance to a
 * given point. loadCars turns each OrderDetail.CarInfo from the remote source into a Car and
 * replaces the whole cache. getFirstCar and sortCars then work on those same Car objects and write
 * their distance in place, so a distance set by one call is seen by every holder of that Car.
 * sortCars also keeps its result in carSet, which getSortCars returns.
 */
package net.sydevia.sydevia.business.data.car;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.source.CarsRemoteDataSource;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;

public class CarsRepository {
    private IDataSource<List<OrderDetail.CarInfo>> mRemoteDataSource = new CarsRemoteDataSource();
    private Map<String, Car> mCachedCars = new HashMap<>();

    public static CarsRepository getInstance() {
        return Holder.INSTANCE;
    }

    private CarsRepository() {

    }

    public void cancelLoad() {
        mRemoteDataSource.cancel();
    }

    /**
     * Returns the live cache map, so any change a caller makes through it changes the repository.
     */
    public Map<String, Car> getCacheCars() {
        return mCachedCars;
    }

    public Car getCar(String carId) {
        return mCachedCars.get(carId);
    }

    /**
     * With a point and order true, it returns the nearest car from sortCars; the cache is
     * non-empty here, so first() always has an element. With a point and order false, it resets
     * every cached car's distance to Integer.MAX_VALUE and returns the first car in HashMap
     * iteration order. With no point, it returns that first car and leaves distances unchanged. An
     * empty cache gives null.
     */
    public Car getFirstCar(LatLng latlng, boolean order) {
        Car car = null;
        if (mCachedCars != null && mCachedCars.size() > 0) {
            if (latlng != null) {
                if (order) {
                    car = sortCars(latlng).first();
                } else {
                    for (Map.Entry<String, Car> entry : mCachedCars.entrySet()) {
                        Car value = entry.getValue();
                        value.setDistance(Integer.MAX_VALUE);
                        if (car == null) {
                            car = value;
                        }
                    }
                }
            } else {
                String carNum = mCachedCars.keySet().iterator().next();
                car = mCachedCars.get(carNum);
            }
        }
        return car;
    }

    /**
     * Holds the result of the latest sortCars call. It is null until sortCars runs, and release
     * does not clear it.
     */
    TreeSet<Car> carSet;

    public TreeSet<Car> getSortCars() {
        return carSet;
    }

    public void loadCars(final String city, final IDataSource.LoadDataCallback<List<Car>> callback) {
        IDataSource.LoadDataCallback<List<OrderDetail.CarInfo>> callBack = new IDataSource.LoadDataCallback<List<OrderDetail.CarInfo>>() {
            @Override
            public void onError(int code, String errMsg) {
                callback.onError(code, errMsg);
            }

            @Override
            public void onDataLoaded(List<OrderDetail.CarInfo> cars) {
                // The cache is emptied only on success, so an error leaves the previous cars in
                // place. Two cars with the same id keep only the later one in the map, but both
                // appear in carList.
                mCachedCars.clear();
                List<Car> carList = new ArrayList<>();
                for (OrderDetail.CarInfo car : cars) {
                    Car carBean = new Car(car);
                    mCachedCars.put(carBean.getId(), carBean);
                    carList.add(carBean);
                }
                callback.onDataLoaded(carList);
            }
        };

        // The request parameters hold only the city, as given.
        HashMap map = new HashMap();
        map.put("city", city);
        mRemoteDataSource.loadData(map, callBack);
    }


    public void release() {
        mCachedCars.clear();
    }

    /**
     * Builds a new carSet on each call. Each distance is the RouteHelper result, floored at 1 and
     * then truncated to int: 0.3 becomes 1, and 257.9 becomes 257. A null point gives an empty
     * set. Order comes from Car.compareTo at insertion time, so changing a car's distance later
     * does not reorder the set.
     */
    public TreeSet<Car> sortCars(LatLng latlng) {
        carSet = new TreeSet<>();
        if (latlng != null) {
            for (Map.Entry<String, Car> entry : mCachedCars.entrySet()) {
                Car value = entry.getValue();
                int min = (int) Math.max(RouteHelper.calculateDistance(latlng, value.getLatlng()), 1.0);
                value.setDistance(min);
                if (carSet != null) {
                    carSet.add(value);
                }
            }
        }
        return carSet;
    }

    /**
     * The JVM builds INSTANCE once, on the first getInstance call.
     */
    private static class Holder {
        static CarsRepository INSTANCE = new CarsRepository();
    }

}
