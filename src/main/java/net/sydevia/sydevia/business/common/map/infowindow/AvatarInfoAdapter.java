/*
 * AMap info-window adapter that shows a rounded avatar image loaded from a URL fixed at
 * construction. getInfoWindow inflates the portrait layout and sets a corner radius of 5. It then
 * starts the image load with a placeholder and attaches the optional click listener.
 * getInfoContents returns the same layout with no image and no listener.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.widget.RoundImageView;

public class AvatarInfoAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    private View.OnClickListener clickListener;
    private String imageUrl;

    public AvatarInfoAdapter(Context context, String imageUrl, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.imageUrl = imageUrl;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return LayoutInflater.from(context).inflate(R.layout.info_map_item_head_portrait, null, false);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_map_item_head_portrait, null, false);
        RoundImageView imageView = (RoundImageView) itemView.findViewById(R.id.map_portrait);
        imageView.setRadius(5.0F);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(context, imageView, imageUrl);
        // A null listener leaves the window without a click handler.
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        return itemView;
    }
}
