/*
 * Lets a shape report whether a given LatLng point falls inside it.
 */
package net.sydevia.sydevia.business.common.map.mappaint.core;

import com.amap.api.maps.model.LatLng;

public interface Scope {
    public boolean contains(LatLng latLng);
}
