/*
 * A data holder for one car category as returned by the car-type endpoint. It carries name, image,
 * seats, brand list and prices, plus nested types for brand details and a per-key price calendar.
 * Most fields are public and match the snake_case keys of the response. isElcCar() is the one
 * method with any logic.
 */
package net.sydevia.sydevia.business.data.car.car_type_bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.car.bean.CarType;

@Keep
public class CarTypeInfoBean {
    /**
     * isElcCar() treats only the value 0 as electric; every other value counts as not electric.
     */
    public int car_power_type;


    /**
     * There is a getter but no setter, so this private field is set only when the response is
     * parsed.
     */
    private int is_show;
    /**
     * CarTypeReposity keys its per-city cache on String.valueOf(cate_id).
     */
    public int cate_id;

    public String cate_name;
    private String underlined_price;
    public String seat_num;
    public String car_brand;
    public String car_image;

    public String day_price;//一天单价
    public String half_day_price;//半天单价
    public String taxi_amount;
    private String coronavirus_disinfection_tips;
    /**
     * Price types are mixed: day_price, half_day_price and taxi_amount are strings, while
     * predict_amount and the per-km and power prices are floats.
     */
    public float predict_amount;
    private List<CarType> car_brand_list;
    public int price_type;
    public float price_per_km;
    public float power_on_price;
    public float power_off_price;
    public float diff_amount;
    public float night_power_off_price;
    public String send_time_intro;
    /**
     * Package-private with only a getter; getActive() hands out this same list, so the caller's
     * changes reach the bean.
     */
    List<String> active;
    public float all_day_price;

    public String active_info;

    public List<String> info;
    public List<BrandDesc> car_brand_desc;//车详细信息json数组
    public String discount_show;


    /**
     * This Calendar is the nested class declared below, not java.util.Calendar, since
     * java.util.Calendar is not imported.
     */
    public Calendar calendar;

    /**
     * Getters of list fields return the stored reference and not a copy.
     */
    public List<String> getActive() {
        return active;
    }

    public String getActive_info() {
        return active_info;
    }

    public float getAll_day_price() {
        return all_day_price;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public List<BrandDesc> getCar_brand_desc() {
        return car_brand_desc;
    }

    public List<CarType> getCar_brand_list() {
        return car_brand_list;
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

    public String getCoronavirus_disinfection_tips() {
        return coronavirus_disinfection_tips;
    }

    public String getDay_price() {
        return day_price;
    }

    public float getDiff_amount() {
        return diff_amount;
    }

    public String getDiscount_show() {
        return discount_show;
    }

    public String getHalf_day_price() {
        return half_day_price;
    }

    public List<String> getInfo() {
        return info;
    }

    public int getIs_show() {
        return is_show;
    }

    public float getNight_power_off_price() {
        return night_power_off_price;
    }

    public float getPower_off_price() {
        return power_off_price;
    }

    public float getPower_on_price() {
        return power_on_price;
    }

    public float getPredict_amount() {
        return predict_amount;
    }

    public float getPrice_per_km() {
        return price_per_km;
    }

    public int getPrice_type() {
        return price_type;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public String getSend_time_intro() {
        return send_time_intro;
    }

    public String getTaxi_amount() {
        return taxi_amount;
    }

    public String getUnderlined_price() {
        return underlined_price;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public void setAll_day_price(float all_day_price) {
        this.all_day_price = all_day_price;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_brand_list(List<CarType> car_brand_list) {
        this.car_brand_list = car_brand_list;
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

    public void setCoronavirus_disinfection_tips(String coronavirus_disinfection_tips) {
        this.coronavirus_disinfection_tips = coronavirus_disinfection_tips;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setDiff_amount(float diff_amount) {
        this.diff_amount = diff_amount;
    }

    public void setDiscount_show(String discount_show) {
        this.discount_show = discount_show;
    }

    public void setHalf_day_price(String half_day_price) {
        this.half_day_price = half_day_price;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public void setNight_power_off_price(float night_power_off_price) {
        this.night_power_off_price = night_power_off_price;
    }

    public void setPower_off_price(float power_off_price) {
        this.power_off_price = power_off_price;
    }

    public void setPower_on_price(float power_on_price) {
        this.power_on_price = power_on_price;
    }

    public void setPredict_amount(float predict_amount) {
        this.predict_amount = predict_amount;
    }

    public void setPrice_per_km(float price_per_km) {
        this.price_per_km = price_per_km;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public void setSend_time_intro(String send_time_intro) {
        this.send_time_intro = send_time_intro;
    }

    public void setTaxi_amount(String taxi_amount) {
        this.taxi_amount = taxi_amount;
    }

    public void setUnderlined_price(String underlined_price) {
        this.underlined_price = underlined_price;
    }

    /**
     * BrandDesc is a non-static inner class, so creating one in code needs an enclosing
     * CarTypeInfoBean instance.
     */
    @Keep
    public class BrandDesc {
        public String car_brand;
        public List<String> info;
        public String car_image;
        public String getCar_brand(){
            return car_brand;
        }
        public String getCar_image() {
            return car_image;
        }
        public List<String> getInfo(){
            return info;
        }
        public void setInfo(List<String> info) {
            this.info = info;
        }
    }


    /**
     * Also a non-static inner class. It only wraps a string-keyed map of CalendarInfo and offers
     * no setter.
     */
    @Keep
    public class Calendar {
        public Map<String, CalendarInfo> calendarInfo;

        public Map<String, CalendarInfo> getCalendarInfo() {
            return calendarInfo;
        }
    }


    /**
     * Repeats the outer bean's price fields, but here every price is a String. Only price_type is
     * an int, and there are getters only.
     */
    @Keep
    public class CalendarInfo {
        public int price_type;
        public String day_price;
        public String half_day_price;
        public String price_per_km;
        public String power_on_price;

        public String power_off_price;
        public String night_power_off_price;
        public String all_day_price;
        public String active_info;

        public String getActive_info() {
            return active_info;
        }

        public String getAll_day_price() {
            return all_day_price;
        }

        public String getDay_price() {
            return day_price;
        }

        public String getHalf_day_price() {
            return half_day_price;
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
    }


    /**
     * car_power_type 0 is an electric car.
     */
    public boolean isElcCar() {
        // The comparison is exact, so any value other than 0, including negative ones, returns
        // false.
        return car_power_type == 0;
    }
}
