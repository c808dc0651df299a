/*
 * Builds one BackCarNumIconPainter per StationCarNum item and hands it to MapPainterGroup, which
 * draws, checks and removes these painters together.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.BackCarNumIconPainter;
import net.sydevia.sydevia.business.data.station.StationCarNum;

public class BackCarnumIconPainterGroup extends MapPainterGroup<BackCarNumIconPainter, StationCarNum> {

    public BackCarnumIconPainterGroup(final MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public BackCarNumIconPainter newPainter(MapPainterManager mapPainterManager, StationCarNum data) {
        return new BackCarNumIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(StationCarNum data) {
        // Keyed by the wrapped station's store id, so two counts for the same station collapse to
        // the one added last during reset.
        return data.getStation().getStore_id();
    }

}
