package net.sydevia.sydevia.business.data.bean;

/**
 * The whole-day rental packages.
 */
public class WholeDataBean {

    /**
     * One package: the number of days, its price, the price per day and the insurance fee.
     */
    public static class CateBean {
        private int day;
        private float amount;
        private float per_day;
        private float safe_text;

        public int getDay() {
            return day;
        }

        public float getAmount() {
            return amount;
        }

        public float getPer_day() {
            return per_day;
        }

        public float getSafe_text() {
            return safe_text;
        }
    }
}
