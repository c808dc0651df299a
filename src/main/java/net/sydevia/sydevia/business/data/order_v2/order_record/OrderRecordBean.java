/*
 * Holds one order's payment record: several amounts kept as text, plus creation and payment times,
 * payment channel and id, record type and source. Every field is private and has only a getter,
 * with no setters or constructor, so values can only be put in by code that writes fields
 * directly, such as a reflection-based JSON reader.
 */
package net.sydevia.sydevia.business.data.order_v2.order_record;

import androidx.annotation.Keep;

/**
 * Stops code shrinking from removing or renaming this class and its fields, so the field names
 * stay exactly as written.
 */
@Keep
public class OrderRecordBean {

    /**
     * Money values in this class are held as strings and are never parsed here, so callers must
     * convert them before doing arithmetic.
     */
    private String safe_indemnify_amount;

    private String account_amount;

    private String third_pay_amount;

    private String relief_amount;

    private String active_relief_amount;

    /**
     * Timestamps are longs and stay 0 when they are not filled in.
     */
    private long create_time;

    private String order_amount;

    private String pay_amount;

    //订单支付渠道
    private int pay_channel;
    //订单支付id
    private int pay_id;
    private long pay_time;

    private String prepay_amount;
    private int record_type;

    private int source;

    private String subtotal_amount;

    /**
     * This getter is declared above its field, which makes no difference to Java.
     */
    public String getUse_num() {
        return use_num;
    }

    private String use_num;


    private String use_car_amount;

    public String getAccount_amount() {
        return account_amount;
    }

    public String getActive_relief_amount() {
        return active_relief_amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public int getPay_id() {
        return pay_id;
    }

    public long getPay_time() {
        return pay_time;
    }

    public String getPrepay_amount() {
        return prepay_amount;
    }

    public int getRecord_type() {
        return record_type;
    }

    public String getRelief_amount() {
        return relief_amount;
    }

    public String getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public int getSource() {
        return source;
    }

    public String getSubtotal_amount() {
        return subtotal_amount;
    }

    public String getThird_pay_amount() {
        return third_pay_amount;
    }

    public String getUse_car_amount() {
        return use_car_amount;
    }
}
