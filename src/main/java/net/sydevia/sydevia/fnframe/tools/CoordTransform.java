/*
 * Converts positions between standard GPS (WGS-84) coordinates and the map's offset system.
 * computeOffset evaluates two trigonometric polynomials, turns them into degree shifts for the
 * given latitude and subtracts them. toGcj02 adds the same shifts instead, while gpsToAmap hands
 * the work to the map SDK's converter.
 */
package net.sydevia.sydevia.fnframe.tools;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.app.component.ActivityTracker;

public class CoordTransform {

    static double PI = 3.14159265358979324;
    static double EARTH_RADIUS = 6378245.0;
    static double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * Arguments are longitude first, but the returned array is {latitude, longitude}. Both entries
     * are narrowed to float; for a longitude near 116 the float step is about 7.6e-6 degrees,
     * under a metre.
     */
    public static float[] computeOffset(double wgLon, double wgLat) {
        // The polynomials take the position relative to 105°E, 35°N.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature a(1−e²)/(1−e²sin²φ)^1.5 and multiplies by
        // 180/π, turning the polynomial value into degrees of latitude. The longitude line below
        // uses the parallel's radius a·cosφ/√(1−e²sin²φ) in the same way.
        dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
        // 2·wg − (wg + d) simplifies to wg − d, the position shifted back by the offset.
        return new float[]{(float) (2.0 * wgLat - (wgLat + dLat)), (float) (2.0 * wgLon - (wgLon + dLon))};
    }


    /**
     * The standard (WGS-84) position the server takes, as computeOffset: {latitude, longitude}.
     */
    public static float[] toStandardCoord(double lon, double lat) {
        return computeOffset(lon, lat);
    }

    /**
     * The map's position of a standard one: the input plus the offset, the other way from
     * toStandardCoord. Returns null instead of throwing, including for a null input.
     */
    public static LatLng toGcj02(LatLng latLng) {
        LatLng mLatLng = null;
        try {
            float[] offset = computeOffset(latLng.longitude, latLng.latitude);
            // Because offset holds lat − dLat, 2·lat − offset gives lat + dLat (and likewise for
            // longitude), the opposite shift from toStandardCoord.
            mLatLng = new LatLng(2 * latLng.latitude - offset[0], 2 * latLng.longitude - offset[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLatLng;
    }

    /** Same as toGcj02 (the position User sends as its "wcj" location). */
    public static LatLng toWcjLatLng(LatLng latLng) {
        return toGcj02(latLng);
    }

    public static double transformLat(double wgLon, double wgLat) {
        double ret = -100.0 + 2.0 * wgLon + 3.0 * wgLat + 0.2 * wgLat * wgLat + 0.1 * wgLon * wgLat + 0.2 * Math.sqrt(Math.abs(wgLon));
        ret += (20.0 * Math.sin(6.0 * wgLon * PI) + 20.0 * Math.sin(2.0 * wgLon * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(wgLat * PI) + 40.0 * Math.sin(wgLat / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(wgLat / 12.0 * PI) + 320 * Math.sin(wgLat * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double wgLon, double wgLat) {
        double ret = 300.0 + wgLon + 2.0 * wgLat + 0.1 * wgLon * wgLon + 0.1 * wgLon * wgLat + 0.1 * Math.sqrt(Math.abs(wgLon));
        ret += (20.0 * Math.sin(6.0 * wgLon * PI) + 20.0 * Math.sin(2.0 * wgLon * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(wgLon * PI) + 40.0 * Math.sin(wgLon / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(wgLon / 12.0 * PI) + 300.0 * Math.sin(wgLon / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }


    /**
     * GPS坐标转换高德地图坐标
     *
     * @param gpsLatLng GPS坐标
     * @return 转换后的坐标
     */
    public static LatLng gpsToAmap(LatLng gpsLatLng) {
        CoordinateConverter converter = new CoordinateConverter(ActivityTracker.getInstance().getAppContext());
        converter.from(CoordinateConverter.CoordType.GPS); // CoordType - 源坐标类型
        converter.coord(gpsLatLng);
        LatLng mLatLng = converter.convert();
        return mLatLng;
    }


}
