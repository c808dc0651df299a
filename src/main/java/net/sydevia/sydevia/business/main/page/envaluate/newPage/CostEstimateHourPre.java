/*
 * Presenter for an hourly-rental estimate page. It takes the start, end and intermediate stops,
 * asks the map manager for a driving route through them, and sends the route's distance and time
 * to the budget endpoint. The request also carries the chosen vehicle category, the parking
 * minutes and the return flag. The fields selectType, powerOffTime, miles and minutes are shared
 * state: route calculation and the two picker dialogs write them, and requestEstimateCost reads
 * them. Stop views live in the page's routeviews keyed by their hashCode, and the same key is
 * passed as search_code when a stop's location is picked on the search page.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.mappaint.core.Scope;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.bean.CityCateBean;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.impl.GDMapManagerImpl;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog;
import net.sydevia.sydevia.fnframe.widget.MDialog;
import net.sydevia.sydevia.fnframe.widget.MOnclickListener;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CostEstimateHourPre extends IPagePresenter<CostEstimateHourPage> {
    /**
     * Chosen vehicle category. It is null until the category list loads or the user picks one, and
     * no estimate is requested while it is null.
     */
    public CityCateBean selectType;
    /**
     * Parking minutes sent as power_off_time. It starts at "5" and is replaced by whatever the
     * minute dialog confirms.
     */
    public String powerOffTime = "5";
    /**
     * The start and end markers are created on the first route draw and afterwards only moved.
     */
    private Marker markerStart;
    private Marker markerEnd;
    /**
     * Service area taken from User, fetched lazily in hasInner.
     */
    private Scope mScope;
    /**
     * Category picker, built on its first open and kept for later opens.
     */
    CommonCustomDialog dialog;
    /**
     * Route distance from the last calculation divided by 1000, for example 12345 becomes 12.345.
     */
    private float miles;
    /**
     * Route time from the last calculation in whole minutes.
     */
    private int minutes;
    private List<CityCateBean> carCateList;

    public CostEstimateHourPre(CostEstimateHourPage page) {
        super(page);
    }


    /**
     * A route is calculated only when both the from and to fields hold non-blank text. Otherwise
     * the call does nothing.
     */
    public void tryToRequest() {
        if (!TextUtils.isEmpty(getPage().getViewHolder().mEnvaluateFrom.getText().toString().trim())
                && !TextUtils.isEmpty(getPage().getViewHolder().mEnvaluateTo.getText().toString().trim())) {
            getDistanceCar();
        }
    }

    /**
     * 高德地图计算距离
     */
    private void getDistanceCar() {
        // Waypoints follow the stops' order on screen. Stops with no chosen location are left
        // out of the route.
        List<LatLonPoint> list = new ArrayList<>();
        if (getPage().routeviews != null) {
            // Walking the container's children gives the on-screen order. Each child is looked up
            // by its hashCode, the same key addRoute stores.
            for (int i = 0; i < getPage().getViewHolder().mContainerRoute.getChildCount(); i++) {
                RouteViewNew routeView = getPage().routeviews.get(getPage().getViewHolder().mContainerRoute.getChildAt(i).hashCode());
                if (routeView != null)
                    if (routeView.getLatLng() != null)
                        list.add(new LatLonPoint(routeView.getLatLng().latitude,
                                routeView.getLatLng().longitude));
            }

        }
        // startPoint and endPoint are read directly, so the page must set both before a route is
        // requested.
        LatLng start = new LatLng(getPage().startPoint.getLatitude(), getPage().startPoint.getLongitude());
        LatLng end = new LatLng(getPage().endPoint.getLatitude(), getPage().endPoint.getLongitude());
        drawMarker(start, end);
        ((GDMapManagerImpl) getPage().mapManager).drawDriveRoutePass(start, end, true, list,
                new MapManager.WalkLineListener() {
                    @Override
                    public void onCalculateFinish(int flag, int distance, int time) {
                        MLog.e("onCalculateFinish=> distance= " + distance + "### time= " + time);
                        // With distance 12345 and time 1830, miles becomes 12.345 and minutes
                        // becomes 30. The 30 leftover seconds are dropped by integer division.
                        miles = distance / 1000.0f;
                        minutes = time / 60;
                        // Every finished route calculation triggers a fresh estimate using the
                        // current category and parking minutes.
                        requestEstimateCost();
                    }
                });

    }

    private void requestEstimateCost() {
        // The estimate waits for a category. After a category arrives, doSelectCar or a later
        // route calculation sends the request.
        if (selectType == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        params.put("brand_cate", selectType.getCate_name());
        params.put("use_time_type", "0");
        // The float is sent in its default string form, such as "12.345".
        params.put("miles", miles + "");
        params.put("drive_time", minutes + "");
        params.put("power_off_time", powerOffTime);
        // Longitude comes before latitude in the return location.
        params.put("return_location", getPage().endPoint.getLongitude() + "," + getPage().endPoint.getLatitude());
        // mDouble selects is_return "1"; otherwise "0" is sent.
        params.put("is_return", getPage().mDouble ? "1" : "0");
        Type type = new TypeToken<FNResponseData<EstimateCostBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/order/amount-budget-v2", type,
                new IDataSource.LoadDataCallback<EstimateCostBean>() {
                    @Override
                    public void onDataLoaded(EstimateCostBean data) {
                        getPage().hideProgressDialog();
                        // The whole result goes to updateView, and the progress dialog is hidden
                        // first on both paths.
                        getPage().getViewHolder().updateView(data);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        getPage().hideProgressDialog();
                        MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void drawMarker(LatLng start, LatLng end) {
        if (markerStart == null) {
            markerStart = ((GDMapManagerImpl) getPage().mapManager).drawMarker(start, R.drawable.icon_send_start);
            // An anchor of (0.5, 1.0) puts the bottom centre of the icon, the pin tip, on the
            // coordinate.
            markerStart.setAnchor(0.5f, 1.0f);
        } else {
            markerStart.setPosition(start);
        }
        if (markerEnd == null) {
            markerEnd = ((GDMapManagerImpl) getPage().mapManager).drawMarker(end, R.drawable.location_end);
            markerEnd.setAnchor(0.5f, 1.0f);
        } else {
            markerEnd.setPosition(end);
        }
    }


    public void addRoute() {
        RouteViewNew routeview = new RouteViewNew(getPage().getContext());
        // The view's hashCode is the key for lookup in getDistanceCar, for removal, and for
        // matching a search result back to this stop.
        getPage().routeviews.put(routeview.hashCode(), routeview);
        routeview.setDeleteRouteListener(new User.ResuletListener() {

            @Override
            public void onResult() {
                // Deleting a stop removes both its view and its map entry, so the two stay in
                // step.
                getPage().getViewHolder().mContainerRoute.removeView(routeview);
                getPage().routeviews.delete(routeview.hashCode());
                // changeTrip shows again once the last stop is gone, mirroring the hide in
                // addRoute.
                if (getPage().routeviews.size() == 0) {
                    getPage().getViewHolder().changeTrip.setVisibility(View.VISIBLE);
                }
                // The route and estimate are recalculated without the deleted stop.
                tryToRequest();
            }
        });
        routeview.setRouteListener(new User.ResuletListener() {

            @Override
            public void onResult() {
                Bundle bundle = new Bundle();
                // The stop's hashCode travels as search_code with request code 112, so the
                // returned location can be matched to this stop.
                bundle.putInt("search_code", routeview.hashCode());
                getPage().getPresenter().getPage().getPageSwitcher().replacePage((BasePage) getPage().getPresenter().getPage(), SearchInputPage.class, 112, bundle, true, null);
            }
        });

        getPage().getViewHolder().mContainerRoute.addView(routeview);
        // changeTrip stays hidden while at least one stop exists.
        getPage().getViewHolder().changeTrip.setVisibility(View.GONE);
    }

    public void getCarTypeData() {
        Map<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        Type type = new TypeToken<FNResponseData<List<CityCateBean>>>() {
        }.getType();
        VolleyRequestUtils.requestListData(params, "/car/get-cate-by-city", type, new IDataSource.LoadDataCallback<List<CityCateBean>>() {

            @Override
            public void onDataLoaded(List<CityCateBean> data) {
                MLog.e(data.toString());
                carCateList = data;
                // The first category becomes the default. An empty list keeps the previous
                // selection.
                if (data.size() > 0) selectType = data.get(0);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void chooseStopMinute() {
        MDialog dialog = new MDialog(getPage().getContext(), R.layout.dialog_edit_minute);
        EditText editText = (EditText) dialog.getEditText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Entries above 600 are replaced by "600" with a toast. The setText call fires
                    // afterTextChanged again, but "600" passes the check, so it does not loop.
                    if (Integer.valueOf(editable.toString()) > 600) {
                        editText.setText("600");
                        MToast.makeText(getPage().getContext(), "临停最多可选600分钟", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.initConfirmButton(new MOnclickListener() {
            @Override
            public void doClick(View v) {
                dialog.dismiss();
                // The confirmed text is trimmed. An empty entry keeps the previous powerOffTime
                // and sends no request.
                String minute = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(minute)) {
                    powerOffTime = minute;
                    // The estimate reuses the last route's miles and minutes, so the route is not
                    // recalculated here.
                    requestEstimateCost();
                }
            }
        });
        dialog.show();
    }

    public void chooseCayType() {
        // The dialog and adapter are built on the first open and reused. The adapter receives
        // the current carCateList on every open.
        if (dialog == null) {
            dialog = new CommonCustomDialog.Builder(getPage().getContext())
                    .setView(R.layout.layout_list)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.BOTTOM)
                    .setHeightDp(400)
                    .build();
            RecyclerView listview = dialog.getView().findViewById(R.id.recyclerview);
            listview.setHasFixedSize(true);
            listview.setLayoutManager(new LinearLayoutManager(getPage().getContext()));
            // The adapter gets the list as it was on the first open. The setNewData call below
            // refreshes it on every open.
            CostEstimateHourAdapter mAdapter = new CostEstimateHourAdapter(carCateList);
            mAdapter.bindToRecyclerView(listview);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    dialog.dismiss();
                    // The selection index is set first, so getSelectType returns the tapped
                    // category.
                    mAdapter.setSelectIndex(position);
                    selectType = mAdapter.getSelectType();
                    doSelectCar();
                }
            });
        }
        ((BaseQuickAdapter) ((RecyclerView) dialog.getView().findViewById(R.id.recyclerview)).getAdapter()).setNewData(carCateList);
        dialog.show();
    }

    private void doSelectCar() {
        // A request is sent only when the adapter returned a category.
        if (selectType != null) {
            requestEstimateCost();
        }
    }

    public void hasInner(LatLng latLng) {
        // The scope is fetched once and cached. A null result is fetched again on the next call.
        if (mScope == null) {
            mScope = User.get().getmScope();
        }
        // With no scope, the point counts as outside, so tvRecommend is shown. It is hidden only
        // when the point lies inside the scope.
        boolean inenr = mScope == null ? false : mScope.contains(latLng);
        getPage().getViewHolder().tvRecommend.setVisibility(inenr ? View.GONE : View.VISIBLE);
    }
}
