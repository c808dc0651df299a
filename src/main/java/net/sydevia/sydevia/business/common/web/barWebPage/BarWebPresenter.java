/*
 * Builds the URLs for BarWebPage's web view from route and usage parameters, and recomputes the
 * estimate when the route changes. getUrl seeds the parameter fields from the page arguments and
 * picks the tab. addWaypoint creates rows wired to deletion and to search. checkAndEstimate and
 * requestEstimate gather the waypoints and endpoints, then ask RouteHelper for a driving route
 * when both endpoints have coordinates. Finally they load an estimate URL built by buildParams.
 * The public fields are read and written by the page too, so their values carry over between
 * calls.
 */
package net.sydevia.sydevia.business.common.web.barWebPage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.common.web.core.WebViewPresenter;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.MapManager.DriveRouteCallback;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BarWebPresenter extends WebViewPresenter<BarWebPage> {

	/**
	 * Kept between estimates: once set from the page's points they stay set, so a later call can
	 * still route from earlier coordinates.
	 */
	LatLng startLatLng = null;
	LatLng endLatLng = null;

	public BarWebPresenter(BarWebPage barWebPage) {
		super(barWebPage);
	}

	public String brandCate;
	public String endName;
	public String startName;
	public String useTime;
	public String miles;
	public String startLocation;
	public String endLocation;

	@Override
	public String getUrl() {
		String url = null;
		Bundle bundle = getPage().getArguments();
		if (bundle != null) {
			url = bundle.getString("web_url");
			bundle.getString("web_params");
			brandCate = bundle.getString("brand_cate");
			endName = bundle.getString("endName");
			startName = bundle.getString("startName");
			useTime = bundle.getString("useTime");
			miles = bundle.getString("miles");

			startLocation = bundle.getString("startLocation");
			endLocation = bundle.getString("endLocation");

			url += "?" + buildParams();
			getPage().refreshTexts();
		}

		// Any URL containing WEB_COST_ESTIMATE selects the estimate tab; everything else,
		// including a null URL, selects the rules tab.
		if (!TextUtils.isEmpty(url) && url.contains(NetContract.WEB_COST_ESTIMATE)) {
			getPage().viewHolder().setCostTabSelected(true);
		} else {
			getPage().viewHolder().setCostTabSelected(false);
		}
		return url;
	}

	public void addWaypoint() {
		// More than two existing rows blocks adding, so at most three waypoints exist. With 3
		// children, the check 3 > 2 shows a toast and returns.
		if (getPage().waypointContainer.getChildCount() > 2) {
			MToast.makeTextFromString(getPage().getContext(), "最多只能添加三个途经点", Toast.LENGTH_SHORT).show();
			return;
		}

		final RouteViewNew view = new RouteViewNew(getPage().getContext());
		// The row's hashCode is both its key in routeViews and the search_code sent to the search
		// page.
		getPage().routeViews.put(view.hashCode(), view);

		view.setDeleteRouteListener(new User.ResuletListener() {
			@Override
			public void onResult() {
				// Removes the row from both the container and the map, then estimates again
				// without it.
				getPage().waypointContainer.removeView(view);
				getPage().routeViews.delete(view.hashCode());
				checkAndEstimate(getPage().pendingUrl);
			}
		});

		view.setRouteListener(new User.ResuletListener() {
			@Override
			public void onResult() {
				Bundle bundle = new Bundle();
				bundle.putInt("search_code", view.hashCode());
				// Opens the search with request code 112 and the row's key in the arguments.
				// BarWebPage.onActivityResult2 handles the result.
				getPage().presenter().getPage().getPageStack().startPageForResultWithArgs((BasePage) getPage().presenter().getPage(), SearchInputPage.class, 112, bundle, true, null);
			}
		});
		getPage().waypointContainer.addView(view);
	}

	public void checkAndEstimate(String url) {
		if (!TextUtils.isEmpty(getPage().startText.getText().toString().trim())
				&& !TextUtils.isEmpty(getPage().endText.getText().toString().trim())) {   //起点和终点都已填写时才估算
			requestEstimate(url);
		}
	}

	private void requestEstimate(String url) {
		RouteSearch mRouteSearch = new RouteSearch(getPage().getContext());
		final List<LatLonPoint> tmps = new ArrayList<>();
		// Waypoints are sent in the order of their rows in the container.
		if (getPage().routeViews != null) {
			for (int i = 0; i < getPage().waypointContainer.getChildCount(); i++) {
				// Rows are matched back through their hashCode, and rows without a chosen point
				// are skipped.
				RouteViewNew view = getPage().routeViews.get(getPage().waypointContainer.getChildAt(i).hashCode());
				if (view != null) {
					if (view.getLatLng() != null) {
						tmps.add(new LatLonPoint(view.getLatLng().latitude, view.getLatLng().longitude));
					}
				}
			}
		}


		if (getPage().originPoint !=null) {
			startLatLng = new LatLng(getPage().originPoint.getLatitude(), getPage().originPoint.getLongitude());
			startLocation = User.get().getStandardLocationString(startLatLng);
		}
		if (getPage().destinationPoint !=null) {
			endLatLng = new LatLng(getPage().destinationPoint.getLatitude(), getPage().destinationPoint.getLongitude());
			endLocation = User.get().getStandardLocationString(endLatLng);
		}
		if (startLatLng != null && endLatLng != null) {

			RouteHelper.calculateDriveRoute(startLatLng, endLatLng, tmps, new DriveRouteCallback() {
				@Override
				public void onRouteResult(int routeCode, int distance, int duration) {
					AppLogger.error("onCalculateFinish=> distance= " + distance + "### time= " + duration);
					// miles is distance divided by 1000 as a float, and useTime is duration
					// divided by 60 in integer arithmetic. For example, 12500 and 1830 give "12.5"
					// and "30".
					miles = distance / 1000f + "";
					useTime = duration / 60 + "";
					// This URL carries no waypoints parameter; the waypoints only shape the route
					// that distance and duration come from.
					String url = (NetContract.WEB_COST_ESTIMATE + "?" + buildParams());
					loadUrl(url);
				}
			});
		} else {
			// Without both coordinates, the estimate loads with the current fields and the
			// waypoints as a query parameter. This reassigns the method's url parameter.
			url = (NetContract.WEB_COST_ESTIMATE + "?" + buildParams() + "&waypoints=" + buildWaypoints(tmps));
			loadUrl(url);

		}
	}

	private String buildWaypoints(List<LatLonPoint> tmps) {
		String points = "";
		if (tmps != null && tmps.size() > 0) {
			for (int i = 0; i < tmps.size(); i++) {
				// Each point is written longitude first, with points joined by semicolons. For
				// example, two points give "121.4,31.2;121.5,31.3".
				points += (TextUtils.isEmpty(points) ? "" : ";") + tmps.get(i).getLongitude() + "," +
						tmps.get(i).getLatitude();
			}
		}

		return points;
	}

	/**
	 * An empty or null end location becomes "0,0". Other null fields, such as an unset start
	 * location, appear as the text null.
	 */
	public String buildParams() {
		return "city=" + User.get().getCheckedCity().getName() + "&" + "brand_cate=" + brandCate + "&miles=" + miles + "&use_time=" + useTime + "&return_location=" +
				(TextUtils.isEmpty(endLocation) ? "0,0" : endLocation) + "&start_location=" +
				startLocation;
	}
}
