/*
 * Places a map marker for a park whose image is a text label of the park's name, generated once
 * and shared through BitmapCache. The constructor starts generating that bitmap in the background
 * when its key is not cached yet. Drawing then either uses the cached bitmap at once or leaves a
 * callback that the save completion fires. Erasing removes the marker and drops any waiting
 * callback, and the instance lock keeps this hand-off consistent between the two paths.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class ParkOverlay extends Painter<Parkinfo> {

    private Marker marker;

    public ParkOverlay(MapOverlays mapOverlays, Parkinfo entity) {
        super(mapOverlays, entity);
        requestIcon();
    }

    private interface ParkBitmapCallback {
        void onFinish(Bitmap bitmap);
    }

    /**
     * Returns early when a marker already exists, so repeated draws never add a second marker.
     */
    private synchronized void showMarker() {
        if (marker != null) {
            return;
        }
        String key = iconKey();
        if (!BitmapCache.getInstance().contains(key)) {
            // The bitmap is still being generated, so this callback runs later from afterSaved,
            // under the same instance lock.
            pendingCallback = new ParkBitmapCallback() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    pendingCallback = null;
                    marker = mapController.addBitmapMarker(getEntity().getLatlng(), bitmap);
                }
            };
        } else {
            Bitmap bitmap = BitmapCache.getInstance().get(key);
            marker = mapController.addBitmapMarker(getEntity().getLatlng(), bitmap);
        }
    }

    // Draws the marker once the label bitmap has been generated and cached.
    private ParkBitmapCallback pendingCallback;

    private void requestIcon() {
        final String key = iconKey();
        if (!BitmapCache.getInstance().contains(key)) {
            BitmapCache.getInstance().saveAsync(key, null, new BitmapCache.SaveCallback() {
                @Override
                public Bitmap beforeSave(Bitmap src) {
                    return BitmapUtils2.createTextBitmap(Color.parseColor("#7fbf34"), getEntity().getName(), 11, Color.WHITE);
                }

                @Override
                public void afterSaved(Bitmap dst) {
                    AppLogger.debug("----------station-name-key:" + key + " :ok");
                    // Holding the overlay lock means a concurrent removeMarker either clears the
                    // callback first, so nothing is drawn after erasing, or runs after the marker
                    // is added and removes it.
                    synchronized (ParkOverlay.this) {
                        if (dst != null && pendingCallback != null) {
                            pendingCallback.onFinish(dst);
                        }
                    }
                }
            });
        }
    }

    private String iconKey() {
        // Example: a park named "Gate A" gives "Gate A.png", so parks with the same name share one
        // cached bitmap.
        return getEntity().getName() + ".png";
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
