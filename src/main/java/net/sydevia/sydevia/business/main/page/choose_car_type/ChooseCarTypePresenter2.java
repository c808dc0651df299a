/*
 * Backs the car-type selection page. It loads the car types for the user's checked city into a
 * ViewPager, records the chosen type and its prices on the shared User singleton, and shows the
 * walking distance to the use-car location. It also loads a holiday time window for a time picker,
 * and checks the user's state before opening the order-check page. Page callbacks, the async load
 * callbacks and the location and route callbacks all read and write the User singleton, so User's
 * car-type list must be filled before a page selection can bind anything. initView must run before
 * any location work, because it sets the map controller that the listener add and remove calls
 * use.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.JsonObject;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.car_type.CarTypeReposity;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.OrderStatusPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.checkOrder.CheckOrderPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.dialog.BaseDialog;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChooseCarTypePresenter2 extends OrderStatusPresenter<ChooseCarTypePage> {
    public boolean specify;
    public BaseDialog dialog;
    /**
     * Index of the last selected pager page. onPageSelected updates it, and openCarsTypePage sends
     * it as "position".
     */
    public int currentPosition = 0;
    CarTypeInfoBean carTypeInfo;
    /**
     * Taken from MainActivity in initView. It stays null until initView runs, so
     * locateAndShowDistance and removeLocationListener depend on that call.
     */
    MapController mapController3;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * 选车页面地图定位回调
     */
    private LocationProvider.LocationListener locationCallback;

    public ChooseCarTypePresenter2(ChooseCarTypePage page) {
        super(page);
    }


    /**
     * Builds a fresh adapter on every load, replacing any earlier one. The adapter is attached to
     * the pager before it gets its data, and the 30 px margin separates the pages.
     */
    private void setupCarTypeList(List<CarTypeInfoBean> data) {
        if (getPresenter3().getBinding().adapter != null) {
            getPresenter3().getBinding().adapter = null;
        }
        getPresenter3().getBinding().adapter = new CartypeItemAdapter(getPresenter3().getContext());
        getPresenter3().getBinding().carTypeViewPager.setAdapter(getPresenter3().getBinding().adapter);
        getPresenter3().getBinding().carTypeViewPager.setPageMargin(30);
        getPresenter3().getBinding().adapter.setCarTypes(data);
    }

    /**
     * 定位并显示结果
     */
    void locateAndShowDistance(LatLng target, TextView distanceText) {
        // Unregisters the previous callback first, so repeated calls keep only one listener
        // updating the distance text.
        removeLocationListener();
        locationCallback = new LocationCallback(this, target, distanceText);
        mapController3.addLocationListener(locationCallback);
    }

    public void openCarsTypePage() {
        // When the user mode is 2 and the start time is still 0, a hint toast is shown and nothing
        // opens. checkUserAndProceed uses the same guard.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeResText(getPresenter3().getContext(), R.string.txt_car_type_hint, 0).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        // Opens the full type list with result request code 115 and the current index, so that
        // page can start at the type already shown.
        getPresenter3().getPageStack().pushPageWithResult(getPresenter3(), CarsTypePage.class, 115, bundle, true, null);
        MobclickAgent.onEvent(getPresenter3().getContext(), UmengConstant.specify_car_count);
    }

    public void initView() {
        // The host activity must be MainActivity, or this cast throws ClassCastException.
        mapController3 = ((MainActivity) getPresenter3().getActivity()).getMapHelper();
        // With station detail enabled, an orange underlined "查看" is appended after the pickup
        // address. Without it, only the plain address text is set.
        if (getPresenter3().showStationDetail) {
            CharSequence text = SpannableUtils.plain("取车位置：" + User.get().getSendCarLocation().getAddress(),
                    SpannableUtils.foregroundUnderline(Color.parseColor("#FF711B"), "查看"));
            getPresenter3().getBinding().stationButtonText.setText(text);
        } else {
            getPresenter3().getBinding().stationButtonText.setText("取车位置：" + User.get().getSendCarLocation().getAddress());
        }
        // The car-type load is asynchronous, so the distance lookup below starts without waiting
        // for it.
        loadCarTypes3();
        // 显示距离
        locateAndShowDistance(User.get().getUseCarLocation().getLatLng(), getPresenter3().getBinding().hintText);
    }

    public void loadCarTypes3() {
        getPresenter3().showLoading();
        // Car types are requested by the name of the user's checked city. The result comes back
        // through the callback, not as a return value.
        CarTypeReposity.getInstance().loadCarTypes(User.get().getCheckedCity().getName(), new IDataSource.LoadDataCallback<List<CarTypeInfoBean>>() {
            @Override
            public void onDataLoaded(List<CarTypeInfoBean> data) {
                // The response can arrive after the page is detached. Returning here avoids
                // touching its views and leaves the loading state as it is.
                if (getPresenter3() == null || !getPresenter3().isAdded()) {
                    return;
                }
                getPresenter3().dismissLoading();
                // A null or empty list only dismisses the loading indicator. Any earlier list,
                // binding and selection stay unchanged.
                if (data == null || data.size() <= 0) {
                    return;
                }
                // The list is stored on User before the pager is set up, because onPageSelected
                // reads each type from User's list and not from the adapter.
                User.get().setCarTypeInfoLists(data);
                showCarTypeList();
                setupCarTypeList(data);
                // The first type becomes the default selection and is marked as not specified.
                getPresenter3().getBinding().bindCarType(data.get(0));
                User.get().setSpecify(false);
                User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(data.get(0), false));
                //重置
                getPresenter3().pendingPageIndex = -1;
                getPresenter3().getBinding().tagTypeText.setText("优先车型");
                User.get().setCarTypeName("");
                User.get().setCateName(User.get().getCarTypeInfoLists().get(0).getCate_name());
                // Price fields come from the first type. The half-day price is parsed from a
                // string, so a value that is not a number throws from Float.parseFloat.
                User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(0).getDay_price(), String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_off_price()), String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_on_price()), String.valueOf(User.get().getCarTypeInfoLists().get(0).getActive_info()),
                        Float.parseFloat(User.get().getCarTypeInfoLists().get(0).getHalf_day_price()),
                        User.get().getCarTypeInfoLists().get(0).getAll_day_price(),
                        User.get().getCarTypeInfoLists().get(0).getPrice_per_km(),
                        User.get().getCarTypeInfoLists().get(0).getPower_on_price(),
                        User.get().getCarTypeInfoLists().get(0).getNight_power_off_price(),
                        User.get().getCarTypeInfoLists().get(0).getPrice_type()
                ));
            }

            @Override
            public void onError(int error, String msg) {
                if (getPresenter3() == null || !getPresenter3().isAdded()) {
                    return;
                }
                getPresenter3().dismissLoading();
                MToast.makeText(getPresenter3().getContext(), msg, 0).show();
            }
        });
    }

    /**
     * 加载节假日
     */
    public void loadHolidayTime(final boolean showTimePicker, final int index) {
        // Shows loading. The listener's two branches both dismiss it, but only while the page from
        // getPresenter3() is non-null.
        getPresenter3().showLoading();
        OrderCreator.loadHolidayPlanTime(new OrderCreator.HolidayTimeListener() {
            @Override
            public void onFail(int errorCode, String msg) {
                // Only null is checked here, not isAdded, unlike the car-type load.
                if (getPresenter3() != null) {
                    getPresenter3().dismissLoading();
                    MToast.makeText(getPresenter3().getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess(long beginServerTimeSecond, long endServerTimeSecond,
                                  int firsPickUpTime, String desc, JsonObject otherArgument) {
                if (getPresenter3() != null) {
                    getPresenter3().dismissLoading();
                    // Server times are in seconds and are turned into milliseconds. For example, a
                    // begin of 1,000,000 s becomes 1,000,000,000 ms. An index of 1 moves it a day
                    // later, to 1,086,400,000 ms.
                    long begin = beginServerTimeSecond * 1000;
                    if (index == 1) {
                        begin += 86400000;
                    }
                    // One second is taken off before converting, so an end of 2,000,000 s becomes
                    // 1,999,999,000 ms, and the picker stops just before the server's end second.
                    long end = (endServerTimeSecond - 1) * 1000;
                    // The picker opens only if the page is still added and showTimePicker is true.
                    // Otherwise the call only clears the loading state.
                    if (getPresenter3().isAdded() && showTimePicker) {
                        getPresenter3().getBinding().showTimePicker(begin, end, desc, index, otherArgument);
                    }

                }
            }
        });
    }

    public void checkUserAndProceed() {
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeResText(getPresenter3().getContext(), R.string.txt_car_type_hint, 0).show();
            return;
        }
        requestUserState();
    }

    /**
     * Refreshes the user's state from the server. A local state of 1 opens CheckOrderPage with
     * isTakeCar false, and any other state is passed to the auth dialog instead.
     */
    void requestUserState() {
        getPresenter3().showLoading();
        User.get().getUserState(new User.RequestListener() {
            @Override
            public void onFail(int error, String msg) {
                if (getPresenter3() != null && getPresenter3().isAdded()) {
                    getPresenter3().dismissLoading();
                    MToast.makeText(getPresenter3().getContext(), msg, 0).show();
                }
            }

            @Override
            public void onSuccess() {
                // Results that arrive after the page is detached are ignored, including the
                // loading dismissal.
                if (getPresenter3() != null && getPresenter3().isAdded()) {
                    getPresenter3().dismissLoading();
                    int userState = User.get().getLocalUserState();
                    if (userState != 1) {
                        UserHelper.showAuthDialogSimple(getPresenter3(), userState);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isTakeCar", false);
                        getPresenter3().getPageStack().pushPage(getPresenter3(), CheckOrderPage.class, bundle);
                    }
                }
            }
        });
    }


    /**
     * Nothing happens if no callback was ever registered. The field is not cleared, so it still
     * holds the last callback after removal.
     */
    void removeLocationListener() {
        if (locationCallback != null) {
            mapController3.removeLocationListener(locationCallback);
        }
    }

    /**
     * A static nested class, so it reaches the presenter and the target view only through the
     * explicit references it holds.
     */
    static class LocationCallback implements LocationProvider.LocationListener {
        final ChooseCarTypePresenter2 presenter;
        final LatLng latLng;
        final TextView distanceText;

        LocationCallback(ChooseCarTypePresenter2 presenter, LatLng latLng, TextView distanceText) {
            this.presenter = presenter;
            this.latLng = latLng;
            this.distanceText = distanceText;
        }

        @Override
        public void onLocation(int state, Location location) {
            // Only state 0 is handled. Other states leave the distance text unchanged.
            if (state == 0) {
                if (latLng != null) {
                    // Outside the located city, the listener stops future updates, but this update
                    // still computes and shows a distance.
                    if (!UserHelper.isInLocationCity()){//定位不在定位城市，取消定位回调
                        presenter.removeLocationListener();
                    }
                    // The straight-line distance uses User's latest LatLng, not the Location
                    // passed in. The location only triggers the update.
                    double calculateDistance = RouteHelper.calculateDistance(User.get().getLatestLatlng(), latLng);
                    // A distance of 0 or less writes no text.
                    if (calculateDistance > 0) {
                        // Below 10000, the shown value comes from the walking route's distance,
                        // not from the straight-line figure.
                        if (calculateDistance < 10000) {
                            presenter.mapController3
                                    .calculateWalkRoute(User.get().getLatestLatlng(),
                                            latLng,
                                            true,
                                            new DistanceCallback(this));
                        } else {
                            // 10001 is past the 10000 cutoff, so setDistanceText takes its ">10km"
                            // branch without a walk route; the duration is not used in the text.
                            presenter.setDistanceText(10001, 61, distanceText);
                        }
                    }
                }
            }
        }

        /**
         * Delivers the walk-route result back to the presenter and the TextView captured by the
         * location callback.
         */
        static class DistanceCallback implements WalkRouteCallback {
            final LocationCallback locationCallback;

            DistanceCallback(LocationCallback locationCallback) {
                this.locationCallback = locationCallback;
            }

            @Override
            public void onRouteResult(int state, int distance, int duration) {
                // A failed route (state not 0) leaves the previous text in place.
                if (state == 0) {
                    locationCallback.presenter.setDistanceText(distance, duration, locationCallback.distanceText);
                }
            }
        }
    }

    /**
     * Swaps the placeholder car image for the pager and shows the send-time intro. The car-type
     * load calls it once data arrives.
     */
    public void showCarTypeList() {
        getPresenter3().getBinding().carTypeImage.setVisibility(View.GONE);
        getPresenter3().getBinding().carTypeViewPager.setVisibility(View.VISIBLE);
        getPresenter3().getBinding().sendTimeIntroText.setVisibility(View.VISIBLE);
    }

    /**
     * Examples: 850 shows "850m", 1500 shows "1.50km" (1500/1000f formatted to two decimals), and
     * 10000 or more shows ">10km". The duration is not used. The default locale sets the decimal
     * separator.
     */
    public void setDistanceText(int distance, int duration, TextView distanceText) {
        if (distanceText != null) {
            if (distance < 10000) {
                if (distance >= 1000) {
                    distanceText.setText(String.format("%.2f", distance / 1000f) + "km");
                } else {
                    distanceText.setText(distance + "m");
                }
            } else {
                distanceText.setText(">10km");
            }
        }
    }

    /**
     * Each call adds another listener to the pager, so calling it twice makes every selection run
     * twice.
     */
    public void setupPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The analytics event and the position update happen even if the bounds check
                // below returns early.
                UmengConstant.umPoint(getPresenter3().getContext(), "G004");
                currentPosition = position;
                // Guards against selection events before the car-type list is loaded or beyond its
                // end.
                if (User.get().getCarTypeInfoLists() == null || position >= User.get().getCarTypeInfoLists().size()) {
                    return;
                }
                //数据绑定
                getPresenter3().getBinding().bindCarType(User.get().getCarTypeInfoLists().get(position));

                //选中使用车型信息
                User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(User.get().getCarTypeInfoLists().get(position), false));
                // These User updates repeat the first-type defaults from loadCarTypes3, applied to
                // the selected index.
                User.get().setCateName(User.get().getCarTypeInfoLists().get(position).getCate_name());
                User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(position).getDay_price(), String.valueOf(User.get().getCarTypeInfoLists().get(position).getPower_off_price()), String.valueOf(User.get().getCarTypeInfoLists().get(position).getPower_on_price()), String.valueOf(User.get().getCarTypeInfoLists().get(position).getActive_info()),
                        Float.parseFloat(User.get().getCarTypeInfoLists().get(position).getHalf_day_price()),
                        User.get().getCarTypeInfoLists().get(position).getAll_day_price(),
                        User.get().getCarTypeInfoLists().get(position).getPrice_per_km(),
                        User.get().getCarTypeInfoLists().get(position).getPower_on_price(),
                        User.get().getCarTypeInfoLists().get(position).getNight_power_off_price(),
                        User.get().getCarTypeInfoLists().get(position).getPrice_type()
                ));
                // An is_show of 0 disables confirmation for this type. Any other value enables it.
                if (User.get().getCarTypeInfoLists().get(position).getIs_show() == 0) {
                    //没有车
                    getPresenter3().getBinding().confirm_button.setEnabled(false);
                } else {
                    getPresenter3().getBinding().confirm_button.setEnabled(true);
                }
                // 未指定车型时重置为优先车型
                if (getPresenter3().pendingPageIndex == -1) {
                    getPresenter3().getBinding().tagTypeText.setText("优先车型");
                    User.get().setCarTypeName("");
                }
                // Always reset afterward, so only the first selection after setting an index keeps
                // the specified tag. Later swipes fall back to "优先车型".
                getPresenter3().pendingPageIndex = -1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // The listener is added after the first adapter setup and is never removed in this code.
        getPresenter3().getBinding().carTypeViewPager.addOnPageChangeListener(pageChangeListener);
    }
}
