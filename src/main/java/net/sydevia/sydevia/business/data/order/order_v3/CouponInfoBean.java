/*
 * Read-only holder for one coupon used in an order, nested in OrderPayRecordBean as coupon_info.
 * Its fields have no setters or constructor, so they are filled by reflection-based parsing or
 * keep defaults of 0 and null.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import androidx.annotation.Keep;

/**
 * 订单中使用的优惠券信息
 */
@Keep
public class CouponInfoBean {

    private int uc_id;
    private String name;
    private int value;
    private int type;
    private int status;
    private long create_time;
    private String text;
    private String bg_img;

    public String getBg_img() {
        return bg_img;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getUc_id() {
        return uc_id;
    }

    public int getValue() {
        return value;
    }
}
