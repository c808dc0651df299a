/*
 * Holds one city's detailed data: its hash, lists of Station objects, location refresh settings,
 * map distance limits, a CityInfo, rental time limits, several feature flags and two icon groups.
 * Fields are stored and returned without checks or derived values, and unset fields keep Java
 * defaults. MapBean and CoronavirusBean are static nested classes that can be created alone,
 * whereas InvatationHome and FirstDeposit are inner classes that need a CityDetailBean instance.
 * FirstDeposit is also the type of CityConfigBean's first-deposit field, so a change to it affects
 * both beans.
 */
package net.sydevia.sydevia.business.data.bean;

import java.util.List;

import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.station.Station;

public class CityDetailBean {
    /**
     * Exposed through getHash and setHash rather than getCity_hash. The accessor-based property
     * name (hash) therefore differs from the field name (city_hash), and tools that read fields
     * see a different name from tools that read accessors.
     */
    private String city_hash;
    /**
     * area and not_return both hold Station lists. Their getters return the stored list itself,
     * not a copy.
     */
    private List<Station> area;
    /**
     * Two separate refresh settings, one per metre and one per second. Both are plain ints that
     * default to 0, and nothing here combines them.
     */
    private int flush_location_per_m;
    private int flush_location_per_second;
    private List<Station> not_return;
    private MapBean map;
    private CoronavirusBean coronavirus_map;
    private CityInfo city;
    /**
     * Read through isIs_oss_upload_img, since the is-prefix is added to a field name that already
     * starts with is.
     */
    private boolean is_oss_upload_img;
    /**
     * time_scale_minute and max_hour are separate ints stored as given, with no range check, so a
     * 30 minute step beside a 0 hour maximum is accepted unchanged.
     */
    private int time_scale_minute;
    private int max_hour;
    private InvatationHome invatation_home;
    /**
     * An int, not a boolean, so it can carry more than two values.
     */
    private int travel_card_pay;
    private FirstDeposit user_first_chongzhi_activity;
    private boolean safe_is_show;

    public int getTravel_card_pay() {
        return travel_card_pay;
    }

    public void setTravel_card_pay(int travel_card_pay) {
        this.travel_card_pay = travel_card_pay;
    }

    public InvatationHome getInvatation_home() {
        return invatation_home;
    }

    public void setInvatation_home(InvatationHome invatation_home) {
        this.invatation_home = invatation_home;
    }

    public FirstDeposit getUser_first_chongzhi_activity() {
        return user_first_chongzhi_activity;
    }

    public void setUser_first_chongzhi_activity(FirstDeposit user_first_chongzhi_activity) {
        this.user_first_chongzhi_activity = user_first_chongzhi_activity;
    }

    /**
     * Inner class: an instance needs an enclosing CityDetailBean, e.g. detail.new
     * InvatationHome(). Both field names keep their spelling as written, home_incatation_icon
     * included, and the accessor names follow that spelling.
     */
    public class InvatationHome {
        private String home_incatation_icon;
        private String home_list_invatation_icon;

        public String getHome_incatation_icon() {
            return home_incatation_icon;
        }

        public void setHome_incatation_icon(String home_incatation_icon) {
            this.home_incatation_icon = home_incatation_icon;
        }

        public String getHome_list_invatation_icon() {
            return home_list_invatation_icon;
        }

        public void setHome_list_invatation_icon(String home_list_invatation_icon) {
            this.home_list_invatation_icon = home_list_invatation_icon;
        }
    }

    /**
     * Inner class that CityConfigBean also uses for its user_first_chongzhi_activity field; its
     * three icon Strings are null until set.
     */
    public class FirstDeposit {
        private String home_active_icon;
        private String home_list_active_icon;
        private String center_active_icon;

        public String getHome_active_icon() {
            return home_active_icon;
        }

        public void setHome_active_icon(String home_active_icon) {
            this.home_active_icon = home_active_icon;
        }

        public String getHome_list_active_icon() {
            return home_list_active_icon;
        }

        public void setHome_list_active_icon(String home_list_active_icon) {
            this.home_list_active_icon = home_list_active_icon;
        }

        public String getCenter_active_icon() {
            return center_active_icon;
        }

        public void setCenter_active_icon(String center_active_icon) {
            this.center_active_icon = center_active_icon;
        }
    }

    public int getTime_scale_minute() {
        return time_scale_minute;
    }

    public void setTime_scale_minute(int time_scale_minute) {
        this.time_scale_minute = time_scale_minute;
    }

    public int getMax_hour() {
        return max_hour;
    }

    public void setMax_hour(int max_hour) {
        this.max_hour = max_hour;
    }

    public boolean isIs_oss_upload_img() {
        return is_oss_upload_img;
    }

