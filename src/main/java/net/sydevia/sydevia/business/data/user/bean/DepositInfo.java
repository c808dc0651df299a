/*
 * Holds a deposit amount as a float together with status and refund_status integer codes, whose
 * meanings are not defined here; each field has a plain getter and setter.
 */
package net.sydevia.sydevia.business.data.user.bean;

import androidx.annotation.Keep;

@Keep
public class DepositInfo {

    private float deposit_money;
    private int status;
    private int refund_status;

    public float getDeposit_money() {
        return deposit_money;
    }

    public void setDeposit_money(float deposit_money) {
        this.deposit_money = deposit_money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }
}
