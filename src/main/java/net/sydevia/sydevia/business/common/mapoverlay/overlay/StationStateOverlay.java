/*
 * Shows a station as a marker whose bitmap is looked up in BitmapCache by car count and checked
 * state. If that bitmap is not cached, nothing is drawn, and no generation is started here. The
 * no-argument constructor passes null for both the map overlays and the entity to Painter.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationStateOverlay extends Painter<Station> {

    private Marker marker;

    protected StationStateOverlay() {
        super(null, null);
    }

    private void loadMarker() {
        // With no cached bitmap the marker stays null, so a later draw tries the lookup again.
        if (marker == null) {
            String key = iconKey();
            if (BitmapCache.getInstance().contains(key)) {
                Bitmap bitmap = BitmapCache.getInstance().get(key);
                marker = mapController.addBitmapMarker(getEntity().getLatLng(), bitmap);
            }
            if (marker != null) {
                marker.setObject(this);
            }
        }
    }

    private String iconKey() {
        // Example: a car count of 3 gives "STATION3_check.png" when checked and
        // "STATION3_uncheck.png" otherwise.
        String key = uncheckedIconKey();
        if (isChecked()) {
            key = checkedIconKey();
        }
        return key;
    }

    private String checkedIconKey() {
        return "STATION" + getEntity().getCar_count() + "_check.png";
    }

    private String uncheckedIconKey() {
        return "STATION" + getEntity().getCar_count() + "_uncheck.png";
    }

    @Override
    protected void drawPainter() {
        loadMarker();
    }

    @Override
    protected void erasePainter() {
        removeMarker();
    }

    private void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
