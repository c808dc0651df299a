/*
 * Read-only snapshot of one car: identity and appearance, Bluetooth name and MAC, location and
 * address, driving limits, range, odometer and fuel details. Every field has a getter and none has
 * a setter, so values can only be filled through reflection. @Keep preserves the field names
 * against shrinking.
 */
package net.sydevia.sydevia.business.data.order_v2.car_bean;

import androidx.annotation.Keep;

@Keep
public class CarInfoBase {
    private String   address;
    private String   angle;
    /**
     * Numeric fields default to 0 when unset, and that cannot be told apart from a real zero.
     */
    private int      battery_status;
    private String   blue_tooth_mac;
    private String   blue_tooth_name;
    private String   car_brand;
    private String   car_color;
    private String   car_id;
    private String   car_image;
    private String   car_plate;
    private float    car_power_type;
    private String   city;
    private int      drive_limit;
    private String   drive_limit_content;
    private int      find_car;
    private String   full_address;
    private String   full_address_desc;
    private float    remile;
    /**
     * status, battery_status, find_car and drive_limit are plain int codes whose values are not
     * defined here; drive_limit_content is a separate String.
     */
    private int      status;
    /**
     * Coordinates are Strings, so they must be parsed before use and may be null or malformed;
     * angle is also a String.
     */
    private String   lat;
    private String   lng;
    private float    max_miles;
    private float    odometer;
    private String   oil_type;
    private float    oil_wear;

    public String getAddress() {
        return address;
    }

    public String getAngle() {
        return angle;
    }

    public int getBattery_status() {
        return battery_status;
    }

    public String getBlue_tooth_mac() {
        return blue_tooth_mac;
    }

    public String getBlue_tooth_name() {
        return blue_tooth_name;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getCar_image() {
        return car_image;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public float getCar_power_type() {
        return car_power_type;
    }

    public String getCity() {
        return city;
    }

    public int getDrive_limit() {
        return drive_limit;
    }

    public String getDrive_limit_content() {
        return drive_limit_content;
    }

    public int getFind_car() {
        return find_car;
    }

    public String getFull_address() {
        return full_address;
    }

    public String getFull_address_desc() {
        return full_address_desc;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public float getMax_miles() {
        return max_miles;
    }

    public float getOdometer() {
        return odometer;
    }

    public String getOil_type() {
        return oil_type;
    }

    public float getOil_wear() {
        return oil_wear;
    }

    public float getRemile() {
        return remile;
    }

    public int getStatus() {
        return status;
    }
}
