/*
 * Mutable holder for a float amount and an int refund type, each with a getter and setter; @Keep
 * stops shrinking from removing or renaming the class.
 */
package net.sydevia.sydevia.business.data.DashBoard;

import androidx.annotation.Keep;

/**
 * 结束仪表盘信息
 */
@Keep
public class EndDashboard {
    /**
     * Kept as float, so amounts carry binary rounding and a value such as 0.1 is not stored
     * exactly.
     */
    private float derate_oil_amount;
    /**
     * 系统退款方式
     */
    private int system_refund_type;

    public float getDerate_oil_amount() {
        return derate_oil_amount;
    }

    public int getSystem_refund_type() {
        return system_refund_type;
    }

    public void setDerate_oil_amount(float derate_oil_amount) {
        this.derate_oil_amount = derate_oil_amount;
    }

    public void setSystem_refund_type(int system_refund_type) {
        this.system_refund_type = system_refund_type;
    }
}
