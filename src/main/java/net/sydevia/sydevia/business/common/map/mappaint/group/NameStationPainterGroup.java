/*
 * Builds a NameStationPainter for each StationName, and MapPainterGroup then draws, removes and
 * selects them together.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.NameStationPainter;
import net.sydevia.sydevia.business.data.StationName;

public class NameStationPainterGroup extends MapPainterGroup<NameStationPainter, StationName> {

    public NameStationPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public NameStationPainter newPainter(MapPainterManager mapPainterManager, StationName data) {
        return new NameStationPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(StationName data) {
        // Uses the LatLng's string form as key; check must be given that same string, and items at
        // equal coordinates collapse to one.
        return data.getLatLng().toString();
    }

}
