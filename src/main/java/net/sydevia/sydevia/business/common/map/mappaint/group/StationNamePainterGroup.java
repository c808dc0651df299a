/*
 * Supplies the map painters for stations: each Station gets its own SendAreaIconPainter. Each
 * painter is filed under the station's store id, so two stations with the same store id share one
 * entry.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.SendAreaIconPainter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationNamePainterGroup extends MapPainterGroup<SendAreaIconPainter,Station>{
    public StationNamePainterGroup(MapPainterManager mapManager) {
        super(mapManager);
    }

    @Override
    public SendAreaIconPainter newPainter(MapPainterManager mapPainterManager, Station data) {
        return new SendAreaIconPainter(mapPainterManager,data);
    }

    @Override
    public String getKey(Station data) {
        // The key comes straight from getStore_id(). A station whose store id repeats another's
        // maps to the same key.
        return data.getStore_id();
    }
}
