/*
 * Turns a back car mode number into a new strategy object through a lazily built singleton: 0
 * gives a station strategy, 1 a park strategy and 2 a car strategy.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.strategy;

import net.sydevia.sydevia.business.main.page.backcarmore.strategy.modes.CarModeStrategy;
import net.sydevia.sydevia.business.main.page.backcarmore.strategy.modes.ParkModeStrategy;
import net.sydevia.sydevia.business.main.page.backcarmore.strategy.modes.StationModeStrategy;

public class BackCarModeFactory {

    /**
     * INSTANCE is created when this holder class is first loaded, on the first getInstance call,
     * and Java class initialization makes that creation happen once.
     */
    static class InstanceHolder {
        private static BackCarModeFactory INSTANCE = new BackCarModeFactory();
    }

    public static BackCarModeFactory getInstance() {
        return BackCarModeFactory.InstanceHolder.INSTANCE;
    }

    /**
     * Each call returns a new strategy, so nothing is shared between pages; any other value
     * returns null.
     */
    public BackCarModeStrategy createStrategy(int i) {
        // back car mode: 0 station, 1 park, 2 car
        switch (i) {
            case 0:
                return new StationModeStrategy();
            case 1:
                return new ParkModeStrategy();
            case 2:
                return new CarModeStrategy();
            default:
                return null;
        }
    }
}
