// Stand-in for the AMap SDK's CameraUpdate: a change of the camera, worked out from the current
// camera and the map view's size when the map applies it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
