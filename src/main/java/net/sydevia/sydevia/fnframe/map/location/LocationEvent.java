/*
 * An event type built from an android Location.
 */
package net.sydevia.sydevia.fnframe.map.location;

import android.location.Location;

public class LocationEvent {

    public LocationEvent(Location location) {
    }
}
