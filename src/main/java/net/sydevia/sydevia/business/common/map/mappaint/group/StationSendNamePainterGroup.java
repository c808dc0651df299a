/*
 * Supplies the map painters for stations: each Station gets its own StationNamePainter. Painters
 * are filed under the station's store id, so stations sharing a store id share one entry.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.StationNamePainter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationSendNamePainterGroup extends MapPainterGroup<StationNamePainter,Station>{
    public StationSendNamePainterGroup(MapPainterManager mapManager) {
        super(mapManager);
    }

    @Override
    public StationNamePainter newPainter(MapPainterManager mapPainterManager, Station data) {
        return new StationNamePainter(mapPainterManager,data);
    }

    @Override
    public String getKey(Station data) {
        return data.getStore_id();
    }
}
