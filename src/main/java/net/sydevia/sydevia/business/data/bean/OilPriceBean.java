/*
 * Holds fuel price, type, wear and per-km amount as Strings, all four set by the constructor, plus
 * per_km_money_info, which has only a getter.
 */
package net.sydevia.sydevia.business.data.bean;

public class OilPriceBean {
    /**
     * The constructor does not assign this field and the class has no setter for it, so an
     * instance built with new reads null here.
     */
    private String per_km_money_info;


    private String oil_price;

    private String oil_type;

    private String oil_wear;

    private String per_km_money;

    /**
     * Arguments come in the order price, wear, type, per-km money, which differs from the field
     * order above; swapping the middle two still compiles but stores the type as the wear.
     */
    public OilPriceBean(String oil_price, String oil_wear, String oil_type, String per_km_money) {
        this.oil_price = oil_price;
        this.oil_wear = oil_wear;
        this.oil_type = oil_type;
        this.per_km_money = per_km_money;
    }

    public String getOil_price() {
        return oil_price;
    }

    public String getOil_type() {
        return oil_type;
    }

    public String getOil_wear() {
        return oil_wear;
    }

    public String getPer_km_money() {
        return per_km_money;
    }

    public void setOil_price(String oil_price) {
        this.oil_price = oil_price;
    }

    public void setOil_type(String oil_type) {
        this.oil_type = oil_type;
    }

    public void setOil_wear(String oil_wear) {
        this.oil_wear = oil_wear;
    }

    public void setPer_km_money(String per_km_money) {
        this.per_km_money = per_km_money;
    }

    /**
     * The per-km fuel fee as the text to show.
     */
    public String getPer_km_money_info() {
        return per_km_money_info;
    }
}
