/*
 * Draws a city bubble marker whose bitmap is a bubble resource with the city's simple name written
 * on it. Building the painter starts background generation of both the checked and the unchecked
 * bitmaps into the shared BitmapCache. Each bitmap is keyed by the city name plus a suffix, and
 * only missing ones are generated. Drawing uses the cached bitmap for the current checked state.
 * If that bitmap is not saved yet, drawing leaves a listener for the save callback to fire.
 * drawIcons, removeIcons and the save callback all synchronize on the painter, so a late save
 * cannot draw after a remove.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.fnframe.file.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.StringUtils;

public class CityIconPainter extends MapPainter<City> {

    public CityIconPainter(MapPainterManager mapManage, City data) {
        super(mapManage, data);
        // Generation starts here, before any draw, so the bitmaps are usually cached by the time
        // the marker is first drawn.
        generIcons();
    }

    private Marker marker;

    @Override
    protected void doDraw() {
        drawIcons();
    }

    @Override
    protected void doRemove() {
        removeIcons();
    }

    /**
     * Set only while a draw is waiting on the bitmap for the current state; null otherwise.
     */
    private BitmapGenerListener bitmapGenerListener;

    private interface BitmapGenerListener {
        void onFinish(Bitmap bitmap);
    }

    private synchronized void drawIcons() {
        // At most one marker per painter; a redraw needs removeIcons first.
        if (marker != null) return;
        String key = getBitmapName();
        if (!BitmapCache.getInstance().isBitmapExists(key)) {
            // the icon is still being generated; draw once it is saved
            bitmapGenerListener = new BitmapGenerListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    // The listener clears itself before drawing, so a second matching save cannot
                    // add another marker.
                    bitmapGenerListener = null;
                    marker = mMapManager.drawMarker(getData().getLatLng(), bitmap);
                    if (marker != null) {
                        marker.setObject(CityIconPainter.this);
                    }
                }
            };
        } else {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);
            marker = mMapManager.drawMarker(getData().getLatLng(), bitmap);
        }
        // On the waiting path the marker is still null here, and the tag is set inside the
        // listener instead.
        if (marker != null) {
            marker.setObject(this);
        }
    }

    public synchronized void removeIcons() {
        // Dropping the listener stops a save that finishes after removal from drawing a marker.
        bitmapGenerListener = null;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private String getBitmapNameUnChecked() {
        return mData.getName() + "_uncheck.png";
    }

    private String getBitmapNameChecked() {
        return mData.getName() + "_check.png";
    }

    private String getBitmapName() {
        // For a city named "X", the key is "X_check.png" when checked and "X_uncheck.png"
        // otherwise.
        String key = getBitmapNameUnChecked();
        if (isChecked()) {
            key = getBitmapNameChecked();
        }
        return key;
    }

    private void generIcons() {
        Context context = ContextHolder.getInstance().getApplicationContext();
        // Both keys depend only on the city name, so painters for cities with the same name reuse
        // each other's cached bitmaps.
        if (!BitmapCache.getInstance().isBitmapExists(getBitmapNameChecked())) {
            Bitmap bitmap = BitmapIOUtils.readFromRes(context, R.drawable.level_city_checked_bubble);
            String key = getBitmapNameChecked();
            generIcon(key, bitmap);
        }
        if (!BitmapCache.getInstance().isBitmapExists(getBitmapNameUnChecked())) {
            Bitmap bitmap = BitmapIOUtils.readFromRes(context, R.drawable.level_city_unchecked_bubble);
            String key = getBitmapNameUnChecked();
            generIcon(key, bitmap);
        }
    }

    private void generIcon(final String key, Bitmap bitmap) {
        BitmapCache.getInstance().saveBitmapAsync(key, bitmap, new BitmapCache.BitmapSaveListener() {
            @Override
            public Bitmap beforeSave(Bitmap bitmap) {
                // With no source bitmap, null is returned and nothing is drawn on it.
                if (bitmap == null) return null;
                // The simple name, or a non-empty fallback from getNotEmpty, is written in white
                // at size 12.
                Bitmap newBitmap = BitmapUtils2.drawTextOnBitmap(bitmap,
                        StringUtils.getNotEmpty(getData().getSimpleName()),
                        12, Color.WHITE
                );
                return newBitmap;
            }

            @Override
            public void afterSaved(Bitmap bitmap) {
                MLog.d("----------city-icon-key:" + key + " :ok");
                synchronized (CityIconPainter.this) {
                    // Only the save whose key matches the current checked state can finish a
                    // pending draw. The other state's bitmap is just cached.
                    if (bitmap != null && bitmapGenerListener != null && key.equals(getBitmapName())) {
                        bitmapGenerListener.onFinish(bitmap);
                    }
                }
            }
        });
    }
}
