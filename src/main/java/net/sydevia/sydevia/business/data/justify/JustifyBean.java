/*
 * Plain holder of an order id and three integer status codes, with a getter and setter for each
 * and no logic linking them.
 */
package net.sydevia.sydevia.business.data.justify;

import androidx.annotation.Keep;

@Keep
public class JustifyBean {

    private int use_status;
    private int car_clean_status;
    private int send_car_status;
    /**
     * Stays null until setOrder_id is called, while the three int statuses start at 0.
     */
    private String order_id;

    public int getCar_clean_status() {
        return car_clean_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getSend_car_status() {
        return send_car_status;
    }

    public int getUse_status() {
        return use_status;
    }

    public void setCar_clean_status(int car_clean_status) {
        this.car_clean_status = car_clean_status;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSend_car_status(int send_car_status) {
        this.send_car_status = send_car_status;
    }

    public void setUse_status(int use_status) {
        this.use_status = use_status;
    }
}
