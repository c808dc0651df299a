/*
 * Hourly cost-estimate page, where the user picks a start, an end and optional waypoint rows
 * through a search page opened for a result. The user also switches between two tabs that set
 * useCarMode. Each change of input or mode asks the presenter to recompute and to refresh the
 * out-of-scope hint. The presenter's result comes back into the holder's bindEstimate, which fills
 * a price breakdown comparing a quick-car fare with the shared-car fare. A map frame created once
 * in onCreate2 shows every take-station fence, and the page's teardown callbacks or a close event
 * from the parent page destroy that map.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.map.MapRouteController;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay2;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.widget.RouteViewNew;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.map.MapContainer;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.NumberFormatHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class CostEstimateHourPage extends CommonBasePage<CostEstimateHourPresenter, CostEstimateHourPage.CostEstimateHourHolder>
        implements View.OnClickListener {

    /**
     * Both points stay null until a search result sets them. swapEndpoints exchanges them together
     * with the labels.
     */
    public LatLonPoint startPoint, endPoint;
    /**
     * This flag picks which point is used for the out-of-scope hint and whether the quick-car base
     * fare is shown as two trips. The share-car tab sets it to true and the use-car tab sets it to
     * false.
     */
    public boolean useCarMode = false;
    FNMapFrameLayout mapFrame;
    MapManager mapManager;
    MapController mapPresenter;
    /**
     * Waypoint rows keyed by the search_return_code extra carried by a request-112 result.
     */
    SparseArray<RouteViewNew> routeViews = new SparseArray<>();

    /**
     * Does nothing until both points are set. In default mode the end point is checked, and in
     * use-car mode the start point is checked.
     */
    private void focusMapOnPoint() {
        if (endPoint == null || startPoint == null) {
            return;
        }
        if (!useCarMode) {
            LatLng latLng = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
            getPresenter().updateOutOfScopeHint(latLng);
        } else {
            LatLng latLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
            getPresenter().updateOutOfScopeHint(latLng);
        }
    }

    private void swapEndpoints() {
        // The trimmed start label is captured before startText is overwritten, and it then becomes
        // the new end label.
        String originalEndText = getBinding().startText.getText().toString().trim();
        getBinding().startText.setText(getBinding().endText.getText());
        getBinding().endText.setText(originalEndText);

        // The coordinates are swapped along with the labels, so each label stays paired with its
        // point.
        LatLonPoint tmpPoint = startPoint;
        startPoint = endPoint;
        endPoint = tmpPoint;

        // The estimate is recalculated first, then the hint is refreshed, because after the swap
        // the checked point has a new role.
        getPresenter().checkInputsAndCalculate();

        focusMapOnPoint();
    }

    public void setUseCarMode(boolean isUseCar) {
        this.useCarMode = isUseCar;
        // When isUseCar is true, useCarTab gets white text and no background while shareCarTab
        // gets the default text colour on the white shape. When it is false, these are reversed.
        getBinding().useCarTab.setTextColor(isUseCar ? getResources().getColor(R.color.colorWhite)
                : getResources().getColor(R.color.default_text_color));
        getBinding().useCarTab.setBackgroundResource(isUseCar ? 0
                : R.drawable.default_selector_white_20000dp_shape);
        getBinding().shareCarTab.setTextColor(isUseCar
                ? getResources().getColor(R.color.default_text_color)
                : getResources().getColor(R.color.colorWhite)
        );
        getBinding().shareCarTab.setBackgroundResource(isUseCar ? R.drawable.default_selector_white_20000dp_shape : 0);

        // Changing mode changes the checked point and the base-fare text, so the presenter
        // recalculates and the hint is refreshed.
        getPresenter().checkInputsAndCalculate();

        focusMapOnPoint();
    }

    @Override
    public CostEstimateHourPresenter createPresenter() {
        return new CostEstimateHourPresenter(this);
    }

    @Override
    public CostEstimateHourHolder createViewHolder(View rootView) {
        return new CostEstimateHourHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_cost_estimate;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean reCreate) {
        // With reCreate true, everything is skipped, so event registration, map setup, fences and
        // the category load happen only on first creation.
        if (!reCreate) {
            EventBusHelper.registerIfNotRegistered(this);

            mapFrame = getView().findViewById(R.id.map_cost_estimate);
            // The map frame receives the saved state before its map manager and location provider
            // are read.
            mapFrame.onCreate(savedInstanceState);
            mapManager = mapFrame.getMapManager();
            LocationProvider locationProvider = mapFrame.getLocationManager();
            mapPresenter = new MapRouteController(mapManager, locationProvider);

            getBinding().mapContainer.setScrollView(getBinding().scrollView);

            // The camera opens at zoom level 12 on the user's latest known position.
            mapPresenter.moveCamera(12, User.get().getLatestLatlng());

            // One polygon is drawn for each take station's fence. A null list draws nothing.
            List<Station> takeStations = StationRepository.getInstance().getTakeStations();
            if (takeStations != null) {
                for (int i = 0; i < takeStations.size(); i++) {
                    mapManager.addPolygon(takeStations.get(i).getLatLngFence(), "#1A38BAE6",
                            "#3B8EF0", StationFenceOverlay2.strokeWidth);
                }

            }

            getPresenter().loadCateList();
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        // do nothing
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public boolean doClick(View v) {
        return false;
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The request codes match the launches in onClick: 11 from the start field and 111 from
        // the end field. Code 112 fills a waypoint row. Other codes, non-OK results, null data or
        // a missing destination_latlng extra are ignored without recalculating.
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("destination_latlng")) {
                        // startPoint is assigned before the null check, so a null extra clears it.
                        // A non-null point also becomes the user's stored use-car location, with
                        // the returned name.
                        startPoint = data.getParcelableExtra("destination_latlng");
                        if (data.getParcelableExtra("destination_latlng") != null) {
                            String name = data.getStringExtra("destination_name");
                            LatLng latLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
                            User.get().setUseCarLocation(name, latLng);
                            getBinding().startText.setText(name);

                            // The hint is refreshed only in use-car mode, since in default mode
                            // the end point is the one checked.
                            if (useCarMode) {
                                getPresenter().updateOutOfScopeHint(latLng);
                            }
                        }
                        getPresenter().checkInputsAndCalculate();
                    }
                }
                break;
            case 111:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("destination_latlng")) {
                        endPoint = data.getParcelableExtra("destination_latlng");
                        if (endPoint != null) {
                            String name = data.getStringExtra("destination_name");
                            getBinding().endText.setText(name);
                        }

                        // This mirrors the start case: the end point drives the hint only outside
                        // use-car mode.
                        if (!useCarMode && endPoint != null) {
                            LatLng latLng = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
                            getPresenter().updateOutOfScopeHint(latLng);
                        }
                        getPresenter().checkInputsAndCalculate();
                    }
                }
                break;
            case 112:
                //选择目的地,返回点成功
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("destination_latlng")) {
                        LatLonPoint destLatLonPoint = data.getParcelableExtra("destination_latlng");
                        // A missing search_return_code gives key 0. If no row is stored under the
                        // key, the row is left alone, but the estimate is still recalculated.
                        if (destLatLonPoint != null && routeViews.get(data
                                .getIntExtra("search_return_code", 0)) != null) {
                            String name = data.getStringExtra("destination_name");
                            routeViews.get(data.getIntExtra("search_return_code", 0))
                                    .getRouteText().setText(name);
                            routeViews.get(data.getIntExtra("search_return_code", 0))
                                    .setLatLng(new LatLng(destLatLonPoint.getLatitude(), destLatLonPoint.getLongitude()));
                        }
                        getPresenter().checkInputsAndCalculate();
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_estimate_start:
                // The start and end fields log the same analytics point.
                UmengConstant.umPoint(getContext(), "A031a");
                getPageStack().startPageForResult(this, SearchInputPage.class, 11);

                break;
            case R.id.tv_estimate_end: {
                UmengConstant.umPoint(getContext(), "A031a");
                // The end search cannot open until the start label has text. Otherwise a toast is
                // shown and nothing is launched.
                if (TextUtils.isEmpty(getBinding().startText.getText().toString().trim())) {
                    MToast.makeTextFromString(getContext(), "请先输入出发地", 0).show();
                    return;
                }
                getPageStack().startPageForResult(this, SearchInputPage.class, 111);
            }
            break;
            case R.id.tv_choose_vehicle:
                getPresenter().showCateDialog();
                break;
            case R.id.iv_end_icon:
                // The end icon expands the quick-car details and hides itself. bindEstimate
                // collapses them again.
                getBinding().quickCarContainer.setVisibility(View.VISIBLE);
                getBinding().endIcon.setVisibility(View.GONE);
                break;
            case R.id.tv_estimate_add_to_route: {
                // Adding a waypoint has the same requirement as the end search: the start label
                // must not be empty.
                if (TextUtils.isEmpty(getBinding().startText.getText().toString().trim())) {
                    MToast.makeTextFromString(getContext(), "请先输入出发地", 0).show();
                    return;
                }
                getPresenter().addRouteView();
            }
            break;
            case R.id.iv_start_icon: {
                // Swapping needs both labels to be non-empty.
                if (!TextUtils.isEmpty(getBinding().startText.getText().toString().trim())
                        && !TextUtils.isEmpty(getBinding().endText.getText().toString().trim())) {
                    swapEndpoints();
                } else {
                    MToast.makeTextFromString(getContext(), "请先输入起始地", 0).show();
                }
            }
            break;
            case R.id.btn_go_power_off:
                getPresenter().showPowerOffDialog();
                break;
            case R.id.tv_share_car:
                setUseCarMode(true);
                break;
            case R.id.tv_use_car:
                setUseCarMode(false);
                break;
            case R.id.tv_tt:
                // Logs the current labels and points only, and changes nothing.
                AppLogger.error("#########>" + getBinding().startText.getText() + "###" + getBinding().endText.getText());
                AppLogger.error("#########>" + startPoint + "###" + endPoint);

                break;
            default:
                break;
        }

    }

    @Keep
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == FNPageConstant.TAG_CLOSE_COST_EATIMATE) {
            mapFrame.onDestroy();
            EventBusHelper.unregisterIfRegistered(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy, onDestroyView and onDetach each call mapFrame.onDestroy after the superclass
        // call.
        mapFrame.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapFrame.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mapFrame.onDestroy();
    }

    /**
     * The holder is an inner class, so it can register the outer page as click listener and read
     * useCarMode and the presenter.
     */
    public class CostEstimateHourHolder extends ViewDelegate.ViewHolder {
        public TextView startText, endText;
        public LinearLayout startInput;
        public TextView shareCarTab, useCarTab;
        public ImageView startIcon;
        public LinearLayout vehicleContainer,discountContainer,powerOnContainer,quickCarContainer,halfDayContainer;
        private NestedScrollView scrollView;
        private MapContainer mapContainer;
        private ImageView carImage;
        private TextView cateNameText, safeAmountText, oilEstimateText, oilAmountText;
        private TextView quickCarPriceText, quickCarBaseText, quickCarMilesText, quickCarMilesAmountText, quickCarTimeText,
                quickCarTimeAmountText, outMilesAmountText, outMilesText, halfDayAmountText;
        private TextView totalText, minUseAmountText,powerOnText,powerOnAmountText, powerOffText, powerOffAmountText;
        private TextView storeMemoText, serviceNoticeText;
        public TextView hintText;

        private ImageView endIcon;

        public CostEstimateHourHolder(View rootView) {
            super(rootView);
            startInput = rootView.findViewById(R.id.cl_estimate_header);
            vehicleContainer = rootView.findViewById(R.id.ll_estimate_content);
            discountContainer = rootView.findViewById(R.id.ll_estimate_content_miles);
            powerOnContainer = rootView.findViewById(R.id.ll_estimate_content_poweron);
            quickCarContainer = rootView.findViewById(R.id.ll_show_quick_car);
            halfDayContainer = rootView.findViewById(R.id.ll_estimate_content_halfday);


            startText = rootView.findViewById(R.id.tv_estimate_start);
            endText = rootView.findViewById(R.id.tv_estimate_end);
            useCarTab = rootView.findViewById(R.id.tv_use_car);
            shareCarTab = rootView.findViewById(R.id.tv_share_car);

            scrollView = rootView.findViewById(R.id.nsv_cost_estimate);
            mapContainer = rootView.findViewById(R.id.flayout_map_estimate);
            startIcon = rootView.findViewById(R.id.iv_start_icon);
            endIcon = rootView.findViewById(R.id.iv_end_icon);
            RelativeLayout rlv_holder = rootView.findViewById(R.id.rlv_show_old_car);
            RelativeLayout rlv_holder2 = rootView.findViewById(R.id.rlv_show_quick_car);

            hintText = rootView.findViewById(R.id.tv_estimate_hint);
            quickCarPriceText = rootView.findViewById(R.id.tv_estimate_content_single_total_amount);
            quickCarBaseText = rootView.findViewById(R.id.tv_estimate_content_base_amount);
            quickCarMilesText = rootView.findViewById(R.id.tv_estimate_content_k);
            quickCarMilesAmountText = rootView.findViewById(R.id.tv_estimate_content_k_amount);
            quickCarTimeText = rootView.findViewById(R.id.tv_estimate_content_short_m);
            quickCarTimeAmountText = rootView.findViewById(R.id.tv_estimate_content_short_m_amount);
            outMilesAmountText = rootView.findViewById(R.id.tv_estimate_content_out_k_amount);
            outMilesText = rootView.findViewById(R.id.tv_estimate_content_out_k);
            halfDayAmountText = rootView.findViewById(R.id.tv_estimate_content_awsx_halfday);
            totalText = rootView.findViewById(R.id.tv_estimate_price);
            cateNameText = rootView.findViewById(R.id.tv_choose_vehicle);
            minUseAmountText = rootView.findViewById(R.id.tv_estimate_content_min_amount);
            powerOnText = rootView.findViewById(R.id.tv_estimate_content_awsx_m);
            powerOnAmountText = rootView.findViewById(R.id.tv_estimate_content_awsx_m_amount);
            powerOffText = rootView.findViewById(R.id.tv_estimate_content_stop_m);
            powerOffAmountText = rootView.findViewById(R.id.tv_estimate_content_stop_m_amount);
            oilEstimateText = rootView.findViewById(R.id.tv_estimate_content_oil);
            oilAmountText = rootView.findViewById(R.id.tv_estimate_content_oil_amount);
            storeMemoText = rootView.findViewById(R.id.tv_store_memo);
            serviceNoticeText = rootView.findViewById(R.id.tv_service_notice);
            safeAmountText = rootView.findViewById(R.id.tv_safe_amount);
            carImage = rootView.findViewById(R.id.iv_vehicle_type);


            // Every clickable view is routed to the page's onClick, which dispatches on the view
            // id.
            startText.setOnClickListener(CostEstimateHourPage.this);
            endText.setOnClickListener(CostEstimateHourPage.this);
            rootView.findViewById(R.id.tv_estimate_add_to_route).setOnClickListener(CostEstimateHourPage.this);
            startIcon.setOnClickListener(CostEstimateHourPage.this);
            rootView.findViewById(R.id.tv_tt).setOnClickListener(CostEstimateHourPage.this);
            rootView.findViewById(R.id.btn_go_power_off).setOnClickListener(CostEstimateHourPage.this);
            cateNameText.setOnClickListener(CostEstimateHourPage.this);
            useCarTab.setOnClickListener(CostEstimateHourPage.this);
            shareCarTab.setOnClickListener(CostEstimateHourPage.this);
            endIcon.setOnClickListener(CostEstimateHourPage.this);
        }


        /**
         * A null estimate leaves every view unchanged. Otherwise the quick-car details are
         * collapsed behind the end icon and the vehicle section is shown.
         */
        public void bindEstimate(EstimateCostBean costEstimate) {
            if (costEstimate != null) {
                quickCarContainer.setVisibility(View.GONE);
                endIcon.setVisibility(View.VISIBLE);
                vehicleContainer.setVisibility(View.VISIBLE);
                EstimateCostBean.QuickCarBean quickCarBean = costEstimate.getQuick_car();
                quickCarPriceText.setText(quickCarBean.getTotal_amount() + "元");
                // In use-car mode, the base fare is labelled as counted for two trips.
                if (useCarMode){
                    quickCarBaseText.setText("(起步价" + quickCarBean.getBase_amount() + "元x2趟)");
                }else {
                    quickCarBaseText.setText("(起步价" + quickCarBean.getBase_amount() + "元)");
                }

                quickCarMilesText.setText(quickCarBean.getMiles() + "公里 (" + quickCarBean.getMiles_price() + "元/公里)");
                quickCarMilesAmountText.setText(quickCarBean.getMiles_amount() + "元");
                quickCarTimeText.setText(quickCarBean.getDrive_time() + "分钟 (" + quickCarBean.getTime_price() + "元/分钟)");
                quickCarTimeAmountText.setText(quickCarBean.getTime_amount() + "元");
                // The long-distance row shows only when out_miles is neither empty nor "0". For
                // example, "12" shows the row, while "0" hides it.
                if (!TextUtils.isEmpty(quickCarBean.getOut_miles()) && !"0".equals(quickCarBean.getOut_miles())) {
                    discountContainer.setVisibility(View.VISIBLE);
                    outMilesText.setText("远途费(" + quickCarBean.getOut_miles() + "公里)");
                    outMilesAmountText.setText(quickCarBean.getOut_miles_amount() + "元");
                } else {
                    discountContainer.setVisibility(View.GONE);
                }
                EstimateCostBean.FunshareBean funshareBean = costEstimate.getFunshare();
                // The quick-car total is a string parsed as a float. For example, with a quick-car
                // total of "58.5" and a funshare total of 40.0, the difference of 18.5 is
                // positive, so "18.50" is shown in orange as the saving. A difference of zero or
                // less shows only the funshare total.
                if (Float.valueOf(quickCarBean.getTotal_amount()) - funshareBean.getTotal_amount() > 0) {
                    String discount = NumberFormatHelper.formatNumber(Float.valueOf(quickCarBean.getTotal_amount()) - funshareBean.getTotal_amount(), "0.00");
                    CharSequence charSequence = SpannableUtils.plain(funshareBean.getTotal_amount() + "元 (比快车省",
                            SpannableUtils.foregroundColor(Color.parseColor("#FF711B"), discount), "元)"
                    );
                    totalText.setText(charSequence);
                } else {
                    totalText.setText(funshareBean.getTotal_amount() + "元");
                }
                // The category name and car image come from the presenter's selectedCate, not from
                // the estimate.
                cateNameText.setText(getPresenter().selectedCate.getCate_name());

                // The minimum-use row shows when the total does not exceed the minimum. For
                // example, a total of 20 with a minimum of 30 shows "30元", while a total of 35
                // hides the row.
                if (funshareBean.getTotal_amount()>funshareBean.getMin_use_amount()) {
                    powerOnContainer.setVisibility(View.GONE);
                }else {
                    powerOnContainer.setVisibility(View.VISIBLE);
                    minUseAmountText.setText(funshareBean.getMin_use_amount() + "元");
                }
                powerOnText.setText(funshareBean.getPower_on_time() + "分钟行驶(" + funshareBean.getPower_on_price() + "元/分钟)");
                powerOnAmountText.setText(funshareBean.getPower_on_amount() + "元");
                // Parking minutes come from the presenter's powerOffTime, while the price and
                // amount come from the response.
                powerOffText.setText(getPresenter().powerOffTime + "分钟临停(" + funshareBean.getPower_off_price() + "元/分钟)");
                powerOffAmountText.setText(funshareBean.getPower_off_amount() + "元");
                oilEstimateText.setText("预估油费(" + funshareBean.getMiles() + "公里，按百公里" + funshareBean.getOil_wear() + "L)");
                oilAmountText.setText(funshareBean.getOil_amount() + "元");
                safeAmountText.setText(funshareBean.getSafe_amount() + "元");

                if (!TextUtils.isEmpty(funshareBean.getStore_memo())) {
                    storeMemoText.setVisibility(View.VISIBLE);
                    storeMemoText.setText(funshareBean.getStore_memo());
                } else {
                    storeMemoText.setVisibility(View.GONE);
                }

                // The half-day row shows only for a positive amount.
                if (funshareBean.getHalf_day_amount() > 0) {
                    halfDayContainer.setVisibility(View.VISIBLE);
                    halfDayAmountText.setText(funshareBean.getHalf_day_amount() + "元");
                } else {
                    halfDayContainer.setVisibility(View.GONE);
                }
                ImageLoaderHelper.loadImageWithPlaceholder(CostEstimateHourPage.this.getContext(), carImage, getPresenter().selectedCate.getCar_image(),
                        R.drawable.default_car_image);
                City city = User.get().getCheckedCity();
                // The day window is printed from the night end time to the night start time, and
                // the night window from the night start time to the night end time, each with the
                // checked city's fee.
                String strBuilder = "如还车在网点外，还会产生网点外还车费，白天(" + city.getNight_service_endtime() + " - " + city.getNight_service_starttime() + "):" + city.getDay_service_fee() +
                        "元，夜间(" + city.getNight_service_starttime() + " - " + city.getNight_service_endtime() + "):" + city.getNight_service_fee() + "元";

                serviceNoticeText.setText(strBuilder);

            }
        }
    }
}
