/*
 * Creates a NearbyParkIconPainter for each Parkinfo item so MapPainterGroup can show, hide and
 * select them by name.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.NearbyParkIconPainter;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;

public class NearbyParkIconPainterGroup extends MapPainterGroup<NearbyParkIconPainter,Parkinfo> {

    public NearbyParkIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public NearbyParkIconPainter newPainter(MapPainterManager mapPainterManager, Parkinfo data) {
        return new NearbyParkIconPainter(mapPainterManager,data);
    }

    @Override
    public String getKey(Parkinfo data) {
        // Keyed by park name, so two Parkinfo items with the same name keep only the painter made
        // last in reset.
        return data.getName();
    }
}
