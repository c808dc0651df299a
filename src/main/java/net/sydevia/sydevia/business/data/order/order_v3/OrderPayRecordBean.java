/*
 * Read-only record of one payment entry for an order, listed in OrderV3's pay_record. It holds two
 * timestamps, two int fields, float amounts and an optional nested CouponInfoBean. Like the other
 * beans it has only getters, so values come from reflective filling and otherwise stay 0 or null.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import androidx.annotation.Keep;

/**
 * 订单支付记录
 */
@Keep
public class OrderPayRecordBean {

    private long create_time;
    private long pay_time;
    private int record_type;
    private int use_num;
    /**
     * Amounts are float, so each is a binary approximation; for example 0.1f is held as about
     * 0.100000001.
     */
    private float pay_amount;
    private float account_amount;
    private float third_pay_amount;
    private float order_amount;
    /**
     * Null whenever no coupon data was filled in, so callers must check it before reading its
     * fields.
     */
    private CouponInfoBean coupon_info;
    private float subtotal_amount;
    private float use_car_amount;
    private float relief_amount;
    private float safe_indemnify_amount;
    private float prepay_amount;

    public float getAccount_amount() {
        return account_amount;
    }

    public CouponInfoBean getCoupon_info() {
        return coupon_info;
    }

    public long getCreate_time() {
        return create_time;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public float getPay_amount() {
        return pay_amount;
    }

    public long getPay_time() {
        return pay_time;
    }

    public float getPrepay_amount() {
        return prepay_amount;
    }

    public int getRecord_type() {
        return record_type;
    }

    public float getRelief_amount() {
        return relief_amount;
    }

    public float getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public float getSubtotal_amount() {
        return subtotal_amount;
    }

    public float getThird_pay_amount() {
        return third_pay_amount;
    }

    public float getUse_car_amount() {
        return use_car_amount;
    }

    public int getUse_num() {
        return use_num;
    }
}
