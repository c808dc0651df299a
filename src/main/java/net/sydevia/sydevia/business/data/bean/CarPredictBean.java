/*
 * Holds a predicted price result as a bean with no logic: three float amounts, an int status and a
 * display string.
 */
package net.sydevia.sydevia.business.data.bean;

public class CarPredictBean {
    private float diff_amount;
    private String discount_show;
    private float predict_amount;
    private int status;
    /**
     * Here taxi_amount is a float, whereas CarEstimateBean stores a field of the same name as a
     * String, so values cannot pass between the two without conversion.
     */
    private float taxi_amount;

    public float getDiff_amount() {
        return diff_amount;
    }

    public String getDiscount_show() {
        return discount_show;
    }

    public float getPredict_amount() {
        return predict_amount;
    }

    public int getStatus() {
        return status;
    }

    public float getTaxi_amount() {
        return taxi_amount;
    }

    public void setDiff_amount(float diff_amount) {
        this.diff_amount = diff_amount;
    }

    public void setDiscount_show(String discount_show) {
        this.discount_show = discount_show;
    }

    public void setPredict_amount(float predict_amount) {
        this.predict_amount = predict_amount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaxi_amount(float taxi_amount) {
        this.taxi_amount = taxi_amount;
    }
}
