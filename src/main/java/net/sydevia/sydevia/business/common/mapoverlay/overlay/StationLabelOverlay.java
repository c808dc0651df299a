/*
 * Shows a station's name as a text-bitmap marker that is generated once, cached, and drawn later
 * if needed. The constructor starts background generation when the key is absent. Drawing either
 * uses the cached bitmap or leaves a callback that the save completion fires under the instance
 * lock. Erasing removes the marker and discards that callback. The bitmap's background colour
 * depends on whether the support type is 0, so the cache key includes the type.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class StationLabelOverlay extends Painter<Station> {

    private Marker marker;
    // Draws the marker once the label bitmap has been generated and cached.
    private StationBitmapCallback pendingCallback;

    public StationLabelOverlay(MapOverlays mapOverlays, Station entity) {
        super(mapOverlays, entity);
        requestIcon();
    }

    private interface StationBitmapCallback {
        void onFinish(Bitmap bitmap);
    }


    private synchronized void showMarker() {
        if (marker != null) {
            return;
        }
        String key = iconKey();
        if (!BitmapCache.getInstance().contains(key)) {
            pendingCallback = new StationBitmapCallback() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    pendingCallback = null;
                    marker = mapController.addBitmapMarker(getEntity().getLatLng(), bitmap);
                }
            };
        } else {
            Bitmap bitmap = BitmapCache.getInstance().get(key);
            marker = mapController.addBitmapMarker(getEntity().getLatLng(), bitmap);
        }
        // Applies to a marker created from the cache in this call. When drawing is deferred,
        // marker is still null at this point and this step is skipped.
        if (marker != null) {
            marker.setZIndex(12.0f);
        }
    }


    private void requestIcon() {
        final String key = iconKey();
        if (!BitmapCache.getInstance().contains(key)) {
            BitmapCache.getInstance().saveAsync(key, null, new BitmapCache.SaveCallback() {
                @Override
                public Bitmap beforeSave(Bitmap src) {

                    // Support type 0 gets one background colour and any other type gets the other;
                    // a null store name is drawn as empty text.
                    if (((Station) entity).getSupport_type() == 0){
                        return BitmapUtils2.createTextBitmap(Color.parseColor("#4694d1"),
                                StringFormatUtils.nullToEmpty(getEntity().getStore_name()), 11, Color.WHITE);
                    } else
                        return BitmapUtils2.createTextBitmap(Color.parseColor("#7fbf34"),
                                StringFormatUtils.nullToEmpty(getEntity().getStore_name()), 11, Color.WHITE);
                }

                @Override
                public void afterSaved(Bitmap dst) {
                    AppLogger.debug("----------station-name-key:" + key + " :ok");
                    // Uses the same lock as showMarker and removeMarker, so a callback cleared by
                    // erasing is never run afterwards.
                    synchronized (StationLabelOverlay.this) {
                        if (dst != null && pendingCallback != null) {
                            pendingCallback.onFinish(dst);
                        }
                    }
                }
            });
        }
    }

    private String iconKey() {
        // Example: store "North" with support type 0 gives "North0.png". A null name puts "null"
        // in the key, although the label text is empty.
        return getEntity().getStore_name() + getEntity().getSupport_type() + ".png";
    }

    private synchronized void removeMarker() {
        pendingCallback = null;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    @Override
    protected void drawPainter() {
        showMarker();
    }

    @Override
    protected void erasePainter() {
        removeMarker();
    }

}
