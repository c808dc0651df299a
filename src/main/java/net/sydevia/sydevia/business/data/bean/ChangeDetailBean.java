/*
 * Holds seven Strings with a getter and setter each: order number, get_car_type, creation, use and
 * return times, safe_indemnify and a use_day value.
 */
package net.sydevia.sydevia.business.data.bean;

/**
 * Every field is a String, the times included, so this class neither parses nor validates dates or
 * numbers; callers that sort or compute with them must convert first.
 */
public class ChangeDetailBean {
    private  String	get_car_type	;
    private  String	order_create_time	;
    private  String	order_no	;
    private  String	return_car_time	;
    private  String	safe_indemnify	;
    private  String	use_car_time	;
    /**
     * use_day is text, not an int, so a day count arrives as whatever string was set.
     */
    private  String	use_day			;

    public String getGet_car_type() {
        return get_car_type;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getReturn_car_time() {
        return return_car_time;
    }

    public String getSafe_indemnify() {
        return safe_indemnify;
    }

    public String getUse_car_time() {
        return use_car_time;
    }

    public String getUse_day() {
        return use_day;
    }

    public void setGet_car_type(String get_car_type) {
        this.get_car_type = get_car_type;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setReturn_car_time(String return_car_time) {
        this.return_car_time = return_car_time;
    }

    public void setSafe_indemnify(String safe_indemnify) {
        this.safe_indemnify = safe_indemnify;
    }

    public void setUse_car_time(String use_car_time) {
        this.use_car_time = use_car_time;
    }

    public void setUse_day(String use_day) {
        this.use_day = use_day;
    }
}
