/*
 * Holds a set of double amounts: oil, remote car, power-on, power-off, oil quantity, self and send
 * minimums, and a total, exposed only through getters.
 */
package net.sydevia.sydevia.business.data.envaluate;

import androidx.annotation.Keep;

@Keep
public class EnvaluateData {

    private double oil_amount;
    private double remote_car_amount;
    private double power_on_amount;
    private double power_off_amount;
    private double oil_num;
    private double self_min_amount;
    private double send_min_amount;

    public double getTotal_amount() {
        return total_amount;
    }

    /**
     * Returned as stored; nothing in the class adds the component amounts to produce it.
     */
    private double total_amount;

    public double getOil_amount() {
        return oil_amount;
    }

    public double getRemote_car_amount() {
        return remote_car_amount;
    }

    public double getPower_on_amount() {
        return power_on_amount;
    }

    public double getPower_off_amount() {
        return power_off_amount;
    }

    public double getOil_num() {
        return oil_num;
    }

    public double getSelf_min_amount() {
        return self_min_amount;
    }

    public double getSend_min_amount() {
        return send_min_amount;
    }

}
