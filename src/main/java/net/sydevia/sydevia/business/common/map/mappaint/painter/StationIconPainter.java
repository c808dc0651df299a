/*
 * Draws a station as a bubble icon with its car count stamped in a corner. Each count has two
 * bitmaps, checked and unchecked, made once and shared through BitmapCache. The constructor starts
 * asynchronous generation for whichever of the two is missing. Drawing picks the key from
 * isChecked(): a cached bitmap is placed at once, otherwise a listener waits for afterSaved of
 * that same key. Removal drops the pending listener and the marker, and draw, remove and the
 * callback's check all synchronize on this painter.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.file.bitmap.BitmapIOUtils;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.fnframe.file.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class StationIconPainter extends MapPainter<Station> {

    /**
     * Prefix of the cache keys; with the car count it forms names such as STATION5_check.png.
     */
    private static final String STATION = "STATION";
    /**
     * Pending draw, set only when the needed bitmap was not cached yet; cleared by its own
     * callback or by removal.
     */
    private BitmapGenerListener iconGenerListener;
    private Marker iconMarker;
    private boolean checked = false;

    public StationIconPainter(MapPainterManager painterManager, Station data) {
        super(painterManager, data);
        generIcons();
    }

    @Override
    protected void doDraw() {
        drawIconMarker();
    }

    @Override
    protected void doRemove() {
        removeIconMarker();
    }

    /**
     * Example: car count 5, checked, and STATION5_check.png not yet saved. Only the listener is
     * set, and the marker appears when that key's save completes.
     */
    private synchronized void drawIconMarker() {
        if (iconMarker != null) {
            return;
        }
        String bitname = getIconBitmapName();
        if (!BitmapCache.getInstance().isBitmapExists(bitname)) {
            iconGenerListener = new BitmapGenerListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    iconGenerListener = null;
                    // Runs while afterSaved holds the lock; the null check covers the manager
                    // returning no marker.
                    iconMarker = mMapManager.drawMarker(getData().getLatLng(), bitmap);
                    if (iconMarker != null) {
                        iconMarker.setObject(StationIconPainter.this);
                    }
                }
            };
        } else {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(bitname);
            iconMarker = mMapManager.drawMarker(getData().getLatLng(), bitmap);
        }
        // the marker is still missing while its bitmap is being generated
        if (iconMarker != null) {
            iconMarker.setObject(this);
        }
    }

    private void generIcons() {
        // Each variant is built only if its key is absent, so painters with the same car count
        // reuse the other's bitmaps.
        Context context = ContextHolder.getInstance().getApplicationContext();
        if (!BitmapCache.getInstance().isBitmapExists(getIconBitmapNameChecked())) {
            Bitmap bubbleBitmap = BitmapIOUtils.readFromRes(context, R.drawable.level_station_checked_bubble);
            Bitmap conerBitmap = BitmapIOUtils.readFromRes(context, R.drawable.level_station_text_cheched);
            generIconBitmap(getIconBitmapNameChecked(), bubbleBitmap, conerBitmap, Color.parseColor("#7fbf34"));
        }
        if (!BitmapCache.getInstance().isBitmapExists(getIconBitmapNameUnChecked())) {
            Bitmap bubbleBitmap = BitmapIOUtils.readFromRes(context, R.drawable.level_station_unchecked_bubble);
            Bitmap conerBitmap = BitmapIOUtils.readFromRes(context, R.drawable.level_station_text_uncheched);
            generIconBitmap(getIconBitmapNameUnChecked(), bubbleBitmap, conerBitmap, Color.parseColor("#4694d1"));
        }

    }

    private String getIconBitmapNameUnChecked() {
        // Keys depend only on the car count, so all stations with the same count share icons.
        return STATION + getData().getCar_count() + "_uncheck" + ".png";
    }

    private String getIconBitmapNameChecked() {
        return STATION + getData().getCar_count() + "_check" + ".png";
    }

    /**
     * Both the draw and the save callback consult this, so a check change between the request and
     * the save makes the callback skip.
     */
    private String getIconBitmapName() {
        String bitname = getIconBitmapNameUnChecked();
        if (isChecked()) {
            return getIconBitmapNameChecked();
        }
        return bitname;
    }

    private synchronized void removeIconMarker() {
        // Clearing the listener before the marker means a save completing later draws nothing.
        iconGenerListener = null;
        if (iconMarker != null) {
            iconMarker.remove();
            iconMarker = null;
        }
    }

    /**
     * The bubble goes to saveBitmapAsync as the base, and beforeSave combines it with the corner
     * image that carries the count.
     */
    private void generIconBitmap(final String key, final Bitmap bottemBmp,
                                 final Bitmap rightConerBg, final int textColor) {

        BitmapCache.getInstance().saveBitmapAsync(key, bottemBmp, new BitmapCache.BitmapSaveListener() {

            @Override
            public Bitmap beforeSave(Bitmap b) {
                // A bubble that failed to load yields null instead of a composed image.
                if (b == null)
                    return null;
                // The count is drawn onto the corner image in textColor with a size value of 9,
                // and the result is passed with the bubble to rightConerBitmap.
                Bitmap bitmap = BitmapUtils2.rightConerBitmap(b, BitmapUtils2.drawTextOnBitmap(rightConerBg,
                        String.valueOf(getData().getCar_count()), 9,
                        textColor));
                MLog.out("----generIconBitmap----");
                return bitmap;
            }

            @Override
            public void afterSaved(Bitmap bitmap) {
                MLog.d("----------station-icon-key:" + key + " :ok");
                synchronized (StationIconPainter.this) {
                    // Fires only for the key the painter currently needs. For example, if the
                    // unchecked bitmap finishes while the painter is checked, the waiting listener
                    // is left for the checked key's save.
                    if (bitmap != null && iconGenerListener != null && key.equals(getIconBitmapName())) {
                        iconGenerListener.onFinish(bitmap);
                    }
                }
            }
        });
    }

    private interface BitmapGenerListener {
        void onFinish(Bitmap bitmap);
    }

}
