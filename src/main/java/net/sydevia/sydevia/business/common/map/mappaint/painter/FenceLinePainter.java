/*
 * Draws a Fence's boundary points as one polyline with a fixed color and width. Removing it
 * deletes the line from the map.
 */
package net.sydevia.sydevia.business.common.map.mappaint.painter;

import com.amap.api.maps.model.Polyline;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainter;
import net.sydevia.sydevia.business.data.fence.Fence;

public class FenceLinePainter extends MapPainter<Fence> {

    public FenceLinePainter(MapPainterManager mapManager, Fence data) {
        super(mapManager, data);
    }

    private Polyline polyline;

    /**
     * Line color, passed to drawLine as a hex color string.
     */
    private static final String COLOR_FENCE_LINE = "#9d0486";
    /**
     * Line width passed to drawLine, twice the width FenceScopePainter uses for its outline.
     */
    private static final int FENCE_LINE_WIDTH = 20;

    @Override
    protected void doDraw() {
        // No fence data means no line; doRemove then has nothing to delete.
        if (getData() != null) {
            polyline = mMapManager.drawLine(getData().getLatLngFence(),
                    COLOR_FENCE_LINE,
                    FENCE_LINE_WIDTH, true
            );
        }
    }

    @Override
    protected void doRemove() {
        // Nulling after removal makes a second doRemove do nothing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

}
