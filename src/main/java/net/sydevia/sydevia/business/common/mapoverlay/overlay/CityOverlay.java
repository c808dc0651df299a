/*
 * Shows a city as a bitmap marker whose image is a background with the city's short name drawn on
 * it. Separate checked and unchecked images are kept in the shared BitmapCache under keys built
 * from the city name. The constructor starts asynchronous saves for whichever images are missing.
 * A draw either uses a cached image at once or leaves a callback that a later save completion
 * fires once the matching key is ready. loadIcon, removeMarker and the save completion all lock on
 * this overlay, so the marker and the pending callback are never changed by two of them at once.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.BitmapUtils;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;

public class CityOverlay extends Painter<City> {
    private Marker marker;
    private BitmapCallback loadCallback;

    public CityOverlay(MapOverlays owner, City entity) {
        super(owner, entity);
        prepareIcons();
    }

    private synchronized void loadIcon() {
        // An existing marker makes this a no-op, so repeated draws never stack markers.
        if (this.marker == null) {
            String markName = currentIconKey();
            // When the image is not cached yet, no marker is added now. The callback records the
            // pending draw and afterSaved finishes it.
            if (!BitmapCache.getInstance().contains(markName)) {
                loadCallback = new BitmapCallback() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        // The callback clears itself first, so a later save completion cannot run
                        // the same pending draw again.
                        loadCallback = null;
                        CityOverlay.this.marker = mapController.addBitmapMarker(getEntity()
                                .getLatLng(), bitmap);
                        if (CityOverlay.this.marker != null) {
                            CityOverlay.this.marker.setObject(CityOverlay.this);
                        }
                    }
                };
            } else {
                // When the image is already cached, the marker is added right away.
                Bitmap bitmap = BitmapCache.getInstance().get(markName);
                marker = mapController.addBitmapMarker(getEntity().getLatLng(), bitmap);
            }
            // The marker does not exist yet while the icon is still being saved
            if (marker != null) {
                marker.setObject(this);
            }
        }
    }

    private void saveIcon(final String key, Bitmap bitmap) {
        BitmapCache.getInstance().saveAsync(key, bitmap, new BitmapCache.SaveCallback() {
            @Override
            public Bitmap beforeSave(Bitmap marker) {
                // With no source image there is nothing to label, so null is returned.
                if (marker == null) {
                    return null;
                }
                // The label is the city's simple name, with null turned into an empty string,
                // drawn at size 12 in white.
                Bitmap bitmap = BitmapUtils2.drawTextOnBitmap(marker, StringFormatUtils
                        .nullToEmpty(getEntity().getSimpleName()), 12, Color.WHITE);
                return bitmap;
            }

            @Override
            public void afterSaved(Bitmap marker) {
                AppLogger.debug("----------city-icon-key:" + key + " :ok");
                //当bitmap存好后进行相应加载的回调
                synchronized (CityOverlay.this) {
                    // The pending draw fires only if one is waiting and the saved key matches the
                    // current checked state. A save for the other state does not fire it.
                    if (marker != null && loadCallback != null && key.equals(currentIconKey())) {
                        loadCallback.onFinish(marker);
                    }
                }
            }
        });
    }

    private void prepareIcons() {
        Context context = ActivityTracker.getInstance().getAppContext();

        // Each image is decoded and saved only when it is absent, so cities with the same name
        // reuse the same cached images.
        if (!BitmapCache.getInstance().contains(checkedKey())) {
            Bitmap bitmap = BitmapUtils.decodeResource(context, R.drawable.map_citybg);
            saveIcon(checkedKey(), bitmap);
        }

        if (!BitmapCache.getInstance().contains(uncheckedKey())) {
            Bitmap bitmap = BitmapUtils.decodeResource(context, R.drawable.map_citybg2);
            saveIcon(uncheckedKey(), bitmap);
        }
    }

    /**
     * 判所当前的图标名
     */
    private String currentIconKey() {
        // Example: a city named Foo yields Foo_check.png while checked and Foo_uncheck.png
        // otherwise.
        String key = uncheckedKey();
        if (isChecked()) {
            key = checkedKey();
        }
        return key;
    }

    private String checkedKey() {
        return this.entity.getName() + "_check.png";
    }

    private String uncheckedKey() {
        return this.entity.getName() + "_uncheck.png";
    }

    @Override
    protected void drawPainter() {
        loadIcon();
    }

    @Override
    protected void erasePainter() {
        removeMarker();
    }

    public synchronized void removeMarker() {
        // The callback is cleared before removal, so a save that completes after an erase finds no
        // pending draw and adds no marker.
        loadCallback = null;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * 图标加载成功时的回调
     */
    private interface BitmapCallback {
        /**
         * Fired from afterSaved with the saved bitmap while the overlay's lock is held.
         */
        void onFinish(Bitmap bitmap);
    }
}
