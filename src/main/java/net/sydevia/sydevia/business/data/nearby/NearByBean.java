/*
 * Holds a nearby-search result: cars, stores, points, a selection, a count and a title. getCarList
 * rebuilds a cached list by wrapping each raw car entry in a Car, and getStore stamps every store
 * with support type 4 before returning it, so both getters change state on each call. SelectInfo
 * carries the current car and store choice and can wrap its car the same way.
 */
package net.sydevia.sydevia.business.data.nearby;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.business.data.station.Station;

@Keep
public class NearByBean {


    private List<OrderDetail.CarInfo> car;
    private List<Station> store;
    private List<SendStation> point;
    private SelectInfo select_info;
    private int store_count_500m;
    private String title;
    /**
     * One reused list for getCarList; every caller gets this same object, which is cleared and
     * refilled on each call.
     */
    private List<Car> carList = new ArrayList<>();

    public List<OrderDetail.CarInfo> getCar() {
        return car;
    }




    public List<Car> getCarList() {
        // Clearing first stops repeated calls from piling up duplicates; three raw cars give
        // exactly three Car objects on every call.
        carList.clear();
        if (car != null && car.size() > 0) {
            for (OrderDetail.CarInfo carInfo : car) {
                Car carNew = new Car(carInfo);
                carList.add(carNew);
            }
        }
        return carList;
    }

    public List<SendStation> getPoint() {
        return point;
    }

    public SelectInfo getSelect_info() {
        return select_info;
    }

    public List<Station> getStore() {
        if (store != null) {
            for (int i = 0; i < store.size(); i++) {
                // Changes the Station objects in place, and a null list is returned as null.
                store.get(i).setSupport_type(4);
            }
        }
        return store;
    }

    public int getStore_count_500m() {
        return store_count_500m;
    }

    public String getTitle() {
        return title;
    }

    public void setSelect_info(SelectInfo select_info) {
        this.select_info = select_info;
    }

    public void setStore_count_500m(int store_count_500m) {
        this.store_count_500m = store_count_500m;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class SelectInfo {
        private OrderDetail.CarInfo car;
        private Station store;
        private int use_car_type;
        public OrderDetail.CarInfo getCar() {
            return car;
        }

        public Car getRealCarInfo() {
            // Builds a new Car on every call instead of caching one.
            return new Car(car);
        }

        public Station getStore() {
            return store;
        }

        public int getUse_car_type() {
            return use_car_type;
        }

        public void setCar(OrderDetail.CarInfo car) {
            this.car = car;
        }

        public void setStore(Station store) {
            this.store = store;
        }

        public void setUse_car_type(int use_car_type) {
            this.use_car_type = use_car_type;
        }
    }
}
