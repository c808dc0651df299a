/*
 * AMap info-window adapter for car drop-off points. Both callbacks inflate info_map_item_reason
 * and show the marker snippet in it, leaving the layout text as it is when the snippet is null.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;

/**
 * desc   : 地图上送车网点的InfoView
 */

public class SendStationAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public SendStationAdapter(Context context) {
        this.context = context;
    }

    public void bindSnippet(Marker marker, TextView infoText) {
        if (marker.getSnippet() != null) {
            infoText.setText(marker.getSnippet());
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The cast requires the root view of info_map_item_reason to be a TextView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_reason, null, false);
        bindSnippet(marker, (TextView) itemView);
        return itemView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_reason, null, false);
        bindSnippet(marker, (TextView) itemView);
        return itemView;
    }
}
