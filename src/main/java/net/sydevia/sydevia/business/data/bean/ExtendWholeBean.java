package net.sydevia.sydevia.business.data.bean;

import java.util.List;

/**
 * A whole-day rental order that can be extended: the car, the options to extend by (list), the
 * return time (seconds) and insurance.
 */
public class ExtendWholeBean {
    private String car_brand;
    private String car_image;
    private List<WholeDataBean.CateBean> list;
    private long return_time;
    private float max_safe;
    private int safe_indemnify;
    private String tag;

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_image() {
        return car_image;
    }

    public List<WholeDataBean.CateBean> getList() {
        return list;
    }

    public long getReturn_time() {
        return return_time;
    }

    public float getMax_safe() {
        return max_safe;
    }

    public int getSafe_indemnify() {
        return safe_indemnify;
    }

    public String getTag() {
        return tag;
    }
}
