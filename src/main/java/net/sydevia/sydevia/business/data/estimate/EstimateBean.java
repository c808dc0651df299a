/*
 * Holds one estimate result: a numeric distance and two fees kept as strings. The fields have no
 * setters, so they are only read back through the getters.
 */
package net.sydevia.sydevia.business.data.estimate;

import androidx.annotation.Keep;

@Keep
public class EstimateBean {

    //    距离
    private double distance;
    //    夜间服务费
    private String night_service_fee;
    private String return_car_money;

    public double getDistance() {
        return distance;
    }

    public String getNight_service_fee() {
        return night_service_fee;
    }

    public String getReturn_car_money() {
        return return_car_money;
    }
}
