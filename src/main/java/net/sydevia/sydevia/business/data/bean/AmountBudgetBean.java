/*
 * Carries one set of cost figures as a plain bean with a getter and setter per field and no logic:
 * service fees, oil, power-on and power-off charges, remote car, minimum amounts and a total.
 */
package net.sydevia.sydevia.business.data.bean;

/**
 * Nothing here computes or checks the figures: total_amount is stored as set and is not kept in
 * step with the other amounts, so callers must rely on whatever value was supplied.
 */
public class AmountBudgetBean {
    /**
     * The numeric fields are primitives, so an unset value reads as 0 and cannot be told apart
     * from a real zero.
     */
    private float day_service_fee;
    private float night_service_fee;
    /**
     * The oil figures are double while most other amounts are float, so arithmetic that mixes them
     * widens to double, and direct comparisons may show float rounding differences.
     */
    private double oil_amount;
    private double oil_num;
    private float oil_price;
    private float oil_wear;
    private float power_off_amount;
    /**
     * Both prices are Strings, unlike their float amounts, so any arithmetic on them needs the
     * caller to parse them.
     */
    private String power_off_price;
    /**
     * The on and off times are whole ints; this class does not say what unit they use.
     */
    private int power_off_time;
    private float power_on_amount;
    private String power_on_price;
    private int power_on_time;
    private float remote_car_amount;
    private float remote_car_distance;
    private float self_min_amount;
    private float send_min_amount;
    private double total_amount;

    public float getDay_service_fee() {
        return day_service_fee;
    }

    public float getNight_service_fee() {
        return night_service_fee;
    }

    public double getOil_amount() {
        return oil_amount;
    }

    public double getOil_num() {
        return oil_num;
    }

    public float getOil_price() {
        return oil_price;
    }

    public float getOil_wear() {
        return oil_wear;
    }

    public float getPower_off_amount() {
        return power_off_amount;
    }

    public String getPower_off_price() {
        return power_off_price;
    }

    public int getPower_off_time() {
        return power_off_time;
    }

    public float getPower_on_amount() {
        return power_on_amount;
    }

    public String getPower_on_price() {
        return power_on_price;
    }

    public int getPower_on_time() {
        return power_on_time;
    }

    public float getRemote_car_amount() {
        return remote_car_amount;
    }

    public float getRemote_car_distance() {
        return remote_car_distance;
    }

    public float getSelf_min_amount() {
        return self_min_amount;
    }

    public float getSend_min_amount() {
        return send_min_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setDay_service_fee(float day_service_fee) {
        this.day_service_fee = day_service_fee;
    }

    public void setNight_service_fee(float night_service_fee) {
        this.night_service_fee = night_service_fee;
    }

    public void setOil_amount(double oil_amount) {
        this.oil_amount = oil_amount;
    }

    public void setOil_num(double oil_num) {
        this.oil_num = oil_num;
    }

    public void setOil_price(float oil_price) {
        this.oil_price = oil_price;
    }

    public void setOil_wear(float oil_wear) {
        this.oil_wear = oil_wear;
    }

    public void setPower_off_amount(float power_off_amount) {
        this.power_off_amount = power_off_amount;
    }

    public void setPower_off_price(String power_off_price) {
        this.power_off_price = power_off_price;
    }

    public void setPower_off_time(int power_off_time) {
        this.power_off_time = power_off_time;
    }

    public void setPower_on_amount(float power_on_amount) {
        this.power_on_amount = power_on_amount;
    }

    public void setPower_on_price(String power_on_price) {
        this.power_on_price = power_on_price;
    }

    public void setPower_on_time(int power_on_time) {
        this.power_on_time = power_on_time;
    }

    public void setRemote_car_amount(float remote_car_amount) {
        this.remote_car_amount = remote_car_amount;
    }

    public void setRemote_car_distance(float remote_car_distance) {
        this.remote_car_distance = remote_car_distance;
    }

    public void setSelf_min_amount(float self_min_amount) {
        this.self_min_amount = self_min_amount;
    }

    public void setSend_min_amount(float send_min_amount) {
        this.send_min_amount = send_min_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
}
