/*
 * Drives a car-type selection page by loading the checked city's car types into the shared User
 * singleton, keeping the selected type and its price in step with a ViewPager, and showing walking
 * distance to the pickup point from location fixes. init must run first, because it fetches
 * mapController2, which every location method uses, and then starts the type load and the location
 * check. A successful load makes the first type the default. Each later pager selection overwrites
 * the same User fields for its index, and ordering passes the booking-time check, then a server
 * user-state check, before CheckOrderPage opens.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChooseCarTypePresenter extends OrderStatusPresenter<ChooseCarTypeNewPage> {
    /**
     * Kept so that stopLocationListener can detach the previous listener before startLocationCheck
     * registers a new one.
     */
    private LocationProvider.LocationListener locationCallback;
    public BaseDialog dialog;
    public boolean specifyFlag;
    /**
     * Null until init runs, so startLocationCheck and stopLocationListener depend on init having
     * been called.
     */
    private MapController mapController2;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Index of the last page selected in the pager, handed to CarsTypePage as "position". It
     * starts at 0 to match the first-type default set in loadCarTypes2.
     */
    public int selectedPosition = 0;


    public ChooseCarTypePresenter(ChooseCarTypeNewPage page) {
        super(page);

    }

    /**
     * On each successful fix it measures from the user's latest position to the target. Below
     * 10000 it asks for a walking route and shows that route's distance and duration. At 10000 or
     * more it skips the route request and shows fixed values. A distance of 0 or less shows
     * nothing.
     */
    void startLocationCheck(final LatLng target) {
        stopLocationListener();
        locationCallback = new LocationProvider.LocationListener() {
            @Override
            public void onLocation(int code, Location location) {
                if (code == 0 && target != null) {
                    // When the user is outside the located city, the listener is removed, but this
                    // fix is still processed; only later fixes stop arriving.
                    if (!UserHelper.isInLocationCity())
                        stopLocationListener();
                    double distance = RouteHelper.calculateDistance(User.get().getLatestLatlng(), target);
                    if (distance > 0) {
                        if (distance < 10000) {
                            mapController2.calculateWalkRoute(
                                    User.get().getLatestLatlng(), target, true,
                                    new WalkRouteCallback() {
                                        @Override
                                        public void onRouteResult(int code, int distance, int duration) {
                                            // These distance and duration values come from the
                                            // route and shadow the outer ones; a non-zero code
                                            // leaves the displayed walk info unchanged.
                                            if (code == 0) moveMapTo(distance, duration);
                                        }
                                    });
                        } else {
                            // Fixed values for far targets, so no route request is made for them.
                            moveMapTo(10001, 61);
                        }
                    }
                }
            }
        };
        mapController2.addLocationListener(locationCallback);
    }

    public void openCarsTypePage() {
        // Mode 2 with no start time (0) is refused with a toast instead of opening the type list;
        // checkUserStateBeforeOrder applies the same check.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeTextFromResource(getPage().getContext(), R.string.order_book_time_invlid_agin_select, Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("position", selectedPosition);
            // Request code 115 identifies the result when CarsTypePage returns, and the bundle
            // lets that page open at the current type.
            getPage().getPageStack().openPageForResult(getPage(), CarsTypePage.class, 115, bundle, true, null);
            MobclickAgent.onEvent(getPage().getContext(), UmengConstant.specify_car_count);
        }
    }

    public void init() {
        // Must come before startLocationCheck, which calls addLocationListener on this controller.
        mapController2 = ((MainActivity) getPage().getActivity()).getMapHelper();
        loadCarTypes2();
        startLocationCheck(User.get().getSendCarLocation().getLatLng());

    }

    public void loadCarTypes2() {
        getPage().showProgressDialog();
        CarTypeReposity.getInstance().loadCarTypes(User.get().getCheckedCity().getName(), new IDataSource.LoadDataCallback<List<CarTypeInfoBean>>() {
            @Override
            public void onDataLoaded(List<CarTypeInfoBean> response) {
                // The load may finish after the page is detached; returning early then avoids
                // touching views, and the progress dialog is not hidden.
                if (getPage() == null || !getPage().isAdded()) {
                    return;
                }
                getPage().hideProgressDialog();
                // A null or empty list only hides the progress dialog and leaves the previous
                // selection in User as it was.
                if (response != null && response.size() > 0) {
                    // Stored first because updateBookButton reads element 0 from User rather than
                    // from the response.
                    User.get().setCarTypeInfoLists(response);
                    updateBookButton();
                    ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).bindCarTypes(response);
                    User.get().setSpecify(false);
                    // Defaults the selection to the first type, matching pager position 0.
                    // Resetting pendingIndex to -1 lets the next page selection select its panel.
                    User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(response.get(0), false));
                    getPage().pendingIndex = -1;
                    User.get().setCarTypeName("");
                    User.get().setCateName(User.get().getCarTypeInfoLists().get(0).getCate_name());
                    // Float.parseFloat throws a NumberFormatException if the half-day price string
                    // is not numeric; the same holds in onPageSelected.
                    User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(0).getDay_price(), String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_off_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_on_price()), String.valueOf(User.get().getCarTypeInfoLists().get(0).getActive_info()), Float.parseFloat(User.get().getCarTypeInfoLists().get(0).getHalf_day_price()), User.get().getCarTypeInfoLists().get(0).getAll_day_price(), User.get().getCarTypeInfoLists().get(0).getPrice_per_km(), User.get().getCarTypeInfoLists().get(0).getPower_on_price(), User.get().getCarTypeInfoLists().get(0).getNight_power_off_price(), User.get().getCarTypeInfoLists().get(0).getPrice_type()));

                }
            }

            @Override
            public void onError(int code, String error) {
                if (getPage() == null || !getPage().isAdded()) {
                    return;
                }
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the holiday booking window, whose times arrive in seconds and are converted to
     * milliseconds. For example, start 1000 and end 2000 give 1000000 and 1999000. With dayType 1
     * the start moves one day later, to 87400000.
     */
    public void loadHolidayPlanTime(final boolean showPicker, final int dayType) {
        getPage().showProgressDialog();
        OrderCreator.loadHolidayPlanTime(new OrderCreator.HolidayTimeListener() {
            @Override
            public void onFail(int code, String error) {
                // Only null is checked here, so the toast can still be shown while the page is
                // detached.
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    MToast.makeTextFromString(getPage().getContext(), error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(long start, long end, int type, String ext, JsonObject extraData) {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    long startTimeInMills = start * 1000;
                    if (dayType == 1) {
                        startTimeInMills += 86400 * 1000;
                    }

                    long endTimeInMills = (end - 1) * 1000;
                    if (getPage().isAdded()) {
                        // With showPicker false the call only hides the progress dialog and
                        // discards the window.
                        if (showPicker)
                            getPage().getBinding().showTimePicker(startTimeInMills, endTimeInMills, ext, dayType, extraData);
                    }
                }
            }
        });
    }

    public void checkUserStateBeforeOrder() {
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeTextFromResource(getPage().getContext(), R.string.order_book_time_invlid_agin_select, Toast.LENGTH_SHORT).show();
        } else {
            navigateByUserState();
        }
    }

    /**
     * Refreshes the user state from the server and then reads the local copy. State 1 opens
     * CheckOrderPage with isTakeCar false, and any other value shows the auth dialog for that
     * state.
     */
    void navigateByUserState() {
        getPage().showProgressDialog();
        User.get().getUserState(new User.RequestListener() {

            @Override
            public void onFail(int code, String reasonStr) {
                if (getPage() == null || !getPage().isAdded()) {
                    return;
                }
                getPage().hideProgressDialog();
                MToast.makeTextFromString(getPage().getContext(), reasonStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                if (getPage() == null || !getPage().isAdded()) {
                    return;
                }
                getPage().hideProgressDialog();
                int localUserState = User.get().getLocalUserState();
                if (localUserState != 1) {
                    UserHelper.showAuthDialogSimple(getPage(), localUserState);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTakeCar", false);
                    getPage().getPageStack().openPage(getPage(), CheckOrderPage.class, bundle);
                }
            }
        });
    }

    void stopLocationListener() {
        // The field is not cleared afterwards, so a later call removes the same listener again.
        if (locationCallback != null) {
            mapController2.removeLocationListener(locationCallback);
        }
    }

    /**
     * Precondition: User holds a non-empty type list. The confirm button mirrors the first type's
     * is_show flag, and 0 disables it.
     */
    public void updateBookButton() {
        ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).carTypePager.setVisibility(View.VISIBLE);
        if (User.get().getCarTypeInfoLists().get(0).getIs_show() == 0) {
            ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).confirmButton.setEnabled(false);
        } else {
            ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).confirmButton.setEnabled(true);
        }
    }

    public void moveMapTo(int distance, int duration) {
        // Both values are formatted through StringFormatUtils before the binding shows them.
        getPage().getBinding().setWalkInfo(StringFormatUtils.formatDistanceShort(distance), StringFormatUtils.toHoursCeil(duration));
    }


    public void setupViewPager() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int integer) {
                // The analytics point is logged on every selection, whether a swipe or a
                // programmatic move.
                UmengConstant.umPoint(getPage().getContext(), "G203");
                // Saved before the bounds check, so openCarsTypePage passes the index even when
                // the list is shorter or null.
                selectedPosition = integer;
                // A null list or an index at or past its end skips all User and button updates.
                if (User.get().getCarTypeInfoLists() != null && integer < User.get().getCarTypeInfoLists().size()) {
                    User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(User.get().getCarTypeInfoLists().get(integer), false));
                    User.get().setCateName(User.get().getCarTypeInfoLists().get(integer).getCate_name());
                    User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(integer).getDay_price(), String.valueOf(User.get().getCarTypeInfoLists().get(integer).getPower_off_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(integer).getPower_on_price()), String.valueOf(User.get().getCarTypeInfoLists().get(integer).getActive_info()), Float.parseFloat(User.get().getCarTypeInfoLists().get(integer).getHalf_day_price()), User.get().getCarTypeInfoLists().get(integer).getAll_day_price(), User.get().getCarTypeInfoLists().get(integer).getPrice_per_km(), User.get().getCarTypeInfoLists().get(integer).getPower_on_price(), User.get().getCarTypeInfoLists().get(integer).getNight_power_off_price(), User.get().getCarTypeInfoLists().get(integer).getPrice_type()));

                    if (User.get().getCarTypeInfoLists().get(integer).getIs_show() == 0) {
                        ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).confirmButton.setEnabled(false);
                    } else {
                        ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).confirmButton.setEnabled(true);
                    }
                    // A pendingIndex of -1 marks an ordinary selection, which selects the matching
                    // panel and clears the car type name. Any other value skips both steps. Either
                    // way it is reset to -1 afterwards.
                    if (getPage().pendingIndex == -1) {
                        getPage().getBinding().selectPanel(integer);
                        User.get().setCarTypeName("");
                    }
                    getPage().pendingIndex = -1;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


        };
        ((ChooseCarTypeNewPage.CarTypeViewHolder) getPage().getBinding()).carTypePager.addOnPageChangeListener(pageChangeListener);
    }


}
