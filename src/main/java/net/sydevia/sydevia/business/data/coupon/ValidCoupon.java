package net.sydevia.sydevia.business.data.coupon;

/**
 * A coupon the user can still use (/user/coupons).
 */
public class ValidCoupon {
}
