/*
 * Supplies an AMap info window that shows one image from a URL in a rounded image view. The whole
 * window passes clicks to an optional listener.
 */
package net.sydevia.sydevia.business.common.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.widget.RoundImageView;

public class CarPicAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private String imageUrl;
    private View.OnClickListener clickListener;

    public CarPicAdapter(Context mContext, String imageUrl, View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.clickListener = clickListener;
        this.imageUrl = imageUrl;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call, so the image is loaded again each time the window
        // is built.
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_car_pic_window, null, false);
        RoundImageView image = (RoundImageView) infoWindow.findViewById(R.id.riv_img);
        image.setRadius(5f);
        ImageUtils.showImage(mContext, image, imageUrl);
        // 监听整个窗体
        if (clickListener != null) {
            infoWindow.setOnClickListener(clickListener);
        }
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns the bare layout without the image or the click listener. AMap only falls back to
        // it when getInfoWindow returns null, which this adapter never does.
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_car_pic_window, null, false);
        return infoWindow;
    }
}
