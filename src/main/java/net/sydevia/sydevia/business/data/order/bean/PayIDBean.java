/*
 * Carries a single pay id string, which has a getter but no setter.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

@Keep
public class PayIDBean {

    private String pay_id;

    public String getPay_id() {
        return pay_id;
    }

}
