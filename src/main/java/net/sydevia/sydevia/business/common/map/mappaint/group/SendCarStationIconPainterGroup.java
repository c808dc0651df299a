/*
 * Creates a SendCarStationIconPainter for each SendStation and hands the set to MapPainterGroup
 * for drawing and selection.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.SendCarStationIconPainter;
import net.sydevia.sydevia.business.data.station.SendStation;

public class SendCarStationIconPainterGroup extends MapPainterGroup<SendCarStationIconPainter, SendStation> {

    public SendCarStationIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public SendCarStationIconPainter newPainter(MapPainterManager mapPainterManager, SendStation data) {
        return new SendCarStationIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(SendStation data) {
        // Keyed by the SendStation's own id rather than a store id, so check must be given that
        // id; repeated ids keep the last painter.
        return data.getId();
    }

}
