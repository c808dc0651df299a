/*
 * Holds the base configuration sent by the server as a plain data object with no logic of its own.
 * Field names are snake_case and every class here is marked @Keep, so code shrinking leaves the
 * names as they are; renaming a field changes the key that any name-based reader maps to it.
 * Nested classes group related values: distance floats, coupon start and end, brand and score
 * pairs, start images and icon strings. Absent fields stay at their defaults of 0, false or null.
 */
package net.sydevia.sydevia.business.data.config;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/*
 * 服务端下发的基础配置
 */
@Keep
public class BaseConfig {

    /**
     * customer_service, show_point_distance, support_half_day, free_finish_car_time, red_coupon,
     * fn_score_desc, app_start_img, alipay_authpay_title, message_count and total_miles have
     * getters but no setters, so this class's methods can read them but not change them.
     */
    private String hash;
    private String customer_service;
    /**
     * Read through the is-style getter isFace_id_status(); it is false when the value is absent.
     */
    private boolean face_id_status;
    private int walk_max_miles;
    private int illegal;
    private float show_point_distance;
    private String go_button_url;          // 马上还车采用按钮跳转
    private int support_half_day;
    private int free_finish_car_time; //还车时间内不扣费时间
    /**
     * red_coupon, fn_score_desc, app_start_img, flush_distance, icon and city are objects and stay
     * null when absent, so their getters can return null.
     */
    private RedCoupon red_coupon;
    private List<ScoreDesc> fn_score_desc;
    private List<AppStartImg> app_start_img;
    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * getFlush_distance() and setFlush_distance().
     */
    public FlushDistance flush_distance;
    private String zmxy_score_desc;
    private String alipay_authpay_title;
    private int message_count;
    /**
     * Maps a string key to a ConfigDetail; getCity() returns this same map object, so changes made
     * through it show up here.
     */
    private Map<String, ConfigDetail> city;

    /**
     * A non-static inner class, as are AppStartImg, RedCoupon, Icon and StoreIcon, so creating one
     * with new needs an enclosing instance; only FlushDistance is static.
     */
    @Keep
    public class ScoreDesc {
        private String brand;
        private String score;

        public String getBrand() {
            return brand;
        }

        public String getScore() {
            return score;
        }
    }

    /**
     * Static, so new BaseConfig.FlushDistance() works without a BaseConfig. It holds three floats,
     * point, car and store, each with a getter and a setter.
     */
    @Keep
    public static class FlushDistance {
        private float point;
        private float car;
        private float store;

        public float getPoint() {
            return point;
        }

        public void setPoint(float point) {
            this.point = point;
        }

        public float getCar() {
            return car;
        }

        public void setCar(float car) {
            this.car = car;
        }

        public float getStore() {
            return store;
        }

        public void setStore(float store) {
            this.store = store;
        }
    }


    /**
     * Five strings, memo, type, city, image and url, exposed by getters only; they arrive as
     * entries of the app_start_img list.
     */
    @Keep
    public class AppStartImg {
        private String memo;
        private String type;
        private String city;
        private String image;
        private String url;

        public String getMemo() {
            return memo;
        }

        public String getType() {
            return type;
        }

