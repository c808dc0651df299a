/*
 * Holds two lists, brand_no and brand_yes, both of the nested BrandYesBean type, and implements
 * Serializable so the whole structure can be written with Java serialization. Each BrandYesBean
 * carries image, brand, tag, amount, set_num, discount, day and cate_name values, plus a canUse
 * flag.
 */
package net.sydevia.sydevia.business.data.bean;

import java.io.Serializable;
import java.util.List;

public class WholeBrandBean implements Serializable {



    /**
     * Both lists use BrandYesBean, so one element type serves both, and either list is null until
     * set.
     */
    private List<BrandYesBean> brand_no;
    private List<BrandYesBean> brand_yes;

    public List<BrandYesBean> getBrand_no() {
        return brand_no;
    }

    public List<BrandYesBean> getBrand_yes() {
        return brand_yes;
    }

    public void setBrand_no(List<BrandYesBean> brand_no) {
        this.brand_no = brand_no;
    }

    public void setBrand_yes(List<BrandYesBean> brand_yes) {
        this.brand_yes = brand_yes;
    }

    /**
     * Must implement Serializable too, because Java serialization of the outer bean writes every
     * list element and throws NotSerializableException on any element that cannot be serialized.
     */
    public static class BrandYesBean implements Serializable {

        private String car_image;
        private String car_brand;
        private String tag;
        private float amount;
        private int set_num;
        private String discount;
        private String day;
        private String cate_name;

        /**
         * Named in camelCase with an is-prefixed getter, unlike the snake_case fields above; it
         * starts false.
         */
        private boolean canUse;

        public float getAmount() {
            return amount;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public String getCar_image() {
            return car_image;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getDay() {
            return day;
        }

        public String getDiscount() {
            return discount;
        }

        public int getSet_num() {
            return set_num;
        }

        public String getTag() {
            return tag;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public void setCar_image(String car_image) {
            this.car_image = car_image;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setSet_num(int set_num) {
            this.set_num = set_num;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
