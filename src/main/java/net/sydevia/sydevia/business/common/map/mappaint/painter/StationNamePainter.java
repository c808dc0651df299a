/*
 * Shows a station's name on the map as a marker built from a text image. The constructor starts
 * building that image in the shared bitmap cache, and the MapPainter base drives doDraw and
 * doRemove to add or take away the marker. If a draw is asked for before the image is saved, a
 * pending listener is kept and the save callback draws the marker instead. Removal drops that
 * listener, so a late save draws nothing. Drawing, removal and the callback all lock on the
 * painter, so they never interleave.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.bitmap.BitmapUtils2;
import net.sydevia.sydevia.fnframe.file.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.StringUtils;

public class StationNamePainter extends MapPainter<Station> {
    /**
     * Non-null only while a draw waits for the image; it is set in drawNameMarker and cleared when
     * it fires or on removal.
     */
    private BitmapGenerListener nameGenerListener;

    private Marker nameMarker;

    private interface BitmapGenerListener {
        void onFinish(Bitmap bitmap);
    }

    public StationNamePainter(MapPainterManager mapManager, Station data) {
        super(mapManager, data);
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


    private synchronized void drawNameMarker() {
        // Repeated draws do nothing while a marker is already on the map.
        if (nameMarker != null) {
            return;
        }
        String key = getNameBitmapName();
        if (!BitmapCache.getInstance().isBitmapExists(key)) {
            // Bitmap is still being generated; draw the marker once it is saved
            nameGenerListener = new BitmapGenerListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    nameGenerListener = null;
                    nameMarker = mMapManager.drawMarker(getData().getLatLng(),
                            bitmap);
                    if (nameMarker != null) {
                        // Z-index 12 puts the name on the same layer whether the marker is drawn
                        // at once or after the save.
                        nameMarker.setZIndex(12);
                    }
                }
            };
        } else {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);

            nameMarker = mMapManager.drawMarker(getData().getLatLng(), bitmap);
        }
        if (nameMarker != null) {
            nameMarker.setZIndex(12);
        }
    }


    private synchronized void removeNameMarker() {
        nameGenerListener = null;
        if (nameMarker != null) {
            nameMarker.remove();
            nameMarker = null;
        }
    }


    /**
     * The cache key joins name and support type, e.g. store "North" with type 0 gives
     * "North0.png", so stations with equal name and type share one image.
     */
    private String getNameBitmapName() {
        return getData().getStore_name()+ getData().getSupport_type()+".png";
    }

    private void generNameBitmap() {
        final String key = getNameBitmapName();
        if (BitmapCache.getInstance().isBitmapExists(key)) {
            return;
        }
        // beforeSave ignores its argument and returns a newly drawn label, in blue for support
        // type 0 and green for every other type.
        BitmapCache.getInstance().saveBitmapAsync(key, null,
                new BitmapCache.BitmapSaveListener() {
                    @Override
                    public Bitmap beforeSave(Bitmap bitmap) {
                        if (((Station)mData).getSupport_type() == 0) {

                            return BitmapUtils2.createTextBitmap(
                                    Color.parseColor("#4694d1"),
                                    StringUtils.getNotEmpty(getData().getStore_name()), 11, -1);
                        } else {

                            return BitmapUtils2.createTextBitmap(
                                    Color.parseColor("#7fbf34"),
                                    StringUtils.getNotEmpty(getData().getStore_name()), 11, -1);
                        }

                    }

                    @Override
                    public void afterSaved(Bitmap bitmap) {
                        MLog.d("----------station-name-key:" + key+" :ok");
                        synchronized (StationNamePainter.this) {
                            // Fires only when a draw is still waiting and an image was produced.
                            // Holding the painter's lock keeps removeNameMarker from running
                            // between this check and the draw.
                            if (bitmap != null && nameGenerListener != null) {
                                nameGenerListener.onFinish(bitmap);
                            }
                        }

                    }


                });
    }
}
