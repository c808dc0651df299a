/*
 * Holds per-city configuration as plain fields with getters and setters: score descriptions,
 * payment settings, icon and advert data, invitation and first-deposit details, a user summary and
 * a tip text. AppTips.canShowTip is the only method that works anything out. Every other getter
 * returns the field as last set, and unset fields keep Java defaults: null for objects and lists,
 * 0 for numbers, false for booleans. UserBean, AdverBean and AppTips are static nested classes and
 * can be built on their own. InvitMoney and Icon are inner classes, so each instance is tied to an
 * enclosing CityConfigBean.
 */
package net.sydevia.sydevia.business.data.bean;

import androidx.annotation.Keep;

import java.util.List;

import net.sydevia.sydevia.business.data.config.BaseConfig;
import net.sydevia.sydevia.business.data.config.ConfigDetail;

public class CityConfigBean {
    /**
     * Has a getter but no setter at this level, so within this class it keeps the value it had
     * when the object was built, which is null for a plain new instance.
     */
    private AppTips app_tips;
    /**
     * The element type comes from BaseConfig. The getter hands back the stored list itself, not a
     * copy, so a caller that changes it changes this bean's list too.
     */
    private List<BaseConfig.ScoreDesc> fn_score_desc;
    private String zmxy_score_desc;
    /**
     * Read through isFace_id_status, the is-prefix getter form for booleans, and false when never
     * set.
     */
    private boolean face_id_status;
    private int invit_icon_power;
    private AdverBean adver;
    private String customer_service;
    private Icon icon;
    private InvitMoney invit_have_money;
    private UserBean user;
    /**
     * Typed as CityDetailBean.FirstDeposit, an inner class of CityDetailBean, so creating one
     * needs a CityDetailBean instance, as in detail.new FirstDeposit().
     */
    private CityDetailBean.FirstDeposit user_first_chongzhi_activity;
    /**
     * Kept as an int rather than a boolean, so it can carry more than two values; it reads 0 when
     * never set.
     */
    private int alipay_active;
    private String alipay_active_notice;
    private String alipay_authpay_title;

    public int getAlipay_active() {
        return alipay_active;
    }

    public void setAlipay_active(int alipay_active) {
        this.alipay_active = alipay_active;
    }

    public String getAlipay_active_notice() {
        return alipay_active_notice;
    }

    public void setAlipay_active_notice(String alipay_active_notice) {
        this.alipay_active_notice = alipay_active_notice;
    }

    public String getAlipay_authpay_title() {
        return alipay_authpay_title;
    }

    public void setAlipay_authpay_title(String alipay_authpay_title) {
        this.alipay_authpay_title = alipay_authpay_title;
    }

    public CityDetailBean.FirstDeposit getUser_first_chongzhi_activity() {
        return user_first_chongzhi_activity;
    }

    public void setUser_first_chongzhi_activity(CityDetailBean.FirstDeposit user_first_chongzhi_activity) {
        this.user_first_chongzhi_activity = user_first_chongzhi_activity;
    }

    /**
     * Inner, not static: an instance needs an outer CityConfigBean, e.g. config.new InvitMoney(),
     * and keeps a reference to it.
     */
    public class InvitMoney {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public InvitMoney getInvit_have_money() {
        return invit_have_money;
    }

    public void setInvit_have_money(InvitMoney invit_have_money) {
        this.invit_have_money = invit_have_money;
    }

    public String getZmxy_score_desc() {
        return zmxy_score_desc;
    }

    public void setZmxy_score_desc(String zmxy_score_desc) {
        this.zmxy_score_desc = zmxy_score_desc;
    }

    public List<BaseConfig.ScoreDesc> getFn_score_desc() {
        return fn_score_desc;
    }

    public void setFn_score_desc(List<BaseConfig.ScoreDesc> fn_score_desc) {
        this.fn_score_desc = fn_score_desc;
    }

    public int getInvit_icon_power() {
        return invit_icon_power;
    }

