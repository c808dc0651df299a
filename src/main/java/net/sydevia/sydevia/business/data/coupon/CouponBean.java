/*
 * Holds a list of ValidCoupon entries, read and replaced through getValid and setValid; invalids
 * is an untyped Object with no accessor.
 */
package net.sydevia.sydevia.business.data.coupon;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CouponBean {


    private List<ValidCoupon> valids;
    private Object invalids;

    public List<ValidCoupon> getValid() {
        return valids;
    }

    public void setValid(List<ValidCoupon> valids) {
        this.valids = valids;
    }
}
