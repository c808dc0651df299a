/*
 * Creates a StationIconPainter for each Station given to reset; MapPainterGroup then draws them
 * and tracks the one checked station.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.StationIconPainter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationIconPainterGroup extends MapPainterGroup<StationIconPainter, Station> {

    public StationIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public StationIconPainter newPainter(MapPainterManager mapPainterManager, Station data) {
        return new StationIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(Station data) {
        // Keyed by store id, so check selects a station by that id, and a duplicated id keeps only
        // the last painter.
        return data.getStore_id();
    }

}