    public void setInvit_icon_power(int invit_icon_power) {
        this.invit_icon_power = invit_icon_power;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * Static nested class, so it can be built alone with new CityConfigBean.UserBean(). The
     * counters, illeagl_cnt among them, are ints that read 0 until set.
     */
    public static class UserBean {
        private int plan_order_cnt;

        /**
         * A float, so this value can hold fractions, unlike the int counters around it.
         */
        private float use_total_miles;

        private int message_cnt;

        private int illeagl_cnt;

        public int getIlleagl_cnt() {
            return illeagl_cnt;
        }

        public void setIlleagl_cnt(int illeagl_cnt) {
            this.illeagl_cnt = illeagl_cnt;
        }

        public int getPlan_order_cnt() {
            return plan_order_cnt;
        }

        public void setPlan_order_cnt(int plan_order_cnt) {
            this.plan_order_cnt = plan_order_cnt;
        }

        public float getUse_total_miles() {
            return use_total_miles;
        }

        public void setUse_total_miles(float use_total_miles) {
            this.use_total_miles = use_total_miles;
        }

        public int getMessage_cnt() {
            return message_cnt;
        }

        public void setMessage_cnt(int message_cnt) {
            this.message_cnt = message_cnt;
        }
    }

    /**
     * Both advert lists share the ConfigDetail.Advert element type, and either may be null if
     * never set, so read them with a null check.
     */
    public static class AdverBean {
        private List<ConfigDetail.Advert> app_start;
        private List<ConfigDetail.Advert> homepage;
        /**
         * A plain int beside the lists; nothing here ties it to the size of either list.
         */
        private int pop_adver_cnt;

        public List<ConfigDetail.Advert> getApp_start() {
            return app_start;
        }

        public void setApp_start(List<ConfigDetail.Advert> app_start) {
            this.app_start = app_start;
        }

        public List<ConfigDetail.Advert> getHomepage() {
            return homepage;
        }

        public void setHomepage(List<ConfigDetail.Advert> homepage) {
            this.homepage = homepage;
        }

        public int getPop_adver_cnt() {
            return pop_adver_cnt;
        }

        public void setPop_adver_cnt(int pop_adver_cnt) {
            this.pop_adver_cnt = pop_adver_cnt;
        }
    }

    public AdverBean getAdver() {
        return adver;
    }

    public void setAdver(AdverBean adver) {
        this.adver = adver;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }


    public boolean isFace_id_status() {
        return face_id_status;
    }

    public void setFace_id_status(boolean face_id_status) {
        this.face_id_status = face_id_status;
    }


    /**
     * Inner class like InvitMoney, so each Icon belongs to an enclosing CityConfigBean. All fields
     * are Strings except store_icon and the int store_nocar.
     */
    public class Icon {
        private String info;
        private String park;
        private String store;
        private String point;
        private String point_big;
        private String go;
        /**
         * Holds BaseConfig.Icon.StoreIcon, a type defined in BaseConfig; the StoreIcon nested
         * below is a separate class that only shares the simple name.
         */
        private BaseConfig.Icon.StoreIcon store_icon;
        private String distance_bar;
        private int store_nocar;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getPark() {
            return park;
        }

        public void setPark(String park) {
            this.park = park;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPoint_big() {
            return point_big;
        }

        public void setPoint_big(String point_big) {
            this.point_big = point_big;
        }

        public String getGo() {
            return go;
        }

        public void setGo(String go) {
            this.go = go;
        }

        public BaseConfig.Icon.StoreIcon getStore_icon() {
            return store_icon;
        }

        public void setStore_icon(BaseConfig.Icon.StoreIcon store_icon) {
            this.store_icon = store_icon;
        }

        public String getDistance_bar() {
            return distance_bar;
        }

        public void setDistance_bar(String distance_bar) {
            this.distance_bar = distance_bar;
        }

        public int getStore_nocar() {
            return store_nocar;
        }

        public void setStore_nocar(int store_nocar) {
            this.store_nocar = store_nocar;
        }

        @Keep
        public class StoreIcon {
            /**
             * Seven independent Strings, car_1 to car_5 plus morecar and nocar; no method here
             * chooses among them.
             */
            private String car_1;
            private String car_2;
            private String car_3;
            private String car_4;
            private String car_5;
            private String morecar;
            private String nocar;

            public String getCar_1() {
                return car_1;
            }

            public void setCar_1(String car_1) {
                this.car_1 = car_1;
            }

            public String getCar_2() {
                return car_2;
            }

            public void setCar_2(String car_2) {
                this.car_2 = car_2;
            }

            public String getCar_3() {
                return car_3;
            }

            public void setCar_3(String car_3) {
                this.car_3 = car_3;
            }

            public String getCar_4() {
                return car_4;
            }

            public void setCar_4(String car_4) {
                this.car_4 = car_4;
            }

            public String getCar_5() {
                return car_5;
            }

            public void setCar_5(String car_5) {
                this.car_5 = car_5;
            }

            public String getMorecar() {
                return morecar;
            }

            public void setMorecar(String morecar) {
                this.morecar = morecar;
            }

            public String getNocar() {
                return nocar;
            }

            public void setNocar(String nocar) {
                this.nocar = nocar;
            }

        }
    }


    /**
     * Returns the stored AppTips, which may be null, so check it before calling canShowTip.
     */
    public AppTips getApp_tips() {
        return app_tips;
    }

    /**
     * A tip the city shows on the order screens.
     */
    public static class AppTips {
        /**
         * No setter exists for tips, so on a new instance it stays null and canShowTip returns
         * false.
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        /**
         * Shown only when there is some text.
         */
        public boolean canShowTip() {
            // Checking null first keeps isEmpty from being called on null. isEmpty tests length
            // only: null and "" give false, while a single space gives true.
            return tips != null && !tips.isEmpty();
        }
    }
}
