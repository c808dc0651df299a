/*
 * Holds a cost estimate in two independent parts, quick_car and funshare, each a static nested
 * bean with its own getters and setters. Either part may be null if never set, so each must be
 * read and checked on its own. QuickCarBean keeps every amount and price as a String, while
 * FunshareBean mixes double, float and String fields. Nothing here computes a total from the parts
 * or converts between these types.
 */
package net.sydevia.sydevia.business.data.bean;

public class EstimateCostBean {
    /**
     * No constructor fills either part, so a new instance returns null from both getQuick_car and
     * getFunshare.
     */
    private QuickCarBean quick_car;
    private FunshareBean funshare;

    public QuickCarBean getQuick_car() {
        return quick_car;
    }

    public void setQuick_car(QuickCarBean quick_car) {
        this.quick_car = quick_car;
    }

    public FunshareBean getFunshare() {
        return funshare;
    }

    public void setFunshare(FunshareBean funshare) {
        this.funshare = funshare;
    }


    /**
     * Every field is a String, so amounts are held as text with no arithmetic; total_amount is
     * stored as given, not summed from base_amount, miles_amount, out_miles_amount and
     * time_amount.
     */
    public static class QuickCarBean {

        private String base_amount;
        private String drive_time;
        private String miles;
        private String miles_amount;
        /**
         * Charges come as quantity, price and amount triples, e.g. miles, miles_price and
         * miles_amount. The class keeps them side by side without checking that the amount equals
         * quantity times price.
         */
        private String miles_price;
        private String out_miles;
        private String out_miles_amount;
        private String out_miles_price;
        private String time_amount;
        private String time_price;
        private String total_amount;

        public String getBase_amount() {
            return base_amount;
        }

        public void setBase_amount(String base_amount) {
            this.base_amount = base_amount;
        }

        public String getDrive_time() {
            return drive_time;
        }

        public void setDrive_time(String drive_time) {
            this.drive_time = drive_time;
        }

        public String getMiles() {
            return miles;
        }

        public void setMiles(String miles) {
            this.miles = miles;
        }

        public String getMiles_amount() {
            return miles_amount;
        }

        public void setMiles_amount(String miles_amount) {
            this.miles_amount = miles_amount;
        }

        public String getMiles_price() {
            return miles_price;
        }

        public void setMiles_price(String miles_price) {
            this.miles_price = miles_price;
        }

        public String getOut_miles() {
            return out_miles;
        }

        public void setOut_miles(String out_miles) {
            this.out_miles = out_miles;
        }

        public String getOut_miles_amount() {
            return out_miles_amount;
        }

        public void setOut_miles_amount(String out_miles_amount) {
            this.out_miles_amount = out_miles_amount;
        }

        public String getOut_miles_price() {
            return out_miles_price;
        }

        public void setOut_miles_price(String out_miles_price) {
            this.out_miles_price = out_miles_price;
        }

        public String getTime_amount() {
            return time_amount;
        }

        public void setTime_amount(String time_amount) {
            this.time_amount = time_amount;
        }

        public String getTime_price() {
            return time_price;
        }

        public void setTime_price(String time_price) {
            this.time_price = time_price;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }

    /**
     * Fields mix double, float and String, so the same idea can have a different type in each
     * part: total_amount is a double here but a String in QuickCarBean.
     */
    public static class FunshareBean {
        private double total_amount;
        /**
         * day_price is text while half_day_amount is a float, so the two cannot be compared
         * without a conversion.
         */
        private String day_price;
        //半日租累计费用
        private float half_day_amount;
        //油费说明
        private String oil_wear;
        //起步价
        private double min_use_amount;

        /**
         * power_on_off is a String, the two power prices are doubles and the two power amounts are
         * Strings; each on and off field is set and read separately.
         */
        private String power_on_off;
        private double power_off_price;
        private double power_on_price;
        private String power_off_amount;
        private String power_on_amount;
        private String safe_amount;
        //油费金额
        private double oil_amount;
        /**
         * These are all Strings; miles is text here just as in QuickCarBean.
         */
        private String power_on_time;
        private String store_memo;

        private String remote_car_money;
        private String miles;

        public String getPower_on_amount() {
            return power_on_amount;
        }

        public void setPower_on_amount(String power_on_amount) {
            this.power_on_amount = power_on_amount;
        }

        public String getPower_on_off() {
            return power_on_off;
        }

        public void setPower_on_off(String power_on_off) {
            this.power_on_off = power_on_off;
        }

        public double getPower_off_price() {
            return power_off_price;
        }

        public void setPower_off_price(double power_off_price) {
            this.power_off_price = power_off_price;
        }

        public double getPower_on_price() {
            return power_on_price;
        }

        public void setPower_on_price(double power_on_price) {
            this.power_on_price = power_on_price;
        }

        public String getMiles() {
            return miles;
        }

        public void setMiles(String miles) {
            this.miles = miles;
        }

        public String getPower_on_time() {
            return power_on_time;
        }

        public void setPower_on_time(String power_on_time) {
            this.power_on_time = power_on_time;
        }

        public String getPower_off_amount() {
            return power_off_amount;
        }

        public void setPower_off_amount(String power_off_amount) {
            this.power_off_amount = power_off_amount;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        public String getDay_price() {
            return day_price;
        }

        public void setDay_price(String day_price) {
            this.day_price = day_price;
        }

        public float getHalf_day_amount() {
            return half_day_amount;
        }

        public void setHalf_day_amount(float half_day_amount) {
            this.half_day_amount = half_day_amount;
        }

        public String getOil_wear() {
            return oil_wear;
        }

        public void setOil_wear(String oil_wear) {
            this.oil_wear = oil_wear;
        }

        public String getSafe_amount() {
            return safe_amount;
        }

        public void setSafe_amount(String safe_amount) {
            this.safe_amount = safe_amount;
        }

        /**
         * min_use_amount and oil_amount are doubles that read 0.0 when unset, so an absent value
         * cannot be told apart from a zero charge.
         */
        public double getMin_use_amount() {
            return min_use_amount;
        }

        public void setMin_use_amount(double min_use_amount) {
            this.min_use_amount = min_use_amount;
        }

        public double getOil_amount() {
            return oil_amount;
        }

        public void setOil_amount(double oil_amount) {
            this.oil_amount = oil_amount;
        }

        public String getStore_memo() {
            return store_memo;
        }

        public void setStore_memo(String store_memo) {
            this.store_memo = store_memo;
        }

        public String getRemote_car_money() {
            return remote_car_money;
        }

        public void setRemote_car_money(String remote_car_money) {
            this.remote_car_money = remote_car_money;
        }
    }
}
