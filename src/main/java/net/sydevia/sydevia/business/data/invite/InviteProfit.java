/*
 * Summarises invite earnings: a coupon count, two money totals and a nested breakdown. The
 * breakdown pairs a count with an amount for each of three stages named reg, auth and use. All
 * values are read-only through getters, and @Keep stops shrinking from stripping the classes.
 */
package net.sydevia.sydevia.business.data.invite;

import androidx.annotation.Keep;

@Keep
public class InviteProfit {

    private int coupon_count;
    private float pickup_money;
    /**
     * May be null when no breakdown was filled in, so callers should check before reading its
     * counts.
     */
    private PrfitDesc prfit_desc;
    private float prfit_money;

    public int getCoupon_count() {
        return coupon_count;
    }

    public float getPickup_money() {
        return pickup_money;
    }

    public PrfitDesc getPrfit_desc() {
        return prfit_desc;
    }

    public float getPrfit_money() {
        return prfit_money;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing InviteProfit.
     */
    @Keep
    public class PrfitDesc {

        /**
         * Each count field sits next to the money field of the same stage, for example reg_cnt
         * with reg_money.
         */
        private int reg_cnt;
        private float reg_money;
        private int auth_cnt;
        private float auth_money;
        private int use_cnt;
        private float use_money;

        public int getReg_cnt() {
            return reg_cnt;
        }

        public float getReg_money() {
            return reg_money;
        }

        public int getAuth_cnt() {
            return auth_cnt;
        }

        public float getAuth_money() {
            return auth_money;
        }

        public int getUse_cnt() {
            return use_cnt;
        }

        public float getUse_money() {
            return use_money;
        }
    }
}
