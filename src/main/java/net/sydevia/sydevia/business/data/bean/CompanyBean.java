package net.sydevia.sydevia.business.data.bean;

/**
 * A company found by name for an invoice title, with its tax id (credit_code).
 */
public class CompanyBean {
    private String enterpriseName;
    private String enterpriseIdentity;
    private String credit_code;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterpriseIdentity() {
        return enterpriseIdentity;
    }

    public String getCredit_code() {
        return credit_code;
    }
}
