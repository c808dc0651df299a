/*
 * AMap info-window adapter for the pick-up tip. getInfoWindow inflates info_map_item_use_car_text
 * and writes the fixed label 在此用车 into map_tip_text. getInfoContents inflates
 * info_map_item_use_car_tips and shows the snippet in its root TextView.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;

public class UseCarTipsAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    private View.OnClickListener clickListener;

    public UseCarTipsAdapter(Context context) {
        this.context = context;
    }

    public void bindSnippet(Marker marker, TextView infoText) {
        if (marker.getSnippet() != null) {
            infoText.setText(marker.getSnippet());
        }
    }

    public void bindUseHereText(Marker marker, TextView infoText) {
        // The snippet's content is ignored; it only decides whether the fixed label is written.
        if (marker.getSnippet() != null) {
            infoText.setText("在此用车");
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_use_car_text, null, false);
        TextView infoText = (TextView) itemView.findViewById(R.id.map_tip_text);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        bindUseHereText(marker, infoText);
        return itemView;
    }


}
