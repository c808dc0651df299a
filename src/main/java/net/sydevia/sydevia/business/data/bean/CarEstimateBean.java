/*
 * Holds one estimate result as a bean with no logic: two identifiers, a tips text and several
 * amounts.
 */
package net.sydevia.sydevia.business.data.bean;

public class CarEstimateBean {
    /**
     * car_id is a String while id is an int, so the two identifiers cannot be used in place of
     * each other without conversion.
     */
    private String car_id;
    private String coronavirus_disinfection_tips;
    /**
     * diff_amount and predict_amount are floats, but original_price and taxi_amount are Strings,
     * so comparing or subtracting them needs the strings to be parsed first.
     */
    private float diff_amount;
    /**
     * id reads 0 until it is set.
     */
    private int id;
    private String original_price;
    private float predict_amount;
    private String taxi_amount;

    public String getCar_id() {
        return car_id;
    }

    public String getCoronavirus_disinfection_tips() {
        return coronavirus_disinfection_tips;
    }

    public float getDiff_amount() {
        return diff_amount;
    }

    public int getId() {
        return id;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public float getPredict_amount() {
        return predict_amount;
    }

    public String getTaxi_amount() {
        return taxi_amount;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCoronavirus_disinfection_tips(String coronavirus_disinfection_tips) {
        this.coronavirus_disinfection_tips = coronavirus_disinfection_tips;
    }

    public void setDiff_amount(float diff_amount) {
        this.diff_amount = diff_amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPredict_amount(float predict_amount) {
        this.predict_amount = predict_amount;
    }

    public void setTaxi_amount(String taxi_amount) {
        this.taxi_amount = taxi_amount;
    }
}