    public void setIs_oss_upload_img(boolean is_oss_upload_img) {
        this.is_oss_upload_img = is_oss_upload_img;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public CoronavirusBean getCoronavirus_map() {
        return coronavirus_map;
    }

    public void setCoronavirus_map(CoronavirusBean coronavirus_map) {
        this.coronavirus_map = coronavirus_map;
    }

    public List<Station> getNot_return() {
        return not_return;
    }

    public void setNot_return(List<Station> not_return) {
        this.not_return = not_return;
    }

    public List<Station> getArea() {
        return area;
    }

    public void setArea(List<Station> area) {
        this.area = area;
    }

    public int getFlush_location_per_m() {
        return flush_location_per_m;
    }

    public void setFlush_location_per_m(int flush_location_per_m) {
        this.flush_location_per_m = flush_location_per_m;
    }

    public int getFlush_location_per_second() {
        return flush_location_per_second;
    }

    public void setFlush_location_per_second(int flush_location_per_second) {
        this.flush_location_per_second = flush_location_per_second;
    }

    public String getHash() {
        return city_hash;
    }

    public void setHash(String city_hash) {
        this.city_hash = city_hash;
    }

    public CityInfo getCity() {
        return city;
    }

    public void setCity(CityInfo city) {
        this.city = city;
    }


    /**
     * Static nested class with two int fields, both 0 when never set.
     */
    public static class CoronavirusBean {
        private int coronavirus_temperature_tips;
        private int coronavirus_ventilation_tips;

        public int getCoronavirus_temperature_tips() {
            return coronavirus_temperature_tips;
        }

        public void setCoronavirus_temperature_tips(int coronavirus_temperature_tips) {
            this.coronavirus_temperature_tips = coronavirus_temperature_tips;
        }

        public int getCoronavirus_ventilation_tips() {
            return coronavirus_ventilation_tips;
        }

        public void setCoronavirus_ventilation_tips(int coronavirus_ventilation_tips) {
            this.coronavirus_ventilation_tips = coronavirus_ventilation_tips;
        }

    }

    /**
     * Static nested class of distance and limit values. The first four fields are floats and the
     * rest ints, so only the floats carry fractions.
     */
    public static class MapBean {
        /**
         * Unlike the next fields it has no note, but it is a float like them.
         */
        private float show_point_distance;
        //下次刷新有车站点的距离
        private float flush_point_distance;
        //无车站点的点距离
        private float flush_store_distance;
        //下次刷新车的距离
        private float flush_car_distance;
        //可用车距离
        private int available_cars_distance;
        /**
         * An int, unlike the float distances above it.
         */
        private int lock_car_use_distance;
        //终端显示范围
        private int terminal_show_distance;
        //终端附近可还点限制
        private int terminal_nearby_return_limit;
        //步行线最大长度
        private int walk_max_miles;

        /**
         * Plain ints that read 0 when never set; nothing here checks their sign or range.
         */
        private int guide_user_self_fetching_distance;

        private int nearby_point_limit;

        private int nearby_store_limit;

        public int getAvailable_cars_distance() {
            return available_cars_distance;
        }

        public void setAvailable_cars_distance(int available_cars_distance) {
            this.available_cars_distance = available_cars_distance;
        }

        public float getShow_point_distance() {
            return show_point_distance;
        }

        public void setShow_point_distance(float show_point_distance) {
            this.show_point_distance = show_point_distance;
        }

        public float getFlush_point_distance() {
            return flush_point_distance;
        }

        public void setFlush_point_distance(float flush_point_distance) {
            this.flush_point_distance = flush_point_distance;
        }

        public float getFlush_store_distance() {
            return flush_store_distance;
        }

        public void setFlush_store_distance(float flush_store_distance) {
            this.flush_store_distance = flush_store_distance;
        }

        public float getFlush_car_distance() {
            return flush_car_distance;
        }

        public void setFlush_car_distance(float flush_car_distance) {
            this.flush_car_distance = flush_car_distance;
        }

        public int getLock_car_use_distance() {
            return lock_car_use_distance;
        }

        public void setLock_car_use_distance(int lock_car_use_distance) {
            this.lock_car_use_distance = lock_car_use_distance;
        }

        public int getTerminal_show_distance() {
            return terminal_show_distance;
        }

        public void setTerminal_show_distance(int terminal_show_distance) {
            this.terminal_show_distance = terminal_show_distance;
        }

        public int getTerminal_nearby_return_limit() {
            return terminal_nearby_return_limit;
        }

        public void setTerminal_nearby_return_limit(int terminal_nearby_return_limit) {
            this.terminal_nearby_return_limit = terminal_nearby_return_limit;
        }

        public int getWalk_max_miles() {
            return walk_max_miles;
        }

        public void setWalk_max_miles(int walk_max_miles) {
            this.walk_max_miles = walk_max_miles;
        }

        public int getGuide_user_self_fetching_distance() {
            return guide_user_self_fetching_distance;
        }

        public void setGuide_user_self_fetching_distance(int guide_user_self_fetching_distance) {
            this.guide_user_self_fetching_distance = guide_user_self_fetching_distance;
        }

        public int getNearby_store_limit() {
            return nearby_store_limit;
        }

        public void setNearby_store_limit(int nearby_store_limit) {
            this.nearby_store_limit = nearby_store_limit;
        }

        public int getNearby_point_limit() {
            return nearby_point_limit;
        }

        public void setNearby_point_limit(int nearby_point_limit) {
            this.nearby_point_limit = nearby_point_limit;
        }
    }

    /**
     * The boolean getter keeps the whole field name after the is-prefix, which gives
     * isSafe_is_show; it returns false when never set.
     */
    public boolean isSafe_is_show() {
        return safe_is_show;
    }

    public void setSafe_is_show(boolean safe_is_show) {
        this.safe_is_show = safe_is_show;
    }
}
