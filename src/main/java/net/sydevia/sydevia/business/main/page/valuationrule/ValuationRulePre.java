/*
 * Drives the fare-rule page: it manages up to three waypoint views, measures driving distance and
 * time over start, waypoints and end, and loads a web page whose query carries those figures.
 * addRoute registers each waypoint view in the page's routeviews under its hashCode, and removing
 * a view runs tryToRequest again. tryToRequest proceeds only when both the from and to fields have
 * text. The map callback gives metres and seconds, which are turned into the miles and minutes
 * fields before the URL is built. requestEstimateCost reuses those two fields.
 */
package net.sydevia.sydevia.business.main.page.valuationrule;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CookieSyncUtil;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ValuationRulePre extends IPagePresenter<ValuationRulePage> {

    //预估里程
    private float miles;
    //驾车时长
    private int minutes;
    /**
     * Sent as power_off_time by requestEstimateCost, whereas the web URL uses the page's
     * mPower_off_time.
     */
    public String powerOffTime = "5";

    public ValuationRulePre(ValuationRulePage page) {
        super(page);
    }

    public void addRoute() {
        //最多只能添加三个途经点
        if (getPage().getViewHolder().mContainerRoute.getChildCount() > 2) {
            MToast.makeText(getPage().getContext(), "最多只能添加三个途经点", Toast.LENGTH_SHORT).show();
            return;
        }
        final RouteViewNew routeView = new RouteViewNew(getPage().getContext());//实例化routeview

        // The hashCode key links this view to the search request below and to its own removal.
        getPage().routeviews.put(routeView.hashCode(), routeView);//放进集合用于取每段的经纬度

        routeView.setDeleteRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                // 删除自己
                getPage().getViewHolder().mContainerRoute.removeView(routeView);
                // The view is removed from both the container and the map so they stay in step;
                // once the last one goes the trip-swap control is shown again, and pricing is
                // redone with the page's saved poi.
                getPage().routeviews.delete(routeView.hashCode());
                if (getPage().routeviews.size() == 0) {
                    getPage().getViewHolder().changeTrip.setVisibility(View.VISIBLE);
                }
                tryToRequest(getPage().mPoi);
            }
        });
        routeView.setRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                // 搜索界面.
                Bundle bundle = new Bundle();
                // search_code carries this view's key so the search result can be matched back to
                // this waypoint.
                bundle.putInt("search_code", routeView.hashCode());
                getPage().getPresenter().getPage().getPageSwitcher().replacePage((BasePage) getPage().getPresenter().getPage(), SearchInputPage.class, 112, bundle, true, null);
            }
        });
        getPage().getViewHolder().mContainerRoute.addView(routeView);//行程安排容器里面添加routeview
        // The swap control stays hidden while any waypoint exists.
        getPage().getViewHolder().changeTrip.setVisibility(View.GONE);
    }

    public void tryToRequest(String poi) {
        // If either field is blank, nothing is calculated and the web view keeps its current page.
        if (TextUtils.isEmpty(getPage().getViewHolder().mEnvaluateFrom.getText().toString().trim()) || TextUtils.isEmpty(getPage().getViewHolder().mEnvaluateTo.getText().toString().trim())) {
            return;
        } else {
            getDistanceCar(poi);
        }
    }

    /**
     * 用车距离/时间计算
     */
    private void getDistanceCar(String poi) {
        // Waypoints with no chosen location are skipped, so only located ones enter the route, in
        // routeviews index order.
        final List<LatLonPoint> listPoint = new ArrayList<>();
        if (getPage().routeviews != null) {
            for (int i = 0; i < getPage().routeviews.size(); i++) {
                RouteViewNew rvn = getPage().routeviews.valueAt(i);
                if (rvn == null || rvn.getLatLng() == null) {
                    continue;
                }
                LatLonPoint startPoint = new LatLonPoint(rvn.getLatLng().latitude, rvn.getLatLng().longitude);
                listPoint.add(startPoint);
            }
        }
        // Start and end stay null when the page has no points, and they are passed to the
        // measuring helper as they are.
        LatLng startLatLng = null, endLatLng = null;
        if (getPage().startPoint != null) {
            startLatLng = new LatLng(getPage().startPoint.getLatitude(), getPage().startPoint.getLongitude());
        }
        if (getPage().endPoint != null) {
            endLatLng = new LatLng(getPage().endPoint.getLatitude(), getPage().endPoint.getLongitude());
        }
        MapManager.DriveLineListener driveLineListener = new MapManager.DriveLineListener() {
            @Override
            public void onCalculateFinish(int code, int distanceResult, int timeResult) {
                MLog.e("onCalculateFinish=> distance= " + distanceResult + "### time= " + timeResult);
                // Example: 12500 m and 1830 s give 12.5 and 30, because the integer division drops
                // the remainder.
                miles = distanceResult / 1000f;
                minutes = timeResult / 60;
                // endPoint and startPoint are read directly here, so both must be set when this
                // callback runs; coordinates are written longitude first, and poi is appended raw
                // with no separator added.
                String mWebHtml5Url = NetContract.URL_PRE_FIX_WEB_NEW + NetContract.WEB_VALUATION_RLUES + "?"
                        + "city=" + getPage().mCity
                        + "&brand_cate=" + getPage().mCarBrancate
                        + "&miles=" + miles
                        + "&use_time=" + getPage().mUseTime
                        + "&power_off_time=" + getPage().mPower_off_time
                        + "&return_location=" + getPage().endPoint.getLongitude() + "," + getPage().endPoint.getLatitude()
                        + "&waypoints=" + getRoutePoint(listPoint)
                        + "&drive_time=" + minutes
                        + "&start_location=" + getPage().startPoint.getLongitude() + "," + getPage().startPoint.getLatitude()
                        + poi;
                Log.i("devtag111", "pre  " + mWebHtml5Url);
                // Cookies are synced for this URL before loadUrl so the request carries them.
                CookieSyncUtil.syncCookies(getPage().getContext(), mWebHtml5Url);
                getPage().getViewHolder().mWebView.loadUrl(mWebHtml5Url);
            }
        };
        MeasureHelper.calculateWalkDistanceTemp(startLatLng, endLatLng, listPoint, driveLineListener);
    }


    /**
     * Joins points as "lng,lat" separated by ";", and a null or empty list gives "". Example: (lat
     * 31.2, lng 121.4) then (lat 31.3, lng 121.5) gives "121.4,31.2;121.5,31.3".
     */
    private String getRoutePoint(List<LatLonPoint> points) {
        String routePoint = "";
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                // The separator is left out only while routePoint is still empty, which is on the
                // first point.
                routePoint += ((TextUtils.isEmpty(routePoint)) ? "" : ";") + points.get(i).getLongitude() + "," + points.get(i).getLatitude();
            }
        }
        return routePoint;
    }

    /**
     * 预估费用
     */
    private void requestEstimateCost() {
        Map<String, String> params = new HashMap<>();
        // The city comes from the user's checked city, unlike the web URL, which uses the page's
        // mCity; car type and use-time type are fixed.
        params.put("city", User.get().getCheckedCity().getName());
        //车型
        params.put("brand_cate", "普通型");
        //用车时长
        params.put("use_time_type", "0");
        //预估里程
        params.put("miles", "" + miles);
        //预估分钟数
        params.put("drive_time", "" + minutes);
        params.put("power_off_time", powerOffTime);
        // endPoint must be non-null here because it is read without a check.
        params.put("return_location", getPage().endPoint.getLongitude() + "," + getPage().endPoint.getLatitude());
        params.put("is_return", "0");
        Type type = new TypeToken<FNResponseData<EstimateCostBean>>() {
        }.getType();
        getPage().showProgressDialog();
        // A successful result only hides the dialog, while an error also shows the server message
        // in a toast.
        VolleyRequestUtils.requestData(params, "/order/amount-budget-v2", type, new IDataSource.LoadDataCallback<EstimateCostBean>() {
            @Override
            public void onDataLoaded(EstimateCostBean result) {
                getPage().hideProgressDialog();
            }

            @Override
            public void onError(int error_code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

        });
    }
}
