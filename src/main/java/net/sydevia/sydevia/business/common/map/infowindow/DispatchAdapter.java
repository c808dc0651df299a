/*
 * AMap info-window adapter for a rider delivering or collecting a car. setEta stores the minutes
 * and the direction. Each time a window is built, bindDispatchInfo renders styled text from these
 * values, or falls back to the marker snippet while no ETA is set. Both callbacks inflate
 * info_map_item_dispatch, whose root must be a TextView.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;

/**
 * desc   : 地图上骑手送取车的InfoView
 */

public class DispatchAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    /**
     * -1 means no ETA is set, and any value below zero selects the snippet branch.
     */
    private int etaMinutes = -1;
    private boolean isDelivery;

    public DispatchAdapter(Context context) {
        this.context = context;
    }

    public void bindDispatchInfo(Marker marker, TextView infoText) {
        if (etaMinutes > -1) {
            // With etaMinutes 5 and isDelivery true, this reads 骑手极速送车中... in bold, then at size
            // 12: 预计 in grey, 5分钟 in orange and 后送达 in grey.
            CharSequence reasonText = SpannableUtils.plain(
                    SpannableUtils.bold(isDelivery ? "骑手极速送车中...\n" : "骑手极速取车中...\n"),
                    SpannableUtils.absoluteSize(12,
                            SpannableUtils.foregroundColor(Color.parseColor("#666666"), "预计"),
                            SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), etaMinutes + "分钟"),
                            SpannableUtils.foregroundColor(Color.parseColor("#666666"), isDelivery ? "后送达" : "后解锁")
                    ));
            // Zero minutes replaces the countdown with a fixed arriving-soon line, for example
            // 即将送达，请稍后 when delivering.
            if (etaMinutes == 0) {
                reasonText = SpannableUtils.plain(
                        SpannableUtils.bold(isDelivery ? "骑手极速送车中...\n" : "骑手极速取车中...\n"),
                        SpannableUtils.absoluteSize(12, SpannableUtils.foregroundColor(Color.parseColor("#666666"), (isDelivery ? "即将送达" : "即将取车") + "，请稍后"))
                );
            }
            infoText.setText(reasonText);
        } else {
            if (marker.getSnippet() != null) {
                infoText.setText(marker.getSnippet());
            }
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_dispatch, null, false);
        bindDispatchInfo(marker, (TextView) itemView);
        return itemView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_dispatch, null, false);
        bindDispatchInfo(marker, (TextView) itemView);
        return itemView;
    }

    /**
     * 设置骑手配送时间
     */
    public void setEta(int etaMinutes, boolean isDelivery) {
        // Only stores the values; the text changes the next time a window is built.
        this.etaMinutes = etaMinutes;
        this.isDelivery = isDelivery;
    }
}
