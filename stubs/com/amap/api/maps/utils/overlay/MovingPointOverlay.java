// Stand-in for the AMap SDK's MovingPointOverlay (a marker moved along a line); the code only
// declares a field of this type, so the stand-in has no members.
package com.amap.api.maps.utils.overlay;

public class MovingPointOverlay {
}
