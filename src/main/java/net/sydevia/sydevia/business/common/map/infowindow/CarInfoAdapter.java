/*
 * AMap info-window adapter for car markers; both callbacks inflate info_map_item_car and put the
 * marker snippet into it.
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
 * desc   : 地图上车辆信息View
 */

public class CarInfoAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public CarInfoAdapter(Context context) {
        this.context = context;
    }

    public void bindSnippet(Marker marker, TextView infoText) {
        // A null snippet leaves the layout's own text unchanged.
        if (marker.getSnippet() != null) {
            infoText.setText(marker.getSnippet());
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_car, null, false);
        // The cast requires the root view of info_map_item_car to be a TextView.
        bindSnippet(marker, (TextView) itemView);
        return itemView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_car, null, false);
        bindSnippet(marker, (TextView) itemView);
        return itemView;
    }
}
