/*
 * Builds a SendStartIconPainter for each SendStart item so MapPainterGroup can show, hide and
 * select them as a set.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.SendStartIconPainter;
import net.sydevia.sydevia.business.data.sendStart.SendStart;

public class SendStartIconPainterGroup extends MapPainterGroup<SendStartIconPainter, SendStart> {

    public SendStartIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public SendStartIconPainter newPainter(MapPainterManager mapPainterManager, SendStart data) {
        return new SendStartIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(SendStart data) {
        // Keyed by the item's id, which check expects; items sharing an id keep only the painter
        // built last in reset.
        return data.getId();
    }

}
