/*
 * Drives the hourly rental cost estimate. It gathers a start point, optional waypoints from the
 * route views and an end point, then places markers and asks the map controller for a driving
 * route through them. The route's distance and duration are converted to kilometres and minutes
 * and posted, with the chosen car category and parking time, to the budget endpoint; the returned
 * estimate is bound into the page. selectedCate, powerOffTime, distanceKm and durationMin are
 * shared by every estimate request, so changing the category or the parking time re-requests with
 * the last route figures. loadCateList should finish before showCateDialog, because the dialog's
 * adapter takes cateList once, when the dialog is built.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.overlay.base.PositionChecker;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.bean.CityCateBean;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class CostEstimateHourPresenter extends BasePresenter<CostEstimateHourPage> {

    /**
     * The chosen car category. It stays null until loadCateList receives a non-empty list, and
     * requestEstimate does nothing while it is null.
     */
    public CityCateBean selectedCate;
    /**
     * Parking minutes, sent as power_off_time. It starts at "5" and is replaced only by non-empty
     * input from the parking dialog, which caps the value at 600.
     */
    public String powerOffTime = "5";
    /**
     * Built lazily on the first showCateDialog and reused afterwards; loadCateList sets it back to
     * null so the next show rebuilds it from the new list.
     */
    CommonCustomDialog cateDialog;

    /**
     * Figures from the last route result. Both stay 0 until a route returns, so an estimate
     * triggered by a category change before any routing sends 0 miles and 0 drive time.
     */
    private float distanceKm;
    private int durationMin;

    private List<CityCateBean> cateList;
    /**
     * Created on the first route and only moved afterwards, so the map holds at most one start and
     * one end marker from this presenter.
     */
    private Marker startMarker, endMarker;
    /**
     * Fetched from User on first use and cached, but fetched again while it is still null.
     */
    private PositionChecker serviceScope;

    public CostEstimateHourPresenter(CostEstimateHourPage basePage) {
        super(basePage);
    }

    /**
     * Re-estimates only when a category exists; requestEstimate repeats the same null check.
     */
    private void refreshIfCateSelected() {
        if (selectedCate != null) {
            requestEstimate();
        }
    }

    /**
     * An anchor of (0.5, 1) puts the bottom centre of each icon on the coordinate, so the pin tip
     * marks the point.
     */
    private void updateMarkers(LatLng startLatLng, LatLng endLatLng) {
        if (startMarker == null) {
            startMarker = ((AMapController) getPresenter3().mapManager).addMarker(startLatLng, R.drawable.upload_car_point);
            startMarker.setAnchor(0.5f, 1);
        } else {
            startMarker.setPosition(startLatLng);
        }
        if (endMarker == null) {
            endMarker = ((AMapController) getPresenter3().mapManager).addMarker(endLatLng, R.drawable.mine_location_point);
            endMarker.setAnchor(0.5f, 1);
        } else {
            endMarker.setPosition(endLatLng);
        }

    }

    /**
     * 计算路线 预估车费
     */
    private void calculateRoute() {
        // Waypoints are looked up in routeViews by each child view's hashCode, which is the key
        // addRouteView stores them under.
        RouteSearch routeSearch = new RouteSearch(getPresenter3().getContext());
        List<LatLonPoint> list = new ArrayList();
        if (getPresenter3().routeViews != null) {
            // Walking the container's children rather than the map keeps the waypoints in
            // on-screen order; views with no chosen location are skipped.
            for (int i = 0; i < getPresenter3().getBinding().startInput.getChildCount(); i++) {
                RouteViewNew routeView = getPresenter3().routeViews.get(getPresenter3().getBinding().startInput.getChildAt(i).hashCode());
                if (routeView != null && routeView.getLatLng() != null) {
                    list.add(new LatLonPoint(routeView.getLatLng().latitude, routeView.getLatLng().longitude));
                }
            }
        }

        // Reads startPoint and endPoint directly, so both must be set before routing;
        // checkInputsAndCalculate only checks that the two text fields are not blank.
        LatLng startLatLng = new LatLng(getPresenter3().startPoint.getLatitude(), getPresenter3().startPoint.getLongitude());
        LatLng endLatLng = new LatLng(getPresenter3().endPoint.getLatitude(), getPresenter3().endPoint.getLongitude());

        updateMarkers(startLatLng, endLatLng);
        //路径规划
        AMapController aMapController = (AMapController) getPresenter3().mapManager;
        // Every route result feeds straight into a new estimate request from the callback.
        aMapController.searchDriveRouteWithWaypoints(startLatLng, endLatLng, true, list, new WalkRouteCallback() {
            @Override
            public void onRouteResult(int status, int allDistance, int duration) {
                AppLogger.error("onCalculateFinish=> distance= " + allDistance + "### time= " + duration);
                // Example: 12500 m gives 12.5 km; a duration of 1530 s gives 25 min, because
                // integer division drops the remaining 30 s.
                distanceKm = (float) allDistance / 1000;
                durationMin = duration / 60;
                requestEstimate();
            }
        });
    }

    /**
     * 请求接口 获取预估租车费用
     */
    private void requestEstimate() {
        // no car category loaded yet, nothing to estimate
        if (selectedCate == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        params.put("brand_cate", selectedCate.getCate_name());
        params.put("use_time_type", "0");
        // String concatenation sends the float as typed, for example "12.5".
        params.put("miles", distanceKm + "");
        params.put("drive_time", durationMin + "");
        params.put("power_off_time", powerOffTime);
        // Sent as longitude first, then latitude.
        params.put("return_location", getPresenter3().endPoint.getLongitude() + "," + getPresenter3().endPoint.getLatitude());
        params.put("is_return", getPresenter3().useCarMode ? "1" : "0");

        Type type = new TypeToken<FNResponseData<EstimateCostBean>>() {
        }.getType();
        // onLeave runs before the request and onEnter runs in both the success and the error
        // callback, so each request is paired with exactly one onEnter.
        getPresenter3().onLeave();
        NetUploadUtils.postCached(params, "/order/amount-budget-v2", type, new IDataSource.LoadDataCallback<EstimateCostBean>() {
            @Override
            public void onDataLoaded(EstimateCostBean reData) {
                getPresenter3().onEnter();
                getPresenter3().getBinding().bindEstimate(reData);
            }

            @Override
            public void onError(int code, String msg) {
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each waypoint view is keyed by its hashCode. The same key is read by calculateRoute and sent
     * to the search page as search_code, so the search result can be matched back to this view.
     */
    public void addRouteView() {
        RouteViewNew routeView = new RouteViewNew(getPresenter3().getContext());
        getPresenter3().routeViews.put(routeView.hashCode(), routeView);
        routeView.setDeleteRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                // Removes both the view and its map entry, shows the start icon again once no
                // waypoints remain, and re-routes if both ends are filled.
                getPresenter3().getBinding().startInput.removeView(routeView);
                getPresenter3().routeViews.delete(routeView.hashCode());
                if (getPresenter3().routeViews.size() == 0)
                    getPresenter3().getBinding().startIcon.setVisibility(View.VISIBLE);
                checkInputsAndCalculate();
            }
        });
        routeView.setRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                Bundle bundle = new Bundle();
                // Request code 112 with search_code identifies which waypoint view the search
                // result belongs to.
                bundle.putInt("search_code", routeView.hashCode());
                getPresenter3().getPresenter2().getPresenter3()
                        .getPageStack().openPageForResult(getPresenter3().getPresenter2().getPresenter3(), SearchInputPage.class,
                        112, bundle, true, null);
            }
        });
        getPresenter3().getBinding().startInput.addView(routeView);
        // The start icon is hidden while at least one waypoint view exists.
        getPresenter3().getBinding().startIcon.setVisibility(View.GONE);
    }

    public void showCateDialog() {
        if (cateDialog == null) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(getPresenter3().getContext());
            builder.setLayoutRes(R.layout.dialog_cate_estimate)
                    .setCancelable(true)
                    .setDimAmount(0.6f)
                    .setGravity(Gravity.BOTTOM)
                    .setHeight(400);
            cateDialog = builder.build();
            RecyclerView recyclerView = (RecyclerView) cateDialog.getContentView().findViewById(R.id.rv_car_cate);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getPresenter3().getContext()));
            // The adapter is given cateList as it is when the dialog is first built; a later list
            // only takes effect after loadCateList discards this dialog.
            CostEstimateHourAdapter cateAdapter = new CostEstimateHourAdapter(cateList);
            cateAdapter.bindToRecyclerView(recyclerView);
            cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // After dismissing, the tapped position is marked and the category is read
                    // back from the adapter before re-estimating.
                    cateDialog.dismiss();
                    cateAdapter.setSelectedPosition(i);
                    selectedCate = cateAdapter.getSelectedCate();
                    refreshIfCateSelected();
                }
            });
        }
        cateDialog.show();
    }

    public void showPowerOffDialog() {
        // A new dialog is created on every call, so the input starts fresh each time.
        ConfirmDialog dialog = new ConfirmDialog(getPresenter3().getContext(), R.layout.dialog_power_off_time);
        EditText editText = (EditText) dialog.getInputView();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "750" resets the field to "600" and shows the 600-minute limit
                // toast; setText fires the watcher again, but "600" is not above 600, so the loop
                // stops.
                if (!TextUtils.isEmpty(editable.toString())
                        && Integer.valueOf(editable.toString()) > 600) {
                    editText.setText("600");
                    MToast.makeTextFromString(getPresenter3().getContext(), "临停最多可选600分钟",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This listener applies the value: it dismisses the dialog, trims the input and, only if
        // the input is non-empty, stores it and re-estimates.
        dialog.setCancelClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                String shutDownTime = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(shutDownTime)) {
                    powerOffTime = shutDownTime;
                    requestEstimate();
                }
            }
        });
        dialog.show();
    }

    /**
     * Loads the categories for the user's checked city. On success it replaces cateList, discards
     * any built dialog and preselects the first entry. It does not request an estimate itself, and
     * an empty list leaves selectedCate as it was.
     */
    public void loadCateList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        Type type = new TypeToken<FNResponseData<List<CityCateBean>>>() {
        }.getType();
        NetUploadUtils.getCachedList(params, "/car/get-cate-by-city", type, new IDataSource.LoadDataCallback<List<CityCateBean>>() {
            @Override
            public void onDataLoaded(List<CityCateBean> cateBeanList) {
                AppLogger.error(cateBeanList.toString());
                cateList = cateBeanList;
                if (cateDialog != null) {
                    cateDialog.dismiss();
                    cateDialog = null;
                }
                if (cateBeanList.size() > 0)
                    selectedCate = cateBeanList.get(0);
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The hint is shown when no scope is available or the point lies outside it, and hidden only
     * when the scope contains the point.
     */
    public void updateOutOfScopeHint(LatLng endPoint) {
        if (serviceScope == null) {
            serviceScope = User.get().getmScope();
        }
        boolean contains = serviceScope == null ? false : serviceScope.contains(endPoint);
        getPresenter3().getBinding().hintText.setVisibility(contains ? View.GONE : View.VISIBLE);
    }

    /**
     * Routes only when both the start and end text fields are non-blank after trimming.
     */
    public void checkInputsAndCalculate() {
        if (!TextUtils.isEmpty(getPresenter3().getBinding().startText.getText().toString().trim()) &&
                !TextUtils.isEmpty(getPresenter3().getBinding().endText.getText().toString().trim())) {
            calculateRoute();
        }
    }
}
