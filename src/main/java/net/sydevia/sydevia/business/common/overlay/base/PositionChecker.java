/*
 * Tests whether a given latitude-longitude point is contained by the implementer.
 */
package net.sydevia.sydevia.business.common.overlay.base;

import com.amap.api.maps.model.LatLng;

public interface PositionChecker {
    boolean contains(LatLng latLng);
}
