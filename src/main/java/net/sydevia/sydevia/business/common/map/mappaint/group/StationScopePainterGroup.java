/*
 * Supplies one StationScopePainter per Station, keyed by store id. The group also acts as a single
 * Scope over all of its painters. A point counts as inside the group when any one painter's area
 * contains it.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import com.amap.api.maps.model.LatLng;

import java.util.Map;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.core.Scope;
import net.sydevia.sydevia.business.common.map.mappaint.painter.StationScopePainter;
import net.sydevia.sydevia.business.data.station.Station;

public class StationScopePainterGroup extends MapPainterGroup<StationScopePainter,Station> implements Scope {
    public StationScopePainterGroup(MapPainterManager mapManager) {
        super(mapManager);
    }

    @Override
    public StationScopePainter newPainter(MapPainterManager mapPainterManager, Station data) {
        return new StationScopePainter(mapPainterManager,data);
    }

    @Override
    public String getKey(Station data) {
        return data.getStore_id();
    }

    @Override
    public boolean contains(LatLng point) {
        if (mPainters != null) {
            for (Map.Entry<String, StationScopePainter> item : mPainters.entrySet()) {
                if (item != null && item.getValue() != null) {
                    if (item.getValue().contains(point)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
