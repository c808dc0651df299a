/*
 * One track point listed in OrderV3.track: a timestamp and a list of Doubles for the location,
 * whose length is never checked here.
 */
package net.sydevia.sydevia.business.data.order.order_v3;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 订单轨迹项数据
 */
@Keep
public class OrderTrackBean {

    private long create_time;
    private List<Double> location;

    public long getCreate_time() {
        return create_time;
    }

    public List<Double> getLocation() {
        return location;
    }
}
