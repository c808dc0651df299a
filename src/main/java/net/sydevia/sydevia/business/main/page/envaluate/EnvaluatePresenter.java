/*
 * Drives a trip cost-estimate page: it adds waypoint rows, lets the user pick a start time and a
 * return time, checks the inputs, plans a driving route with the AMap route search, sends the
 * route's distances and times to a price request, and shows the total with a fee breakdown. The
 * flow runs submit, then searchDriveRoute, then requestEnvaluatePrice, then showCostDetail, with
 * each asynchronous step calling onLeave before it starts and onEnter when a result or failure
 * returns. The picked times go into the User singleton and into this presenter's fields.
 * showEndTimePicker depends on maxEndTime, which only a successful showStartTimePicker load sets.
 */
package net.sydevia.sydevia.business.main.page.envaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.widget.RouteView;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.AmountBudgetBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class EnvaluatePresenter extends BasePresenter<EnvaluatePage> {

    /**
     * Set only when the matching picker reports a choice; showCostDetail counts parked time only
     * when both are non-null.
     */
    private String startTimeText, endTimeText;


    public EnvaluatePresenter(EnvaluatePage page) {
        super(page);
    }

    /**
     * Each row is keyed by its own hashCode in the page's routeViews map, and that same key is
     * reused to delete the row and to match search results back to it.
     */
    public void addRouteView() {
        final RouteView routeView = new RouteView(getPage().getContext());
        getPage().routeViews.put(routeView.hashCode(), routeView);
        routeView.setDeleteRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                // Removes the row from both the container and the map so searchDriveRoute no
                // longer finds it as a waypoint.
                getPage().getBinding().routeContainer.removeView(routeView);
                getPage().routeViews.delete(routeView.hashCode());
            }
        });
        routeView.setRouteListener(new User.ResuletListener() {
            @Override
            public void onResult() {
                Bundle bundle = new Bundle();
                // The row's key travels to the search page under "search_code", and request code
                // 112 lets the page route the returned place back to this row.
                bundle.putInt("search_code", routeView.hashCode());
                getPage().getPresenter().getPage().getPageStack().openPageForResult((BasePage) getPage().getPresenter().getPage(), SearchInputPage.class, 112, bundle, true, null);
            }
        });
        getPage().getBinding().routeContainer.addView(routeView);
    }


    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. The start check
     * reads the User's use-car location, while the route search later uses the page's startPoint.
     */
    public void submit() {
        if (User.get().getUseCarLocation() == null || TextUtils.isEmpty(User.get().getUseCarLocation().getAddress())
                || getPage().destinationPoint == null) {
            MToast.makeTextFromString(getPage().getContext(), "请输入起点或终点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getPage().getBinding().carTypeText.getText().toString().trim())) {
            MToast.makeTextFromString(getPage().getContext(), "请选择车型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getPage().getBinding().timeText.getText().toString().trim())) {
            MToast.makeTextFromString(getPage().getContext(), "请选择用车时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getPage().getBinding().cancelText.getText().toString().trim())) {
            MToast.makeTextFromString(getPage().getContext(), "请选择还车时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Paired with onEnter in the route-failure branch and in both price callbacks.
        getPage().onLeave();
        MobclickAgent.onEvent(getPage().getContext(), UmengConstant.envaluate_commint);

        searchDriveRoute(new RouteSearch.FromAndTo(getPage().startPoint, getPage().destinationPoint));


    }

    /**
     * When mode is non-zero the brand list is refreshed and the car type stays selectable. When
     * mode is 0, a car already selected fixes the brand and locks the field.
     */
    public void initCarAndLocation() {
        if (User.get().getUseCarLocation() != null && !TextUtils.isEmpty(User.get().getUseCarLocation().getAddress())) {
            getPage().getBinding().startText.setText(User.get().getUseCarLocation().getAddress());
        }
        if (User.get().getMode() != 0) {
            getPage().getBinding().refreshCarBrand();
            getPage().getBinding().carTypeText.setEnabled(true);
        } else {
            if (User.get().getSeclectCar() != null) {
                getPage().getBinding().carTypeText.setText(User.get().getSeclectCar().getBrand());
                getPage().getBinding().carTypeText.setEnabled(false);
            }
        }


    }

    /**
     * Latest start time in milliseconds from the last successful plan-time load. It stays 0 until
     * that load succeeds.
     */
    long maxEndTime;

    /**
     * Passing isShow as false still reloads the window and updates maxEndTime without opening the
     * picker.
     */
    public void showStartTimePicker(boolean isShow) {
        getPage().onLeave();
        OrderCreator.loadPlanTime(new OrderCreator.PlanTimeListener() {
            @Override
            public void onFail(int code, String msg) {
                // The callback may arrive after the page is gone, so it does nothing in that case.
                if (getPage() == null) return;
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(long startTime, long endTime, int type, String toaast) {
                if (getPage() == null) return;
                getPage().onEnter();
                // The server gives seconds and the picker takes milliseconds. An endTime of 1000 s
                // gives a maxEndTime of 999000 ms, one second before the window closes.
                long pickerStartTime = startTime * 1000;
                maxEndTime = (endTime - 1) * 1000;
                if (getPage().isAdded() && isShow) {
                    getPage().showTimePicker(pickerStartTime, maxEndTime, toaast, new User.CallResultListener() {
                        @Override
                        public void onResult(long timeMillis, String timeText) {
                            getPage().getBinding().timeText.setText(timeText);
                            startTimeText = timeText;
                            User.get().setStartTime(timeMillis);
                            User.get().setPickerTime(timeText);
                        }
                    });
                }
            }
        });
    }

    public void showEndTimePicker() {
        if (TextUtils.isEmpty(getPage().getBinding().timeText.getText().toString().trim())) {
            MToast.makeTextFromString(getPage().getContext(), "请先选择用车时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The return time can fall from the chosen start up to seven days past maxEndTime. The int
        // product 604,800,000 ms fits in an int before it is widened to long.
        getPage().showTimePicker(User.get().getStarttime(), maxEndTime + 1000 * 60 * 60 * 24 * 7, User.get().getPickerTitle(), new User.CallResultListener() {
            @Override
            public void onResult(long timeMillis, String timeText) {
                User.get().setEndTime(timeMillis);
                getPage().getBinding().cancelText.setText(timeText);
                endTimeText = timeText;
            }
        });
    }

    /**
     * Waypoints are gathered in the container's on-screen order. Each child is looked up by its
     * hashCode, so children that are not registered rows return null and are skipped.
     */
    private void searchDriveRoute(RouteSearch.FromAndTo fromAndTo) {
        RouteSearch routeSearch = new RouteSearch(getPage().getContext());
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        if (getPage().routeViews != null) {
            RouteView routeView;
            for (int i = 0; i < getPage().getBinding().routeContainer.getChildCount(); i++) {
                routeView = getPage().routeViews.get(getPage().getBinding().routeContainer.getChildAt(i).hashCode());
                if (routeView != null) {
                    points.add(new LatLonPoint(routeView.getLatLng().latitude, routeView.getLatLng().longitude));
                }
            }
        }

        // Uses the default single driving strategy with no avoid areas and an empty avoid-road
        // string.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, points, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int code) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                if (result != null && result.getPaths() != null) {
                    // The straight-line distance in meters from the use-car location to the
                    // destination is sent to pricing alongside the routed distance.
                    float lineDistance = AMapUtils.calculateLineDistance(User.get().getUseCarLocation().getLatLng()
                            , new LatLng(getPage().destinationPoint.getLatitude(), getPage().destinationPoint.getLongitude()));
                    // Only the first planned path is priced.
                    if (!result.getPaths().isEmpty() && result.getPaths().get(0) != null) {
                        long driverTime = result.getPaths().get(0).getDuration();
                        requestEnvaluatePrice(result.getPaths().get(0).getDistance(), lineDistance, driverTime);
                        return;
                    }
                }
                // Reached when there is no result, no paths, an empty path list or a null first
                // path, so the page leaves its waiting state here as well.
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), "路线规划失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int code) {

            }
        });
    }

    /**
     * Times are sent in seconds and distances in kilometers, so 12345 m becomes "12.345".
     * drive_time is the path duration in seconds.
     */
    private void requestEnvaluatePrice(float distance, float lineDistance, long driverTime) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("use_time", String.valueOf(User.get().getStarttime() / 1000));
        paramsMap.put("return_time", String.valueOf(User.get().getEndTime() / 1000));
        paramsMap.put("brand_cate", "");
        paramsMap.put("car_brand", User.get().getCheckedCarInfoBean().getCar_brand());
        paramsMap.put("city", User.get().getCheckedCity().getName());
        paramsMap.put("total_miles", String.valueOf(distance / 1000));
        paramsMap.put("miles", String.valueOf(lineDistance / 1000));
        paramsMap.put("drive_time", String.valueOf(driverTime));
        User.get().getEnvaluatePrice(paramsMap, new User.ResultObjectListener() {
            @Override
            public void onResult(Object object) {
                if (getPage() == null) return;
                AmountBudgetBean bean = (AmountBudgetBean) object;
                getPage().onEnter();
                double oilAmount = bean.getOil_amount();
                double oilNum = bean.getOil_num();
                double selfMinAmount = bean.getSelf_min_amount();
                double sendMinAmount = bean.getSend_min_amount();
                double nightServiceFee = bean.getNight_service_fee();
                double daySerrviceFee = bean.getDay_service_fee();
                double remoteFee = bean.getRemote_car_distance();
                // The return value of showCostDetail is ignored, so the header shows the server's
                // total_amount instead.
                showCostDetail(driverTime, nightServiceFee, daySerrviceFee, remoteFee, oilAmount, oilNum, selfMinAmount, sendMinAmount);
                double totalPrice = bean.getTotal_amount();
                // The pattern "#.00" always gives two decimals, so 123.4 shows as "¥123.40元".
                getPage().getBinding().headerText.setText("¥" + CommonUtils.formatDouble("#.00", totalPrice) + "元");
            }

            @Override
            public void onFail(int code, String msg) {
                if (getPage() == null) return;
                getPage().onEnter();
                MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Writes the time and fuel breakdown and the rules hint into the page, and returns a local
     * cost. Nothing is written when no car is checked, and 0 is returned then.
     */
    private double showCostDetail(long driverTime, double nightServiceFee, double daySerrviceFee, double remoteFee,
                                  double oilAmount, double oiilNum, double selfMinAmount, double sendMinAmount) {
        double cost = 0;
        if (User.get().getCheckedCarInfoBean() != null) {
            long offTime = 0;
            // Parked time: the booked rental span minus the estimated driving time
            if (startTimeText != null && endTimeText != null) {
                // The millisecond span becomes seconds before the drive seconds are taken off. A
                // 10:00 to 12:00 booking with a 1800 s drive gives 7200 − 1800 = 5400 s of
                // parking.
                offTime = (User.get().getEndTime() - User.get().getStarttime()) / 1000 - driverTime;
            }
            // Driving minutes use integer division, so 1799 s counts as 29 minutes, while parked
            // minutes keep fractions and a negative offTime counts as 0. For example, 1800 s at
            // 0.5 per minute plus 5400 s at 0.1 per minute gives 15 + 9 = 24.
            cost = (double) (driverTime / 60) * User.get().getCheckedCarInfoBean().getPrice_per_money() + (offTime > 0 ? offTime : 0) / 60.0 * User.get().getCheckedCarInfoBean().getPower_off_price();
            StringBuilder builder = new StringBuilder();
            builder.append("注:" + driverTime / 60 + "分钟(预估路线行驶时长) * " +
                    User.get().getCheckedCarInfoBean().getPrice_per_money() + "元/分钟");
            // The parking line appears only when the power-off price and the parked time are both
            // positive.
            if (User.get().getCheckedCarInfoBean().getPower_off_price() > 0 && offTime > 0) {
                builder.append("\n     " + offTime / 60 + "分钟(预估临时停车时长) * " +
                        User.get().getCheckedCarInfoBean().getPower_off_price() + "元/分钟");
            }
            if (oilAmount > 0) {
                builder.append("\n     " + "油耗" + oiilNum + "L, " + " 油费" + oilAmount + "元");
            }

            getPage().getBinding().feeText.setText(builder.toString());

            City city = User.get().getCheckedCity();
            // The day window is the night window reversed. Night hours of 22:00 to 06:00 give a
            // day label of "06:00-22:00".
            String dayTime = city.getNight_service_endtime() + "-" + city.getNight_service_starttime();
            String nightTime = city.getNight_service_starttime() + "-" + city.getNight_service_endtime();
            double day = daySerrviceFee;
            double night = nightServiceFee;
            String dayText = "日间(" + dayTime + "): " + day + "元，";
            String nightText = "夜间(" + nightTime + "): " + night + "元";

            // Only the first insurance entry supplies the hourly damage-waiver rate and the daily
            // cap, and "0" is shown when the list is null.
            String insuran = User.get().getInsurances() == null ? "0" : ((Insurance) User.get().getInsurances().get(0)).getMoney() + "";
            String topInsuran = User.get().getInsurances() == null ? "0" : ((Insurance) User.get().getInsurances().get(0)).getTop_money() + "";
            String hint = "1、若在网点外还车需收取相应网点外还车费，" + dayText + nightText + ";\n" +
                    "2、若购买车损免赔" + insuran + "元/小时，日租" + topInsuran + "元/天;\n" +
                    "3、自取最低消费" + selfMinAmount + "元," + "送车最低消费" + sendMinAmount + "元 \n" +
                    "4、行驶时长是根据车辆正常行驶做出的预估，最终以实际行驶为准";
            getPage().getBinding().hintText.setText(hint);

        }
        return cost;
    }


}
