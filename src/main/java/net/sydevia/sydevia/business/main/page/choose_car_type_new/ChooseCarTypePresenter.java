/*
 * Drives the car-type selection panel and keeps the shared User singleton in step with what the
 * user picks. init takes the map controller from the hosting MainActivity, loads car types for the
 * checked city and starts a location listener that shows walking distance and time to the send-car
 * location. After a load, the first type is preselected with its prices. The ViewPager listener
 * rewrites the checked car, category and price on every swipe. Other entry points open the
 * car-types page for a result, load holiday plan times for a time picker, and open the order-check
 * page after an auth check. The two page openings are blocked in mode 2 while no rent start time
 * is set.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.JsonObject;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.car_type.CarTypeReposity;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.checkOrder.CheckOrderPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.dialog.BaseDialog;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.map.MapManager.WalkRouteCallback;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChooseCarTypePresenter extends BaseToggleController<ChooseCarTypePanel> {
    /**
     * Pager position of the type shown last, written by onPageSelected and sent to CarsTypePage as
     * "position" so that page starts on the same type.
     */
    public int selectedIndex = 0;
    public boolean specifyEnabled;
    public BaseDialog loadingDialog;

    public ChooseCarTypePresenter(ChooseCarTypePanel presenter) {
        super(presenter);
    }

    /**
     * Set only in init and used by every location and walk-route call, so init must run before
     * listenForLocation or removeLocationListener is called.
     */
    private MapController mapController;
    private LocationProvider.LocationListener locationListener;

    /**
     * Only one listener is kept: any earlier one is unregistered first. On each good fix, the
     * straight-line distance from the user's latest position to target decides the path. Below
     * 10000 a walking route is searched and its distance and duration are shown. At 10000 or more,
     * fixed values are shown instead.
     */
    void listenForLocation(final LatLng target) {
        removeLocationListener();
        locationListener = new LocationProvider.LocationListener() {
            @Override
            public void onLocation(int errCode, Location location) {
                if (errCode == 0 && target != null) {
                    // Outside the location city the listener unregisters itself, but this fix is
                    // still processed below, so the label is filled once and then no longer
                    // follows the user.
                    if (!UserHelper.isInLocationCity()) {
                        removeLocationListener();
                    }
                    double directLine = RouteHelper.calculateDistance(User.get().getLatestLatlng()
                            , target);
                    // A distance of zero or less leaves the label as it was.
                    if (directLine > 0) {
                        if (directLine < 10000) {
                            mapController.searchWalkRoute(User.get().getLatestLatlng(), target, true,
                                    new WalkRouteCallback() {
                                        @Override
                                        public void onRouteResult(int errCode, int distance, int duration) {
                                            if (errCode == 0) {
                                                setMapCenter(distance, duration);
                                            }
                                        }
                                    });
                        } else {
                            // too far to walk: show values beyond the walking range
                            setMapCenter(10001, 3601);
                        }
                    }
                }
            }
        };
        mapController.addLocationListener(locationListener);
    }

    /**
     * In mode 2 with a start time of 0, only a toast is shown and nothing opens. Otherwise
     * CarsTypePage opens for a result, carrying the current selectedIndex, and an analytics event
     * is logged.
     */
    public void openCarTypesPage() {
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeTextFromResource(getPresenter().getParentPage().getContext(),
                    R.string.start_rent_time_null, 0).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", selectedIndex);
        getPresenter().getParentPage().getPageStack().openPageForResult(getPresenter().getParentPage(),
                CarsTypePage.class, 115, bundle, true, null);
        MobclickAgent.onEvent(getPresenter().getParentPage().getContext(), UmengConstant.specify_car_count);
    }

    public void init() {
        // Must come before listenForLocation, which registers its listener through this
        // controller.
        mapController = ((MainActivity) getPresenter().getParentPage().getActivity()).getMapHelper();
        loadCarTypes4();
        listenForLocation(User.get().getSendCarLocation().getLatLng());
    }

    /**
     * onLeave here is paired with onEnter in both callbacks. If the page has been detached, the
     * success path returns before onEnter.
     */
    public void loadCarTypes4() {
        getPresenter().getParentPage().onLeave();
        CarTypeReposity.getInstance().loadCarTypes(User.get().getCheckedCity().getName(), new IDataSource.LoadDataCallback<List<CarTypeInfoBean>>() {
            @Override
            public void onDataLoaded(List<CarTypeInfoBean> data) {
                if (getPresenter().getParentPage() == null) {
                    return;
                }
                getPresenter().getParentPage().onEnter();
                // A null or empty list only calls onEnter, so the earlier types and selection on
                // User stay in place.
                if (data != null && data.size() > 0) {
                    // Must be stored before refreshCarTypeView, which reads entry 0 back from
                    // User.
                    User.get().setCarTypeInfoLists(data);
                    refreshCarTypeView();
                    getPresenter().getBinding().bindCarTypes(data);
                    User.get().setSpecify(false);
                    User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(data.get(0), false));
                    // -1 makes the next onPageSelected highlight its panel and clear the car type
                    // name.
                    getPresenter().selectIndex = -1;
                    User.get().setCarTypeName("");
                    User.get().setCateName(User.get().getCarTypeInfoLists().get(0).getCate_name());
                    // Prices come from entry 0 to match the preselected car. Float.parseFloat
                    // throws NumberFormatException when the half-day price is not numeric text.
                    User.get().setCarTypePrice(new CarPriceInfo(
                            User.get().getCarTypeInfoLists().get(0).getDay_price(),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_off_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_on_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getActive_info()),
                            Float.parseFloat((User.get().getCarTypeInfoLists().get(0)).getHalf_day_price()),
                            User.get().getCarTypeInfoLists().get(0).getAll_day_price(),
                            User.get().getCarTypeInfoLists().get(0).getPrice_per_km(),
                            User.get().getCarTypeInfoLists().get(0).getPower_on_price(),
                            User.get().getCarTypeInfoLists().get(0).getNight_power_off_price(),
                            User.get().getCarTypeInfoLists().get(0).getPrice_type()
                    ));
                }
            }

            @Override
            public void onError(int errCode, String errInfo) {
                if (getPresenter().getParentPage() != null) {
                    getPresenter().getParentPage().onEnter();
                    MToast.makeTextFromString(getPresenter().getParentPage().getContext(),
                            errInfo, 0).show();
                }
            }
        });
    }

    /**
     * Bounds arrive in seconds and are turned into milliseconds for the picker. For example,
     * minTime 1000 and maxTime 5000 with type 1 become 1,000,000 + 86,400,000 = 87,400,000 and
     * (5000 − 1) × 1000 = 4,999,000.
     */
    public void loadHolidayTime(boolean isShowCarType, final int type) {
        getPresenter().getParentPage().onLeave();
        OrderCreator.loadHolidayPlanTime(new OrderCreator.HolidayTimeListener() {
            @Override
            public void onFail(int errCode, String message) {
                if (getPresenter().getParentPage() != null) {
                    getPresenter().getParentPage().onEnter();
                    MToast.makeTextFromString(getPresenter().getParentPage().getContext(),
                            message, 0).show();
                }
            }

            @Override
            public void onSuccess(long minTime, long maxTime, int free_minutes, String desc
                    , JsonObject jsonObject) {
                if (getPresenter().getParentPage() != null) {
                    getPresenter().getParentPage().onEnter();
                    minTime *= 1000L;
                    // Type 1 moves the earliest selectable time one day later.
                    if (type == 1) {
                        minTime += 24 * 60 * 60 * 1000L;
                    }
                    //last_time减去一秒
                    maxTime -= 1;
                    // The second is taken off before scaling, so the upper bound ends one full
                    // second before the server's last time.
                    maxTime *= 1000L;
                    // The picker is shown only while the page is still attached and isShowCarType
                    // is true. Otherwise only the loading state ends.
                    if (getPresenter().getParentPage().isAdded()) {
                        if (isShowCarType)
                            getPresenter().getBinding().showTimePicker(minTime, maxTime, desc, type, jsonObject);
                    }
                }
            }
        });
    }

    /**
     * Uses the same mode-2 start-time guard as openCarTypesPage before moving on.
     */
    public void checkOrder() {
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeTextFromResource(getPresenter().getParentPage().getContext(),
                    R.string.start_rent_time_null, 0).show();
            return;
        }
        goToCheckOrder();

    }

    /**
     * CheckOrderPage opens with isTakeCar false only if the auth check runs the callback, which
     * also clears the panel's hasPendingSelect.
     */
    void goToCheckOrder() {
        getPresenter().getParentPage().onLeave();
        UserHelper.checkAuthAndRun(getPresenter().getParentPage(), "", new VoidCallback() {
            @Override
            public void onTrigger() {
                Bundle args = new Bundle();
                args.putBoolean("isTakeCar", false);
                getPresenter().getParentPage().getPageStack().openPage(
                        getPresenter().getParentPage(), CheckOrderPage.class, args);
                getPresenter().hasPendingSelect = false;
            }
        });
    }

    void removeLocationListener() {
        // The null check covers calls made before any listener was created.
        if (locationListener != null) {
            mapController.removeLocationListener(locationListener);
        }
    }

    /**
     * Shows the pager and enables submit from entry 0's is_show: 0 disables it, any other value
     * enables it.
     */
    public void refreshCarTypeView() {
        getPresenter().getBinding().carTypePager.setVisibility(View.VISIBLE);
        if (User.get().getCarTypeInfoLists().get(0).getIs_show() == 0) {
            getPresenter().getBinding().submitButton.setEnabled(false);
        } else {
            getPresenter().getBinding().submitButton.setEnabled(true);
        }
    }

    /**
     * Sends the raw route numbers through StringFormatUtils to get the text for the walk-arrival
     * label.
     */
    public void setMapCenter(int distance, int duration) {
        getPresenter().getBinding().setWalkArrival(StringFormatUtils.formatDistanceShort(distance),
                StringFormatUtils.formatDurationMinutes(duration));
    }

    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Each call adds a new listener to the pager. On every page change it logs an event, stores
     * the index, and copies that type's car, category and prices onto User.
     */
    public void setupPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                UmengConstant.umPoint(getPresenter().getParentPage().getContext(),
                        "G203");
                selectedIndex = i;
                if (User.get().getCarTypeInfoLists() != null) {
                    // Positions past the end of the loaded list change only selectedIndex.
                    if (i < User.get().getCarTypeInfoLists().size()) {
                        User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(
                                User.get().getCarTypeInfoLists().get(i), false));
                        User.get().setCateName(User.get().getCarTypeInfoLists().get(i).getCate_name());
                        User.get().setCarTypePrice(new CarPriceInfo(
                                User.get().getCarTypeInfoLists().get(i).getDay_price(),
                                String.valueOf(User.get().getCarTypeInfoLists().get(i).getPower_off_price()),
                                String.valueOf(User.get().getCarTypeInfoLists().get(i).getPower_on_price()),
                                String.valueOf(User.get().getCarTypeInfoLists().get(i).getActive_info()),
                                Float.parseFloat((User.get().getCarTypeInfoLists().get(i)).getHalf_day_price()),
                                User.get().getCarTypeInfoLists().get(i).getAll_day_price(),
                                User.get().getCarTypeInfoLists().get(i).getPrice_per_km(),
                                User.get().getCarTypeInfoLists().get(i).getPower_on_price(),
                                User.get().getCarTypeInfoLists().get(i).getNight_power_off_price(),
                                User.get().getCarTypeInfoLists().get(i).getPrice_type()
                        ));
                        if (User.get().getCarTypeInfoLists().get(i).getIs_show() == 0) {      //当前车型后台已将下架
                            getPresenter().getBinding().submitButton.setEnabled(false);
                        } else {
                            getPresenter().getBinding().submitButton.setEnabled(true);
                        }
                        // The panel is highlighted and the name cleared only when selectIndex is
                        // -1. It is then reset to -1 in every case, so any other value set
                        // elsewhere skips this step for exactly one page change.
                        if (getPresenter().selectIndex == -1) {
                            getPresenter().getBinding().selectPanel(i);
                            User.get().setCarTypeName("");
                        }
                        getPresenter().selectIndex = -1;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        getPresenter().getBinding().carTypePager.addOnPageChangeListener(pageChangeListener);
    }
}
