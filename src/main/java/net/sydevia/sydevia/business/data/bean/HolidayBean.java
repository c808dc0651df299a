/*
 * Holds one named entry with an int start_time, an int end_time and six prices kept as Strings.
 * Plain getters and setters read and write these values with no checks or conversion. toString
 * lists all nine fields on one line.
 */
package net.sydevia.sydevia.business.data.bean;

public class HolidayBean {


    private String name;
    /**
     * The two times are ints but every price is a String, so callers must parse a price before
     * doing arithmetic on it; an unset time reads as 0 and an unset price as null.
     */
    private int start_time;
    private int end_time;
    private String power_on_price;
    private String power_off_price;
    private String night_power_off_price;
    private String half_day_price;
    private String day_price;
    private String price_per_km;

    public String getDay_price() {
        return day_price;
    }

    public int getEnd_time() {
        return end_time;
    }

    public String getHalf_day_price() {
        return half_day_price;
    }

    public String getName() {
        return name;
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

    public int getStart_time() {
        return start_time;
    }

    public void setDay_price(String day_price) {
        this.day_price = day_price;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setHalf_day_price(String half_day_price) {
        this.half_day_price = half_day_price;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two ints are not, and a null String
        // prints as the word null, so a bean with a null name and start_time 5 begins
        // "HolidayBean{name='null', start_time=5".
        return "HolidayBean{" +
                "name='" + name + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", power_on_price='" + power_on_price + '\'' +
                ", power_off_price='" + power_off_price + '\'' +
                ", night_power_off_price='" + night_power_off_price + '\'' +
                ", half_day_price='" + half_day_price + '\'' +
                ", day_price='" + day_price + '\'' +
                ", price_per_km='" + price_per_km + '\'' +
                '}';
    }
}
