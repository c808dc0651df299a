/*
 * Shows a parking lot's name on the map as a marker whose image is a text bitmap, made once and
 * kept in BitmapCache under the name plus ".png". The constructor starts asynchronous generation
 * when that key is not cached yet. Drawing uses the cached bitmap when present; otherwise it
 * leaves a listener that the save callback calls once the bitmap is ready. Removal clears that
 * listener, so a late callback draws nothing. Draw, remove and the callback's check all lock on
 * this painter, which keeps the listener and marker fields consistent with each other.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.fnframe.file.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class ParkingNamePainter extends MapPainter<Parkinfo> {
    /**
     * Pending draw request; it is non-null only between a draw that found no cached bitmap and
     * either its callback or a removal.
     */
    private BitmapGenerListener nameGenerListener;
    private Marker nameMarker;

    public ParkingNamePainter(MapPainterManager painterManager, Parkinfo data) {
        super(painterManager, data);
        generNameBitmap();
    }

    @Override
    protected void doDraw() {
        drawNameMarker();
    }

    @Override
    protected void doRemove() {
        removeNameMarker();
    }

    /**
     * A marker already present makes this a no-op. While generation is still running, this only
     * sets the listener, and the marker appears when afterSaved calls onFinish.
     */
    private synchronized void drawNameMarker() {
        if (nameMarker != null) {
            return;
        }
        String bitname = getNameBitmapName();
        if (!BitmapCache.getInstance().isBitmapExists(bitname)) {
            nameGenerListener = new BitmapGenerListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    nameGenerListener = null;
                    // Runs inside afterSaved's synchronized block, so it cannot interleave with
                    // removeNameMarker.
                    nameMarker = mMapManager.drawMarker(getData().getLatlng(), bitmap);
                }
            };
        } else {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(bitname);
            nameMarker = mMapManager.drawMarker(getData().getLatlng(), bitmap);
        }
    }

    private synchronized void removeNameMarker() {
        // Dropping the listener means a save that finishes after removal finds it null and draws
        // nothing.
        nameGenerListener = null;
        if (nameMarker != null) {
            nameMarker.remove();
            nameMarker = null;
        }
    }

    /**
     * The key depends only on the name, so two lots with the same name share one cached bitmap.
     */
    private String getNameBitmapName() {
        return getData().getName() + ".png";
    }

    private void generNameBitmap() {
        final String key = getNameBitmapName();
        if (BitmapCache.getInstance().isBitmapExists(key)) {
            return;
        }
        // A null source bitmap is passed; beforeSave builds the image from the name alone, with
        // fixed colours and a size value of 11.
        BitmapCache.getInstance().saveBitmapAsync(key, null, new BitmapCache.BitmapSaveListener() {
            @Override
            public Bitmap beforeSave(Bitmap b) {
                return BitmapUtils2.createTextBitmap(
                        Color.parseColor("#7fbf34"),
                        getData().getName(),
                        11,
                        Color.WHITE
                );
            }

            @Override
            public void afterSaved(Bitmap bitmap) {
                MLog.d("----------station-name-key:" + key + " :ok");
                synchronized (ParkingNamePainter.this) {
                    // The callback is ignored when no bitmap came back or no draw is waiting.
                    if (bitmap != null && nameGenerListener != null) {
                        nameGenerListener.onFinish(bitmap);
                    }
                }
            }
        });
    }

    private interface BitmapGenerListener {
        void onFinish(Bitmap bitmap);
    }
}
