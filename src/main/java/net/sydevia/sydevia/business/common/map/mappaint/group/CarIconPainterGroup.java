/*
 * Turns each Car into a CarIconPainter filed under the car's id, and check and unCheck use that id
 * to select one car on the map.
 */
package net.sydevia.sydevia.business.common.map.mappaint.group;

import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CarIconPainter;
import net.sydevia.sydevia.business.data.car.bean.Car;

public class CarIconPainterGroup extends MapPainterGroup<CarIconPainter, Car> {

    public CarIconPainterGroup(final MapPainterManager mapPainterManager) {
        super(mapPainterManager);
    }

    @Override
    public CarIconPainter newPainter(MapPainterManager mapPainterManager, Car data) {
        return new CarIconPainter(mapPainterManager, data);
    }

    @Override
    public String getKey(Car data) {
        // Cars sharing an id keep only the last painter made in reset.
        return data.getId();
    }

}
