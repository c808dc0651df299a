/*
 * Wraps each Parkinfo in a ParkingNamePainter so MapPainterGroup can draw, remove and select these
 * name markers together.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.ParkingNamePainter;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;

public class ParkingNamePainterGroup extends MapPainterGroup<ParkingNamePainter, Parkinfo> {
    public ParkingNamePainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public ParkingNamePainter newPainter(MapPainterManager mapPainterManager, Parkinfo data) {
        return new ParkingNamePainter(mapPainterManager, data);
    }

    @Override
    public String getKey(Parkinfo data) {
        // Keyed by name, so check takes a park name, and items sharing a name keep only the last
        // painter.
        return data.getName();
    }
}
