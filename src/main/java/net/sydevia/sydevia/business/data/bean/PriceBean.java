/*
 * Holds the price figures for one option, mostly as Strings with a few ints and floats, behind
 * getters and setters. It implements Parcelable, so an instance can be written to and read back
 * from an Android Parcel. writeToParcel and the protected Parcel constructor must handle the same
 * fields in the same order, and CREATOR is what Android uses to rebuild instances. Only nine of
 * the twenty fields make that trip, so a copy read back from a Parcel has the other eleven at null
 * or zero.
 */
package net.sydevia.sydevia.business.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceBean implements Parcelable {
    /**
     * title, day and day_safe_indemnify_amount have getters but no setters, and nothing in this
     * class assigns them.
     */
    private String title;
    private int day;
    private float day_safe_indemnify_amount;


    private String discount_price;
    private String day_price;
    private String price_per_km;
    private String discount;
    /**
     * money and shizu_timeout_money are floats, while most other amounts, total_money among them,
     * are Strings, so combining the two kinds needs a parse step.
     */
    private float money;
    private String half_day_price;
    private float shizu_timeout_money;
    private String active_info;
    private String total_money;
    private int price_type;
    private String all_day_price;


    private String power_on_price;
    private String power_off_price;
    private String night_power_off_price;
    private String safe_money;

    private String average_day_price;

    private String return_car_time;

    /**
     * Leaves every field at null or zero; values are then filled in through the setters.
     */
    public PriceBean() {
    }


    public String getActive_info() {
        return active_info;
    }

    public String getAll_day_price() {
        return all_day_price;
    }

    public String getAverage_day_price() {
        return average_day_price;
    }

    public String getDay_price() {
        return day_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getHalf_day_price() {
        return half_day_price;
    }

    public float getMoney() {
        return money;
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

    public String getReturn_car_time() {
        return return_car_time;
    }

    public String getSafe_money() {
        return safe_money;
    }

    public float getShizu_timeout_money() {
        return shizu_timeout_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setActive_info(String active_info) {
        this.active_info = active_info;
    }

    public void setAll_day_price(String all_day_price) {
        this.all_day_price = all_day_price;
    }

    public void setAverage_day_price(String average_day_price) {
        this.average_day_price = average_day_price;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setHalf_day_price(String half_day_price) {
        this.half_day_price = half_day_price;
    }

    public void setMoney(float money) {
        this.money = money;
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

    public void setReturn_car_time(String return_car_time) {
        this.return_car_time = return_car_time;
    }

    public void setSafe_money(String safe_money) {
        this.safe_money = safe_money;
    }

    public void setShizu_timeout_money(float shizu_timeout_money) {
        this.shizu_timeout_money = shizu_timeout_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    /**
     * Returns 0 because the bean holds no file descriptors, and that is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes price_type first, then eight Strings. The protected constructor reads them back by
     * position, so adding, removing or reordering a write without the matching read shifts every
     * later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.price_type);
        // writeString accepts null and readString gives null back for it, so unset price Strings
        // come back as null.
        dest.writeString(this.day_price);
        dest.writeString(this.all_day_price);
        dest.writeString(this.half_day_price);
        dest.writeString(this.price_per_km);
        dest.writeString(this.power_on_price);
        dest.writeString(this.power_off_price);
        dest.writeString(this.night_power_off_price);
        dest.writeString(this.active_info);
    }

    /**
     * Rebuilds an instance in exactly the write order; a parcel holding 2 then "100" yields
     * price_type 2 and day_price "100". It is protected, so code outside the package and its
     * subclasses goes through CREATOR.
     */
    protected PriceBean(Parcel in) {
        this.price_type = in.readInt();
        this.day_price = in.readString();
        this.all_day_price = in.readString();
        this.half_day_price = in.readString();
        this.price_per_km = in.readString();
        this.power_on_price = in.readString();
        this.power_off_price = in.readString();
        this.night_power_off_price = in.readString();
        this.active_info = in.readString();
    }

    /**
     * Android looks this static field up by name to recreate PriceBean instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
        @Override
        public PriceBean createFromParcel(Parcel source) {
            return new PriceBean(source);
        }

        // Returns an array of the requested size with every slot null; callers fill the slots.
        @Override
        public PriceBean[] newArray(int size) {
            return new PriceBean[size];
        }
    };

    /**
     * The number of days of a day package.
     */
    public int getDay() {
        return day;
    }

    /**
     * The damage waiver for the whole package.
     */
    public float getDay_safe_indemnify_amount() {
        return day_safe_indemnify_amount;
    }

    public String getTitle() {
        return title;
    }
}
