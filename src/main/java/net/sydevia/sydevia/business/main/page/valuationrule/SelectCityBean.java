package net.sydevia.sydevia.business.main.page.valuationrule;

/**
 * The city the user picked for the price rules.
 */
public class SelectCityBean {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
