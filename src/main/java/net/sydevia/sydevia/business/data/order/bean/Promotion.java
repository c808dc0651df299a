/*
 * Describes a promotion with a name, a description and three separate price strings, plus a list
 * of extra items. Each extra item is a PromotionOther with an info text and a price string.
 */
package net.sydevia.sydevia.business.data.order.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Promotion {

    private String name;
    private String desc;
    /**
     * del_price, price and show_price are independent strings; nothing here derives one from
     * another or checks their format.
     */
    private String del_price;
    private String price;
    private String show_price;
    /**
     * Null until setOther is called; getOther returns this same list instance, so callers share
     * and can modify it.
     */
    private List<PromotionOther> other;

    public String getDel_price() {
        return del_price;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public List<PromotionOther> getOther() {
        return other;
    }

    public String getPrice() {
        return price;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setDel_price(String del_price) {
        this.del_price = del_price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(List<PromotionOther> other) {
        this.other = other;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }


    /**
     * One extra promotion line with free text and a price kept as a string.
     */
    @Keep
    public static class PromotionOther{

        private String other_info;
        private String other_price;

        public String getOther_info() {
            return other_info;
        }

        public String getOther_price() {
            return other_price;
        }

        public void setOther_info(String other_info) {
            this.other_info = other_info;
        }

        public void setOther_price(String other_price) {
            this.other_price = other_price;
        }


    }
}
