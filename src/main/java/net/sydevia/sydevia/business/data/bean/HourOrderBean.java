/*
 * Holds six String values for one entry, among them start_time, end_time and time_amount, behind
 * plain getters and setters; RenewalBean keeps a list of these in shizu_list. Nothing is parsed or
 * checked, so the times and the amount stay in whatever text form they were set with.
 */
package net.sydevia.sydevia.business.data.bean;

public class HourOrderBean {


    private String driver_desc;
    private String end_time;
    private String start_time;
    private String stop_desc;
    private String time_amount;
    /**
     * Every field here is a String, including both times, unlike HolidayBean, where start_time and
     * end_time are ints.
     */
    private String top_24h_tag;

    public String getDriver_desc() {
        return driver_desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_desc() {
        return stop_desc;
    }

    public String getTime_amount() {
        return time_amount;
    }

    public String getTop_24h_tag() {
        return top_24h_tag;
    }

    public void setDriver_desc(String driver_desc) {
        this.driver_desc = driver_desc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStop_desc(String stop_desc) {
        this.stop_desc = stop_desc;
    }

    public void setTime_amount(String time_amount) {
        this.time_amount = time_amount;
    }

    public void setTop_24h_tag(String top_24h_tag) {
        this.top_24h_tag = top_24h_tag;
    }
}
