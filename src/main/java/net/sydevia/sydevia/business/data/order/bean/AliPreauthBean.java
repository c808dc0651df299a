/*
 * Only getters exist at the outer level, for the nested parameters, the URL parameter string and
 * the order string. Only the nested class has a setter.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

/**
 * 订单预授权
 */

@Keep
public class AliPreauthBean {

    private ApiParamsBean apiParams;
    private String urlParams;

    private String orderStr;


    public ApiParamsBean getApiParams() {
        return apiParams;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public String getUrlParams() {
        return urlParams;
    }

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
