/*
 * Static map helpers with no shared state: drawing a fixed radius circle, checking a point against
 * a scope that defaults to the user's, parsing a comma-separated coordinate string, reporting a
 * distance as text, shifting the main activity's map frame and drawing the repository's
 * take-station fences. Several read the current user's latest location through User.get().
 */
package net.sydevia.sydevia.business.common.map;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.callback.StringCallback;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay2;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;

public class MapUtils {
    public static Circle addRadiusCircle(AMap map, LatLng center) {
        CircleOptions option = new CircleOptions();
        // Fill and stroke share one RGB color, the fill at alpha 25 of 255 and the stroke opaque;
        // the radius is fixed at 500 and the stroke width at 2.
        Circle circle = map.addCircle(option.center(center)
                .radius(500)
                .fillColor(Color.argb(25, 255, 144, 37))
                .strokeColor(Color.argb(255, 255, 144, 37))
                .strokeWidth(2));
        return circle;
    }

    public static boolean isInScope(LatLng latlng, PositionChecker mScope) {
        // A null scope falls back to the user's; with neither, the point counts as outside.
        if (mScope == null) mScope = User.get().getmScope();
        if (mScope != null) return mScope.contains(latlng);
        return false;
    }

    public static LatLng parseLatLng(String location){
        // Expects "longitude,latitude": "120.5,30.2" gives LatLng(30.2, 120.5). Fewer than two
        // parts returns null, extra parts are ignored, and non-numeric parts throw
        // NumberFormatException.
        String[] latArray = location.split(",");
        if (latArray.length>1) {
            return new LatLng(Double.valueOf(latArray[1]), Double.valueOf(latArray[0]));
        }
        return null;
    }

    public static void queryDistanceText(LatLng latlng, StringCallback callback){
        // Straight-line distance is truncated to int; above 5000 it is returned directly,
        // otherwise the walking-route distance from the route callback is reported, both as plain
        // decimal strings.
        int line = (int) RouteHelper.calculateDistance(User.get().getLatestLatlng(), latlng);
        if(line>5000){
            callback.onValue(line+"");
        }else {
            RouteHelper.calculateWalkRoute(User.get().getLatestLatlng(), latlng, new MapManager.WalkRouteCallback() {
                @Override
                public void onRouteResult(int status, int distance, int duration) {
                    callback.onValue(distance+"");
                }
            });
        }
    }

    public static void adjustMapLayout(Activity host, boolean isFull, int offsetDp) {
        FrameLayout mapLayout = null;
        // Only a MainActivity host with a map frame is changed; any other host leaves the layout
        // as it is.
        if (host instanceof MainActivity) {
            mapLayout = ((MainActivity) host).getMapFrameLayout();
        }
        FrameLayout.LayoutParams mapParams;
        if (mapLayout != null) {
            int marginTop = DensityUtil.dpToPx(ActivityTracker.getInstance().getAppContext(), offsetDp);
            mapParams = (FrameLayout.LayoutParams) mapLayout.getLayoutParams();
            // Not full shifts the map up by offsetDp in pixels, while full zeroes both the top
            // and bottom margins.
            if (!isFull) {
                mapParams.topMargin = -marginTop;
            } else {
                mapParams.topMargin = 0;
                mapParams.bottomMargin = 0;
            }
            mapLayout.setLayoutParams(mapParams);
        }
    }

    public static void showTakeStations(MapManager mapManager) {
        List<Station> stations = StationRepository.getInstance().getTakeStations();
        // A null station list draws nothing; each station's fence becomes one polygon with the
        // shared overlay stroke width.
        if(stations != null){
            for(int i =0; i<stations.size(); i++){
                mapManager.addPolygon(stations.get(i).getLatLngFence(), "#1A38BAE6", "#3B8EF0", StationFenceOverlay2.strokeWidth);
            }
        }
    }
}
