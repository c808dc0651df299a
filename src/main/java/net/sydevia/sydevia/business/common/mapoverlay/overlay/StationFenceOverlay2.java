/*
 * Draws a station's fence as a map polygon styled by the station's support type, and answers
 * whether a point lies inside that polygon. Type 0 uses a stroke width converted from 4 dp and is
 * also added to FenceRepository.currentPolygon. Types 3 and 4, and any other value, use a stroke
 * of 6 with their own fill and stroke colours.
 */
package net.sydevia.sydevia.business.common.mapoverlay.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;

import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.data.fence.FenceRepository;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class StationFenceOverlay2 extends Painter<Station> implements PositionChecker {

    /**
     * Computed once, when the class loads, from 4 dp converted to pixels.
     */
    public static final int strokeWidth = DensityUtil.dpToPx(null, 4.0F);

    private Polygon polygon;

    public StationFenceOverlay2(MapOverlays mapOverlays, Station entity) {
        super(mapOverlays, entity);
    }

    @Override
    protected void drawPainter() {

        drawPolygon();
    }

    @Override
    protected void erasePainter() {
        removePolygon();
    }

    private void drawPolygon() {

        // Chooses a style by support type: 0, 3, 4, or anything else. Only the first branch
        // registers the polygon with FenceRepository.
        if (entity.getSupport_type() == 0) {
            AppLogger.error("==TTTT=======>" + entity.getStore_id());
            polygon = mapController.addPolygon(((Station) entity).getLatLngFence(), "#1A38BAE6", "#3B8EF0"
                    , strokeWidth);

            addPolygon(polygon);


        } else if (entity.getSupport_type() == 3){

            polygon = mapController.addPolygon(((Station) entity).getLatLngFence(), "#4ccd1f28", "#cd1f28"
                    , 6);

        } else if (entity.getSupport_type() == 4){

            polygon = mapController.addPolygon(((Station) entity).getLatLngFence(), "#22FFCF2F", "#FFCF2F"
                    , 6);

        } else {
            polygon = mapController.addPolygon(((Station) entity).getLatLngFence(), "#4c7fbf34", "#7fbf34"
                    , 6);
        }

    }

    private void removePolygon() {
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
    }

    private void addPolygon(Polygon polygon) {
        AppLogger.error("drawPolygon开始添加polygon");
        FenceRepository.currentPolygon.add(polygon);
    }

    @Override
    public boolean contains(LatLng latLng) {
        if (polygon != null)
            return polygon.contains(latLng);
        return false;
    }
}
