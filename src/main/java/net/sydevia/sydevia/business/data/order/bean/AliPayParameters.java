/*
 * Holds an order's payment parameters: a nested object with one business-content string, a URL
 * parameter string, an order string and an integer status.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming the class and its members, so the field
 * names stay usable by reflection-based parsing.
 */
@Keep
public class AliPayParameters {

    private ApiParamsBean apiParams;
    private String urlParams;
    /**
     * Unlike the other fields, it has a getter but no setter.
     */
    private String orderStr;

    //支付状态
    private int pay_status;

    public ApiParamsBean getApiParams() {
        return apiParams;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setApiParams(ApiParamsBean apiParams) {
        this.apiParams = apiParams;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    /**
     * A nested class holding one string. It carries its own Keep annotation.
     */
    @Keep
    public static class ApiParamsBean {

        private String biz_content;

        public String getBiz_content() {
            return biz_content;
        }

        public void setBiz_content(String biz_content) {
            this.biz_content = biz_content;
        }
    }
}
