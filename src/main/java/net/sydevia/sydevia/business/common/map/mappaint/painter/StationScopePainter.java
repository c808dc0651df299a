/*
 * Draws a station's fence as a filled polygon whose colours depend on the station's support type,
 * and answers hit tests against it through Scope. doDraw and doRemove, called by the MapPainter
 * base, create and remove the polygon. Polygons for type 0 are also added to the shared
 * FenceRepository.currentPolygon list.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.common.map.mappaint.core.Scope;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class StationScopePainter extends MapPainter<Station> implements Scope {
    public static final String COLOR_STATION_BG_AREA = "#1A38BAE6";
    public static final String COLOR_STATION_BORDER_AREA = "#3B8EF0";

    private static final String COLOR_STATION_BORDER_BG = "#FFCF2F";
    private static final String COLOR_STATION_BG = "#22FFCF2F";

    public static final String COLOR_STATION_BG_RED = "#4ccd1f28";
    private static final String COLOR_STATION_BG_GREEN = "#4c7fbf34";
    public static final String COLOR_STATION_BORDER_RED = "#cd1f28";
    private static final String COLOR_STATION_BORDER_GREEN = "#7fbf34";

    /**
     * This is 4 dp converted to pixels once, when the class loads; it is used only for the type 0
     * border, while other types use the fixed BORDER_WIDTH.
     */
    public static final int BORDER_WIDTH_AREA = DensityUtil.dip2px(null, 4);
    public static final int BORDER_WIDTH = 6;

    private Polygon polygon;
    private Polygon stationPolygon;

    public StationScopePainter(MapPainterManager mapManager, Station data) {
        super(mapManager, data);
    }

    @Override
    protected void doDraw() {
        drawPolygon();
    }

    @Override
    protected void doRemove() {
        removePolygon();
    }


    @Override
    public boolean contains(LatLng latLng) {
        if (polygon != null) {
            return polygon.contains(latLng);
        }

        return false;
    }

    private void drawPolygon() {
        // Type 0 uses the AREA colours and width, type 3 the RED pair, type 4 the plain
        // COLOR_STATION_BG pair, and any other value the GREEN pair.
        if (mData.getSupport_type() == 0) {
            MLog.e("==TTTT=======>" + mData.getStore_id());
            polygon = mMapManager.drawPolygon(
                    ((Station) mData).getLatLngFence(), COLOR_STATION_BG_AREA, COLOR_STATION_BORDER_AREA, BORDER_WIDTH_AREA);
            savePolygon(polygon);
        } else if (mData.getSupport_type() == 3) {
            polygon = mMapManager.drawPolygon(
                    ((Station) mData).getLatLngFence(), COLOR_STATION_BG_RED, COLOR_STATION_BORDER_RED, BORDER_WIDTH);
        } else if (mData.getSupport_type() == 4) {
            polygon = mMapManager.drawPolygon(
                    ((Station) mData).getLatLngFence(), COLOR_STATION_BG, COLOR_STATION_BORDER_BG, BORDER_WIDTH);
        } else {
            polygon = mMapManager.drawPolygon(
                    ((Station) mData).getLatLngFence(), COLOR_STATION_BG_GREEN, COLOR_STATION_BORDER_GREEN, BORDER_WIDTH);
        }
    }

    /**
     * Only type 0 polygons are added to this shared list.
     */
    private void savePolygon(Polygon polygon) {
        MLog.e("drawPolygon开始添加polygon");
        FenceRepository.currentPolygon.add(polygon);
    }

    private void removePolygon() {
        // The null check lets removal run again with no effect, and clearing the field makes
        // contains return false.
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
    }
}
