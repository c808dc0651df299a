/*
 * Draws a Fence as a filled polygon with an outline. The painter also serves as a Scope, answering
 * whether a point lies inside the drawn polygon. A fence counts as containing a point only while
 * its polygon is on the map.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.common.map.mappaint.core.Scope;
import net.sydevia.sydevia.business.data.fence.Fence;

public class FenceScopePainter extends MapPainter<Fence> implements Scope {
    public FenceScopePainter(MapPainterManager mapManager, Fence data) {
        super(mapManager, data);
    }

    private Polygon polygon;
    /**
     * Fill color string, passed to drawPolygon together with the outline color and width below.
     */
    private static final String COLOR_FENCE_BG="#4c64e592";
    private static final String COLOR_FENCE_LINE="#64e592";
    private static final int FENCE_LINE_WIDTH=10;

    @Override
    protected void doDraw() {
        drawPolygon();
    }

    @Override
    protected void doRemove() {
        removePolygon();
    }

    private void drawPolygon(){
        // Each draw replaces the stored polygon reference with the new polygon returned by
        // drawPolygon.
        polygon=mMapManager.drawPolygon(getData().getLatLngFence(),COLOR_FENCE_BG,COLOR_FENCE_LINE,FENCE_LINE_WIDTH);
    }

    private void removePolygon(){
        // Nulling after removal makes a repeat call do nothing, and makes contains return false
        // afterwards.
        if (polygon!=null){
            polygon.remove();
            polygon=null;
        }
    }

    @Override
    public boolean contains(LatLng latLng) {
        if (polygon!=null){
            return polygon.contains(latLng);
        }else{
            return false;
        }
    }
}
