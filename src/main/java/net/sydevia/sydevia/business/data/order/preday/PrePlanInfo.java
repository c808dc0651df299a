/*
 * Read-only summary of a pre-booked plan: each field has a getter and none has a setter.
 */
package net.sydevia.sydevia.business.data.order.preday;

import androidx.annotation.Keep;

@Keep
public class PrePlanInfo {

    private String brand_price; // 计费规则
    /**
     * This is a boxed Long, so it can be null, and unboxing it straight into a long would throw.
     * By contrast, use_day is a primitive int that defaults to 0.
     */
    private Long   create_time; // 下单时间
    private String pay_amount; // 首笔费用
    private String safe_amount; // 押金抵扣
    private String safe_indemnify_amount; // 工本费
    private int    use_day; // 共计

    public String getBrand_price() {
        return brand_price;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getSafe_amount() {
        return safe_amount;
    }

    public String getSafe_indemnify_amount() {
        return safe_indemnify_amount;
    }

    public int getUse_day() {
        return use_day;
    }
}
