/*
 * Wraps an OrderDetail.CarInfo and exposes its values through the getters other code reads, with a
 * few conversions: the day price becomes a String, and the remaining range is given either with
 * "km" appended or as a percent of max_miles. Distance, walk distance and walk time are read and
 * written straight on the wrapped object, so every Car sharing that object sees the same values.
 * compareTo orders cars by that distance, and CarsRepository's TreeSet relies on this order.
 */
package net.sydevia.sydevia.business.data.car.bean;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.station.Station;

@Keep
public class Car implements Comparable<Car>, Serializable {

    /**
     * Every getter except getId dereferences this field, so it must be non-null before they are
     * called.
     */
    private OrderDetail.CarInfo carInfo;

    /**
     * Leaves carInfo null. In that state only getId works, returning ""; every other getter throws
     * NullPointerException.
     */
    public Car() {

    }


    public List<String> getActive() {
        return carInfo.getActive();
    }

    public String getActiveInfo() {
        return carInfo.getActive_info();
    }

    public String getAddress() {
        return carInfo.getAddress();
    }

    public String getAllDayPrice() {
        return carInfo.getAll_day_price();
    }

    public float getAngle() {
        return carInfo.getAngle();
    }

    public String getBrand() {
        return carInfo.getCar_brand();
    }

    public String getBrandType() {
        return carInfo.getCar_brand();
    }

    public String getCarColor() {
        return carInfo.getCar_color();
    }

    public OrderDetail.CarInfo getCarInfo() {
        return carInfo;
    }

    public String getCarNum() {
        return carInfo.getSeat_num();
    }

    public int getCarPowerType() {
        return carInfo.getCar_power_type();
    }

    public String getCity() {
        return carInfo.getCity();
    }

    public String getDayPrice() {
        // String.valueOf never returns null, so this getter always gives a String object.
        return String.valueOf(carInfo.getDay_price());

    }

    public int getDistance() {
        // Reads the field directly, not through a getter, so it returns whatever setDistance or
        // CarsRepository last wrote.
        return carInfo.distance;
    }

    public String getDriveContent() {
        return carInfo.getDrive_limit_content();
    }

    public int getDriveLimit() {
        return carInfo.getDrive_limit();
    }

    public int getFindCar() {
        return carInfo.getFind_car();
    }

    public String getFullPlate() {
        return carInfo.getCar_plate();

    }

    public String getFull_Address() {
        return carInfo.getFull_address();
    }

    public String getFull_Address_desc() {
        return carInfo.getFull_address_desc();
    }

    public String getHalfDayPrice() {
        return carInfo.getHalf_day_price();
    }


    public String getId() {
        // Returns "" for a Car with no wrapped object. CarsRepository uses this value as its cache
        // key.
        return carInfo == null ? "" : carInfo.getCar_id();
    }

    public String getImage() {
        return carInfo.getCar_image();
    }


    public List<String> getInfo() {
        return carInfo.getInfo();
    }

    public LatLng getLatlng() {
        return carInfo.getLatlng();
    }

    public float getNight_power_off_price() {
        return carInfo.getNight_power_off_price();
    }

    public float getOil_price() {
        return carInfo.getOil_price();
    }

    public String getOil_type() {
        return carInfo.getOil_type();
    }

    public String getOil_wear() {
        return carInfo.getOil_wear();
    }

    public String getPlate() {
        return carInfo.getCar_plate();
    }

    public String getPowerOffPrice() {
        return carInfo.getPower_off_price();
    }

    public float getPricePerKMile() {
        return carInfo.getPrice_per_km();
    }

    public String getPricePerMin() {
        return carInfo.getPower_on_price();
    }


    public int getPriceType() {
        return carInfo.getPrice_type();
    }


    public int getRelief() {
        return carInfo.getRelief();
    }

    public String getRemile() {
        // Casts the range to int before adding the unit, so 85 gives "85km".
        return (int) carInfo.getRemile() + "km";
    }

    /**
     * Percent of max_miles still left, capped at 100 once remile reaches max_miles. For example,
     * 150 of 300 gives 50 and 320 of 300 gives 100. The int cast truncates, so 299 of 300 gives 99
     * rather than 100.
     */
    public int getRemilePercent() {
        if (carInfo.getRemile() >= carInfo.getMax_miles()) {
            return 100;
        }
        return (int) (carInfo.getRemile() * 100.0F / carInfo.getMax_miles());
    }


    public int getState() {
        return carInfo.getStatus();
    }

    public Station getStoreInfo() {
        return carInfo.getStore_info();
    }

    public String getStoreMemo() {
        return carInfo.getStore_memo();
    }


    public int getWalkDistance() {
        return carInfo.walkDistance;
    }

    public int getWalkTime() {
        return carInfo.walkTime;
    }

    public void setDistance(int distance) {
        carInfo.distance = distance;
    }

    public void setWalkDistance(int walkDistance) {
        carInfo.walkDistance = walkDistance;
    }

    public void setWalkTime(int walkTime) {
        carInfo.walkTime = walkTime;
    }

    /**
     * Keeps the given object by reference, not a copy, so later changes to it show through this
     * Car.
     */
    public Car(OrderDetail.CarInfo car) {
        this.carInfo = car;
    }

    /**
     * Never returns 0. On a tie this car sorts after the argument, so a TreeSet keeps both cars at
     * equal distance instead of dropping one as a duplicate.
     */
    @Override
    public int compareTo(Car car) {
        return getDistance() < car.getDistance() ? -1 : 1;
    }

}
