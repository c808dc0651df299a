/*
 * Describes one car category as a plain bean: brand, name and image, several price strings, info
 * lines, an activity list, and int settings such as price type, relief and seat count.
 */
package net.sydevia.sydevia.business.data.bean;

import java.util.List;

public class CityCateBean {
    /**
     * active is a wildcard List<?>, so reading it gives Object elements and only null can be added
     * through it; the element type must be known elsewhere to use its entries.
     */
    private List<?> active;
    private String active_info;
    /**
     * All the prices are Strings, not numbers, so their formatting is kept as supplied, and any
     * comparison or arithmetic needs the caller to parse them.
     */
    private String all_day_price;
    private String car_brand;
    private String car_image;
    private int cate_id;
    private String cate_name;
    private String day_price;
    private String half_day_price;
    /**
     * info and active are stored and returned by reference and stay null until set.
     */
    private List<String> info;
    private String night_power_off_price;
    private String power_off_price;
    private String power_on_price;
    private String price_per_km;
    /**
     * price_type, relief, seat_num and cate_id default to 0; this class gives no meaning to
     * particular values, so any branching on price_type lives in the caller.
     */
    private int price_type;
    private int relief;
    private int seat_num;

    public List<?> getActive() {
        return active;
    }

    public String getActive_info() {
        return active_info;
    }

    public String getAll_day_price() {
        return all_day_price;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_image() {
        return car_image;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getDay_price() {
        return day_price;
    }

    public String getHalf_day_price() {
        return half_day_price;
    }

    public List<String> getInfo() {
        return info;
    }

    public String getNight_power_off_price() {
        return night_power_off_price;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public String getPower_on_price() {
        return power_on_price;
    }

    public String getPrice_per_km() {
        return price_per_km;
    }

    public int getPrice_type() {
        return price_type;
    }

    public int getRelief() {
        return relief;
    }

    public int getSeat_num() {
        return seat_num;
    }

    /**
     * setActive accepts a list of any element type, since its parameter is List<?>.
     */
    public void setActive(List<?> active) {
        this.active = active;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public void setAll_day_price(String all_day_price) {
        this.all_day_price = all_day_price;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setHalf_day_price(String half_day_price) {
        this.half_day_price = half_day_price;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public void setNight_power_off_price(String night_power_off_price) {
        this.night_power_off_price = night_power_off_price;
    }

    public void setPower_off_price(String power_off_price) {
        this.power_off_price = power_off_price;
    }

    public void setPower_on_price(String power_on_price) {
        this.power_on_price = power_on_price;
    }

    public void setPrice_per_km(String price_per_km) {
        this.price_per_km = price_per_km;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public void setRelief(int relief) {
        this.relief = relief;
    }

    public void setSeat_num(int seat_num) {
        this.seat_num = seat_num;
    }
}
