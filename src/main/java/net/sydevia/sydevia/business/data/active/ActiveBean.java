/*
 * Read-only model of an activity record: city, name, text and id, plus info, which holds a
 * ReliefInfo with value, type and min_amount. The inner classes are non-static, so each of their
 * instances belongs to an enclosing ActiveBean.
 */
package net.sydevia.sydevia.business.data.active;

import androidx.annotation.Keep;

/**
 * 活动实体类
 */
@Keep
public class ActiveBean {
    private String city;
    private String name;
    private String text;
    private Active info;
    private int id;


    @Keep
    public class Active {
        private ReliefInfo reliefInfo;

        public ReliefInfo getReliefInfo() {
            return reliefInfo;
        }
    }

    @Keep
    public class ReliefInfo {
        private String value;
        private int type;
        /**
         * min_amount and value are strings, so callers must parse them before doing arithmetic.
         */
        private String min_amount;

        public String getMin_amount() {
            return min_amount;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }

    public Active getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
