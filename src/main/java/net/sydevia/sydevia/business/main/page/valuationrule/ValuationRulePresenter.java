/*
 * Manages waypoint rows and rebuilds the pricing URL for the page reached through getPresenter3.
 * addWaypoint adds up to three RouteViewNew rows and registers each in the page's waypointViews
 * under its hash code. Tapping a row opens the search page with that code; deleting a row removes
 * it and recomputes the route. refreshRoute checks that both inputs and both points are set, then
 * requestRoute computes a driving route through the located waypoints and loads a URL with
 * distance, drive time, locations and waypoints.
 */
package net.sydevia.sydevia.business.main.page.valuationrule;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.MapManager.DriveRouteCallback;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.CookieSyncUtil;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ValuationRulePresenter extends BasePresenter<ValuationRulePage> {
    /**
     * Last route results as sent: distance divided by 1000, and whole minutes.
     */
    private float distanceKm;
    private int driveMinutes;

    public ValuationRulePresenter(ValuationRulePage page) {
        super(page);
    }

    /**
     * Refuses once the route container holds more than two children, so three rows at most; with
     * two, a third can still be added.
     */
    public void addWaypoint() {
        if (getPresenter3().getBinding().routeContainer.getChildCount() > 2) {
            MToast.makeTextFromString(getPresenter3().getContext(), "最多只能添加三个途经点", Toast.LENGTH_SHORT).show();
            return;
        }
        final RouteViewNew routeView = new RouteViewNew(getPresenter3().getContext());
        getPresenter3().waypointViews.put(routeView.hashCode(), routeView);
        // Deleting a row removes it from both the container and the map, shows the hint again when
        // no rows remain, and recomputes the route without it.
        routeView.setDeleteRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                getPresenter3().getBinding().routeContainer.removeView(routeView);
                getPresenter3().waypointViews.delete(routeView.hashCode());
                if (getPresenter3().waypointViews.size() == 0) {
                    getPresenter3().getBinding().emptyRouteHint.setVisibility(View.VISIBLE);
                }
                refreshRoute(getPresenter3().poi);

            }
        });
        // Tapping a row opens the search page with request code 112 and the row's key as
        // "search_code"; the result lands in the page's onActivityResult2.
        routeView.setRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                Bundle bundle = new Bundle();
                bundle.putInt("search_code", routeView.hashCode());
                getPresenter3().getPresenter2().getPresenter3().getPageStack().startPageWithArgs(
                        (BasePage) getPresenter3().getPresenter2().getPresenter3(),
                        SearchInputPage.class, 112, bundle, true, null);
            }
        });
        getPresenter3().getBinding().routeContainer.addView(routeView);
        getPresenter3().getBinding().emptyRouteHint.setVisibility(View.GONE);
    }

    public void refreshRoute(String poi) {
        // Needs both input texts and both points; otherwise nothing is requested and the web view
        // keeps its current page.
        if (TextUtils.isEmpty(getPresenter3().getBinding().startInput.getText().toString().trim()) ||
                TextUtils.isEmpty(getPresenter3().getBinding().endInput.getText().toString().trim()) ||
                null == getPresenter3().startPoint || null == getPresenter3().endPoint) {
            return;
        }
        requestRoute(poi);
    }

    private void requestRoute(String poi) {
        RouteSearch routeSearch = new RouteSearch(getPresenter3().getContext());
        // valueAt walks SparseArray keys in ascending order, so waypoints follow hash-code order,
        // not the order they were added. Rows without a chosen location are skipped.
        List<LatLonPoint> waypoints = new ArrayList<>();
        if (null != getPresenter3().waypointViews) {
            for (int i = 0; i < getPresenter3().waypointViews.size(); i++) {
                RouteViewNew routeViewNew = getPresenter3().waypointViews.valueAt(i);
                if (null != routeViewNew && null != routeViewNew.getLatLng()) {
                    waypoints.add(new LatLonPoint(routeViewNew.getLatLng().latitude, routeViewNew.getLatLng().longitude));
                }
            }
        }
        // Points are converted to LatLng for the route helper; refreshRoute has already ensured
        // that both are set.
        LatLng startLatLng = null;
        if (null != getPresenter3().startPoint) {
            startLatLng = new LatLng(getPresenter3().startPoint.getLatitude(), getPresenter3().startPoint.getLongitude());
        }

        LatLng endPoint = null;
        if (null != getPresenter3().endPoint) {
            endPoint = new LatLng(getPresenter3().endPoint.getLatitude(), getPresenter3().endPoint.getLongitude());
        }

        RouteHelper.calculateDriveRoute(startLatLng, endPoint, waypoints, new DriveRouteCallback() {
            @Override
            public void onRouteResult(int errorCode, int distance, int duration) {
                AppLogger.error("onCalculateFinish=> distance= " + distance + "### time= " + duration + "");
                // For example, 8400 and 1260 give miles=8.4 and drive_time=21. Locations and
                // waypoints are written longitude first, matching joinWaypoints.
                distanceKm = distance / 1000f;
                driveMinutes = duration / 60;
                String url = NetContract.URL_PRE_FIX_WEB_NEW
                        + NetContract.WEB_VALUATION_RLUES
                        + "?city=" + getPresenter3().cityName
                        + "&brand_cate=" + getPresenter3().carBrand
                        + "&miles=" + distanceKm
                        + "&use_time=" + getPresenter3().useTime
                        + "&power_off_time=" + getPresenter3().powerOffTime
                        + "&return_location=" + getPresenter3().endPoint.getLongitude() + "," + getPresenter3().endPoint.getLatitude()
                        + "&waypoints=" + joinWaypoints(waypoints)
                        + "&drive_time=" + driveMinutes
                        + "&start_location=" + getPresenter3().startPoint.getLongitude() + "," + getPresenter3().startPoint.getLatitude()
                        + poi;
                Log.i("hanmei111", "pre" + "  " + url);
                CookieSyncUtil.syncCookies(getPresenter3().getContext(), url);
                getPresenter3().getBinding().webView.loadUrl(url);
            }
        });
    }


    /**
     * Joins points as "lng,lat" separated by ";" with no separator before the first, so two points
     * give "120.1,30.2;120.3,30.4". A null or empty list gives an empty string, sent as an empty
     * waypoints value.
     */
    private String joinWaypoints(List<LatLonPoint> waypoints) {
        String pointStr = "";
        String separator = ";";
        if (!(null == waypoints || waypoints.size() <= 0)) {
            for (int i = 0; i < waypoints.size(); i++) {
                pointStr = pointStr + (TextUtils.isEmpty(pointStr) ? "" : separator)
                        + waypoints.get(i).getLongitude() + "," + waypoints.get(i).getLatitude();
            }
        }
        return pointStr;
    }
}
