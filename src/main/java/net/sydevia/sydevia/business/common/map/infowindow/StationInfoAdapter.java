/*
 * AMap info-window adapter for station markers built on info_map_item_use_car_tips. getInfoWindow
 * fills the tip text from the snippet and shows the no-parking label only when the marker's
 * attached object is a StationFenceOverlay. It also attaches the optional click listener.
 * getInfoContents instead treats the layout root itself as the text view.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;

public class StationInfoAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    private View.OnClickListener clickListener;

    public StationInfoAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void bindSnippet(Marker marker, TextView infoText) {
        if (marker.getSnippet() != null) {
            infoText.setText(marker.getSnippet());
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_use_car_tips, null, false);
        bindSnippet(marker, (TextView) itemView);
        return itemView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_use_car_tips, null, false);
        TextView infoText = (TextView) itemView.findViewById(R.id.map_tip_text);
        TextView noParking = (TextView) itemView.findViewById(R.id.nostop);
        // instanceof is also false for null, and any other object leaves the label as the layout
        // defines it.
        if (marker.getObject() != null && marker.getObject() instanceof StationFenceOverlay) {
            noParking.setVisibility(View.VISIBLE);
        }
        // A null listener leaves the window without a click handler.
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        bindSnippet(marker, infoText);
        return itemView;
    }


}
