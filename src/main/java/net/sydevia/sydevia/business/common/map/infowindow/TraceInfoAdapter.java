/*
 * AMap info-window adapter for points on a car's trace. getInfoWindow inflates
 * map_infowindow_item, and bindTraceInfo fills the name from the snippet. When the marker carries
 * an object, it also fills the arrival time and stop duration from that CarTrace. getInfoContents
 * returns null.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.bean.TraceInfo;

/**
 * @desc 轨迹信息展示
 */

public class TraceInfoAdapter implements AMap.InfoWindowAdapter {
    private Context context;


    public TraceInfoAdapter(Context context) {
        this.context = context;
    }

    public void bindTraceInfo(Marker marker, View layout) {
        TextView infoText = (TextView) layout.findViewById(R.id.infowindow_name);
        TextView infoTime = (TextView) layout.findViewById(R.id.infowindow_arrive);
        TextView infoStop = (TextView) layout.findViewById(R.id.infowindow_waiting);
        // The time and stop fields are filled only when both an object and a snippet are present,
        // and the object must be a TraceInfo.CarTrace or the cast throws.
        if (marker.getObject() != null && marker.getSnippet() != null) {
            TraceInfo.CarTrace trace = (TraceInfo.CarTrace) marker.getObject();
            infoTime.setText(trace.getCreateTime());
            // A stop time of 3 shows as 约3分钟.
            infoStop.setText("约" + trace.getStopTime() + "分钟");
        }
        if (marker.getSnippet() != null) {
            infoText.setText(marker.getSnippet());
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View layout = LayoutInflater.from(context).inflate(R.layout.map_infowindow_item, null, false);
        bindTraceInfo(marker, layout);
        return layout;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