        public String getCity() {
            return city;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * start_time and end_time are longs with getters and setters; absent values read as 0.
     */
    @Keep
    public class RedCoupon {
        private long start_time;
        private long end_time;

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }

    /**
     * The getters below return fields as stored, with no conversion or defaulting.
     */
    public int getFree_finish_car_time() {
        return free_finish_car_time;
    }

    public int getWalk_max_miles() {
        return walk_max_miles;
    }

    public String getHash() {
        return hash;
    }

    public boolean isFace_id_status() {
        return face_id_status;
    }

    public int getIllegal() {
        return illegal;
    }

    public int getSupport_half_day() {
        return support_half_day;
    }

    public String getGo_button_url() {
        return go_button_url;
    }

    public FlushDistance getFlush_distance() {
        return flush_distance;
    }

    public float getShow_point_distance() {
        return show_point_distance;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public String getZmxy_score_desc() {
        return zmxy_score_desc;
    }

    /**
     * icon is declared further down; a field's place in the class body does not matter to a method
     * that reads it.
     */
    public Icon getIcon() {
        return icon;
    }

    public Map<String, ConfigDetail> getCity() {
        return city;
    }

    /**
     * total_miles is likewise declared later, after getApp_start_img().
     */
    public float getTotal_miles() {
        return total_miles;
    }

    public RedCoupon getRed_coupon() {
        return red_coupon;
    }

    public List<ScoreDesc> getFn_score_desc() {
        return fn_score_desc;
    }

    private Icon icon;

    /**
     * Groups the strings go, point and store with the nested store_icon set and the int
     * store_nocar.
     */
    @Keep
    public class Icon {
        private String go;

        private String point;

        private String store;

        /**
         * Nested set of icon strings; it is null when absent, so getStore_icon() can return null.
         */
        private StoreIcon store_icon;

        public String getGo(){
            return this.go;
        }

        public void setGo(String go){
            this.go = go;
        }

        public String getPoint(){
            return this.point;
        }

        public void setPoint(String point){
            this.point = point;
        }

        public String getStore(){
            return this.store;
        }

        public void setStore(String store){
            this.store = store;
        }

        public StoreIcon getStore_icon(){
            return this.store_icon;
        }

        public void setStore_icon(StoreIcon store_icon){
            this.store_icon = store_icon;
        }

        /**
         * The only field in Icon that is not a String or an object; it reads 0 when absent.
         */
        private int store_nocar;

        public int getStore_nocar() {
            return store_nocar;
        }

        public void setStore_nocar(int store_nocar) {
            this.store_nocar = store_nocar;
        }

        /**
         * Fourteen strings in seven pairs, each plain name with a _big counterpart: nocar, car_1
         * to car_5, and morecar. All have getters and setters.
         */
        @Keep
        public class StoreIcon{
            private String nocar;
            private String nocar_big;
            private String car_1;
            private String car_1_big;
            private String car_2;
            private String car_2_big;
            private String car_3;
            private String car_3_big;
            private String car_4;
            private String car_4_big;
            private String car_5;
            private String car_5_big;
            private String morecar;
            private String morecar_big;

            public String getNocar(){
                return this.nocar;
            }

            public void setNocar(String nocar){
                this.nocar = nocar;
            }

            public String getNocar_big(){
                return this.nocar_big;
            }

            public void setNocar_big(String nocar_big){
                this.nocar_big = nocar_big;
            }

            public String getCar_1(){
                return this.car_1;
            }

            public void setCar_1(String car_1){
                this.car_1 = car_1;
            }

            public String getCar_1_big(){
                return this.car_1_big;
            }

            public void setCar_1_big(String car_1_big){
                this.car_1_big = car_1_big;
            }

            public String getCar_2(){
                return this.car_2;
            }

            public void setCar_2(String car_2){
                this.car_2 = car_2;
            }

            public String getCar_2_big(){
                return this.car_2_big;
            }

            public void setCar_2_big(String car_2_big){
                this.car_2_big = car_2_big;
            }

            public String getCar_3(){
                return this.car_3;
            }

            public void setCar_3(String car_3){
                this.car_3 = car_3;
            }

            public String getCar_3_big(){
                return this.car_3_big;
            }

            public void setCar_3_big(String car_3_big){
                this.car_3_big = car_3_big;
            }

            public String getCar_4(){
                return this.car_4;
            }

            public void setCar_4(String car_4){
                this.car_4 = car_4;
            }

            public String getCar_4_big(){
                return this.car_4_big;
            }

            public void setCar_4_big(String car_4_big){
                this.car_4_big = car_4_big;
            }

            public String getCar_5(){
                return this.car_5;
            }

            public void setCar_5(String car_5){
                this.car_5 = car_5;
            }

            public String getCar_5_big(){
                return this.car_5_big;
            }

            public void setCar_5_big(String car_5_big){
                this.car_5_big = car_5_big;
            }

            public String getMorecar(){
                return this.morecar;
            }

            public void setMorecar(String morecar){
                this.morecar = morecar;
            }

            public String getMorecar_big(){
                return this.morecar_big;
            }

            public void setMorecar_big(String morecar_big){
                this.morecar_big = morecar_big;
            }
        }
    }

    public String getAlipay_authpay_title() {
        return alipay_authpay_title;
    }

    public int getMessage_count() {
        return message_count;
    }

    public List<AppStartImg> getApp_start_img() {
        return app_start_img;
    }

    private float total_miles;

    /**
     * The setters below cover hash, face_id_status, walk_max_miles, illegal, go_button_url,
     * flush_distance, zmxy_score_desc, icon and city; each stores the value as given, with no
     * checks.
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setFace_id_status(boolean face_id_status) {
        this.face_id_status = face_id_status;
    }

    public void setWalk_max_miles(int walk_max_miles) {
        this.walk_max_miles = walk_max_miles;
    }

    public void setIllegal(int illegal) {
        this.illegal = illegal;
    }

    public void setGo_button_url(String go_button_url) {
        this.go_button_url = go_button_url;
    }

    public void setFlush_distance(FlushDistance flush_distance) {
        this.flush_distance = flush_distance;
    }

    public void setZmxy_score_desc(String zmxy_score_desc) {
        this.zmxy_score_desc = zmxy_score_desc;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getCity().
     */
    public void setCity(Map<String, ConfigDetail> city) {
        this.city = city;
    }
}
