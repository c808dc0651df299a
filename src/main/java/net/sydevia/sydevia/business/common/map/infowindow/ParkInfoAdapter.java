/*
 * Supplies an AMap info window whose text is the marker's snippet. The whole window passes clicks
 * to an optional listener.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;

public class ParkInfoAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private View.OnClickListener clickListener;

    public ParkInfoAdapter(Context context, View.OnClickListener clickListener) {
        mContext = context;
        this.clickListener = clickListener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.bubble_park_info_window,
                null, false);
        TextView infoText = (TextView) infoWindow.findViewById(R.id.text_bubble_info);
        TextView naviImage = (TextView) infoWindow.findViewById(R.id.image_navi);

        if (clickListener != null) {
            infoWindow.setOnClickListener(clickListener);
        }

        // The text is read from the marker each time the window is built, so the snippet must be
        // set before the window is shown.
        render(marker, infoText);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = LayoutInflater.from(mContext).inflate(R.layout.bubble_park_info_window,
                null, false);
        // Here the inflated root itself is cast to TextView, so this path needs the layout root to
        // be a TextView, or the cast throws.
        render(marker, (TextView) infoContent);
        return infoContent;
    }

    public void render(Marker marker, TextView view) {
        // A null snippet leaves the layout's default text in place.
        if (marker.getSnippet() != null) {
            view.setText(marker.getSnippet());
        }
    }
}
