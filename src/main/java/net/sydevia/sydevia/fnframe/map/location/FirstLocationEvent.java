/*
 * Wraps a single Location as an event object and hands it back unchanged from getLocation.
 */
package net.sydevia.sydevia.fnframe.map.location;

import android.location.Location;

public class FirstLocationEvent {

    Location location;

    public FirstLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
