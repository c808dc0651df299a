/*
 * Creates a CityIconPainter for each City and leaves drawing, enabling and selection to
 * MapPainterGroup.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CityIconPainter;
import net.sydevia.sydevia.business.data.city.City;

public class CityIconPainterGroup extends MapPainterGroup<CityIconPainter, City> {
    public CityIconPainterGroup(MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public CityIconPainter newPainter(MapPainterManager mapPainterManager, City data) {
        return new CityIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(City data) {
        // Keyed by city name, so check takes a name, and two cities with the same name keep only
        // the last painter.
        return data.getName();
    }
}
