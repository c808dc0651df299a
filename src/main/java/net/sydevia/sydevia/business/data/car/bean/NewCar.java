/*
 * Describes one individual car: its brand, plate and id, its location as address text and
 * coordinates, its prices, and its odometer, wear and status numbers. All fields are public and
 * have getters only, so values are filled by writing the fields directly. Some prices are Strings
 * and others are floats, mirroring CarType. car_power_type uses the same field as CarType, where 0
 * means electric, but NewCar offers no helper for that check.
 */
package net.sydevia.sydevia.business.data.car.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NewCar {

    /**
     * No setters exist, so any change to this object goes through the public fields.
     */
    public String car_brand;
    public String car_plate;
    public String car_id;
    public String address;
    /**
     * day_price is a String while price_per_km, all_day_price and half_day_price are floats, so
     * callers must parse it before arithmetic.
     */
    public String day_price;
    public float price_per_km;
    public int car_power_type;
    public String car_color;
    public String car_image;
    /**
     * lat and lng are doubles, unlike the float prices, and keep full coordinate precision.
     */
    public double lat;
    public double lng;
    public String city;
    public int price_type;
    public float all_day_price;
    public int odometer;
    public int oil_wear;
    public int status;
    public float price_per_min;
    public int max_miles;
    public float power_off_price;
    public String full_address_desc;
    public String full_address;
    /**
     * angle is kept as a String, so callers must parse it before using it as a number.
     */
    public String angle;
    public float half_day_price;
    public List<String> info;
    public String active_info;
    /**
     * remile is an int, like CarType.remile.
     */
    public int remile;

    public String getAddress() {
        return address;
    }

    public String getDay_price() {
        return day_price;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public int getCar_power_type() {
        return car_power_type;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_image() {
        return car_image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCity() {
        return city;
    }

    public int getPrice_type() {
        return price_type;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    public int getOdometer() {
        return odometer;
    }

    public int getOil_wear() {
        return oil_wear;
    }

    public int getStatus() {
        return status;
    }

    public float getPrice_per_min() {
        return price_per_min;
    }

    public int getMax_miles() {
        return max_miles;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public String getFull_address_desc() {
        return full_address_desc;
    }

    public String getFull_address() {
        return full_address;
    }

    public String getAngle() {
        return angle;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public float getHalf_day_price() {
        return half_day_price;
    }

    public String getCar_id() {
        return car_id;
    }

    public List<String> getInfo() {
        return info;
    }

    public String getActive_info() {
        return active_info;
    }

    public int getRemile() {
        return remile;
    }
}
