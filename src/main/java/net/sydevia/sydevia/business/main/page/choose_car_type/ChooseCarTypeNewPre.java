/*
 * Presenter for a car-type picker page. It loads the car types for the user's checked city, stores
 * the first one as the chosen car and price in the shared User object, and keeps that choice in
 * step with the view pager. It also tracks the walking distance from the user's latest location to
 * the send-car point. Before opening the next page, it checks that a start time is set and what
 * state the user is in. init must run before the distance methods, because it sets the map control
 * center they use.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.car_type.CarTypeReposity;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.BaseMainPresenter;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.checkOrder.CheckOrderPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.dialog.CheckOrderDialog;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChooseCarTypeNewPre extends BaseMainPresenter<ChooseCarTypeNewPage> {
    /**
     * Set only in init; addPointDistanceListener and removeDistanceListener both dereference it.
     */
    private MapControlCenter mMapControlCenter;
    /**
     * Holds the one registered location listener so it can be unregistered before a new one is
     * added.
     */
    private LocationManager.LocationListener locationListener;
    public boolean flag = false;
    /**
     * Last pager position selected by the user; chooseSpecifyCar passes it to CarsTypePage as
     * "position".
     */
    public int selectIndex = 0;
    CarTypeInfoBean carTypeInfoBean;
    /**
     * Kept so the listener built in viewPagerChangeByPosition stays reachable after it is attached
     * to the pager.
     */
    ViewPager.OnPageChangeListener changeListener;
    public CheckOrderDialog checkOrderDialog;

    public ChooseCarTypeNewPre(ChooseCarTypeNewPage page) {
        super(page);
    }

    /**
     * The map control center is fetched before addPointDistanceListener, since that method
     * registers its listener on it straight away.
     */
    public void init() {
        mMapControlCenter = ((MainActivity) getPage().getActivity()).getMapControlCenter();
        loadCarTypes();
        addPointDistanceListener(User.get().getSendCarLocation().getLatLng());
    }

    public void loadCarTypes() {

        // The dialog is hidden in either callback, except when the page has already left its
        // activity.
        getPage().showProgressDialog();

        CarTypeReposity.getInstance()
                .loadCarTypes(User.get().getCheckedCity().getName(), new IDataSource.LoadDataCallback<List<CarTypeInfoBean>>() {
            @Override
            public void onDataLoaded(List<CarTypeInfoBean> carInfoBeans) {
                // The callback may arrive after the page is detached, and then nothing is touched,
                // including the dialog.
                if (getPage() == null || !getPage().isAdded()) return;
                getPage().hideProgressDialog();
                // A null or empty list leaves the earlier User selection and prices unchanged.
                if (carInfoBeans != null && carInfoBeans.size() > 0) {
                    User.get().setCarTypeInfoLists(carInfoBeans);
                    showCarTypeList();
                    ChooseCarTypeNewPage.ViewHolder holder = (ChooseCarTypeNewPage.ViewHolder) getPage().getViewHolder();
                    holder.updateCarTypeView(carInfoBeans);
                    User.get().setSpecify(false);
                    // The first car type becomes the default selection, matching pager position 0.
                    User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(carInfoBeans.get(0), false));
                    ((ChooseCarTypeNewPage) getPage()).index = -1;
                    User.get().setCarTypeName("");
                    User.get().setCateName(User.get().getCarTypeInfoLists().get(0).getCate_name());
                    // The price object is built field by field from the first entry; the half-day
                    // price arrives as a string and is parsed to a float here.
                    User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(0).getDay_price(),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_off_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_on_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(0).getActive_info()),
                            Float.parseFloat(User.get().getCarTypeInfoLists().get(0).getHalf_day_price()),
                            User.get().getCarTypeInfoLists().get(0).getAll_day_price(),
                            User.get().getCarTypeInfoLists().get(0).getPrice_per_km(),
                            User.get().getCarTypeInfoLists().get(0).getPower_on_price(),
                            User.get().getCarTypeInfoLists().get(0).getNight_power_off_price(),
                            User.get().getCarTypeInfoLists().get(0).getPrice_type()));
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the User selection is left as it was and only the server message is
                // shown.
                if (getPage() == null || !getPage().isAdded()) return;
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors the loading callback's selection logic for every later pager change, so User always
     * reflects the visible card.
     */
    public void viewPagerChangeByPosition() {
        changeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                UmengConstant.umPoint(getPage().getContext(), "G203");
                selectIndex = position;
                // Skips the update when no list is loaded yet or the position is past its end.
                if (User.get().getCarTypeInfoLists() != null && position < User.get().getCarTypeInfoLists().size()) {
                    User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(User.get().getCarTypeInfoLists().get(position), false));
                    User.get().setCateName(User.get().getCarTypeInfoLists().get(position).getCate_name());
                    User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(position).getDay_price(),
                            String.valueOf(User.get().getCarTypeInfoLists().get(position).getPower_off_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(position).getPower_on_price()),
                            String.valueOf(User.get().getCarTypeInfoLists().get(position).getActive_info()),
                            Float.parseFloat(User.get().getCarTypeInfoLists().get(position).getHalf_day_price()),
                            User.get().getCarTypeInfoLists().get(position).getAll_day_price(),
                            User.get().getCarTypeInfoLists().get(position).getPrice_per_km(),
                            User.get().getCarTypeInfoLists().get(position).getPower_on_price(),
                            User.get().getCarTypeInfoLists().get(position).getNight_power_off_price(),
                            User.get().getCarTypeInfoLists().get(position).getPrice_type()));
                    // An entry whose is_show is 0 disables the submit button; any other value
                    // enables it.
                    if (User.get().getCarTypeInfoLists().get(position).getIs_show() == 0) {
                        ((ChooseCarTypeNewPage.ViewHolder)

                                getPage().getViewHolder()).mcomit.setEnabled(false);

                    } else {
                        ((ChooseCarTypeNewPage.ViewHolder)

                                getPage().getViewHolder()).mcomit.setEnabled(true);
                    }
                    // When index is -1 the panel follows the pager and the car type name is
                    // cleared. Any other value skips this once, because index is reset to -1 right
                    // after.
                    if (((ChooseCarTypeNewPage) getPage()).index == -1) {
                        getPage().getViewHolder().changePanel(position);
                        User.get().setCarTypeName("");
                    }
                    ((ChooseCarTypeNewPage) getPage()).index = -1;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ChooseCarTypeNewPage.ViewHolder) getPage().getViewHolder()).mCarTypeViewpager.addOnPageChangeListener(changeListener);

    }


    public void chooseSpecifyCar() {

        // In mode 2, a start time of 0 means no time was picked, so the page is not opened.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeText(getPage().getContext(), R.string.please_check_time, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", selectIndex);
        // The current pager position travels in the bundle, so the next page can open on the same
        // car type.
        getPage().getPageSwitcher().replacePage((BasePage) getPage(), CarsTypePage.class, 115, bundle, true, null);
        MobclickAgent.onEvent(getPage().getContext(), UmengConstant.specify_car_count);
    }


    public void showCarTypeList() {
        ((ChooseCarTypeNewPage.ViewHolder)

                getPage().getViewHolder()).mCarTypeViewpager.setVisibility(View.VISIBLE);
        // Reads element 0 without checks, so this may only run after a non-empty list has been
        // stored, as onDataLoaded does.
        if (User.get().getCarTypeInfoLists().get(0).getIs_show() == 0) {
            ((ChooseCarTypeNewPage.ViewHolder) getPage().getViewHolder()).mcomit.setEnabled(false);
        } else {
            ((ChooseCarTypeNewPage.ViewHolder) getPage().getViewHolder()).mcomit.setEnabled(true);
        }

    }

    /**
     * The point is captured once, and every later location fix measures against that same point.
     */
    void addPointDistanceListener(final LatLng point) {
        // Removing the old listener first keeps at most one distance listener on the map control
        // center.
        removeDistanceListener();
        locationListener = new LocationManager.LocationListener() {
            @Override
            public void onLocationChange(int code, Location location) {
                // Only fixes reported with code 0 are used; a null point turns the listener into a
                // no-op.
                if (code == 0 && point != null) {
                    // Once the checked city is invalid, the listener unregisters itself, and no
                    // further fixes update the distance.
                    if (!UserHelper.isCheckedCityValid()) {
                        removeDistanceListener();
                        return;
                    }
                    double distance = MeasureHelper.calculateDistance(User.get().getLatestLatlng(), point);
                    // A distance of 0 or less updates nothing.
                    if (distance > 0) {
                        // Straight lines under 10000 get a walking route. For example, 2500 draws
                        // a route, while 12000 falls to the fixed 10001 and 61 values below.
                        if (distance < 10000) {
                            mMapControlCenter.drawWalkLine(User.get().getLatestLatlng(), point, true,
                                    new MapManager.WalkLineListener() {
                                        @Override
                                        public void onCalculateFinish(int code, int distance, int second) {
                                            // The route's own distance and duration are shown, not
                                            // the straight-line figure.
                                            if (code == 0) {
                                                updateDistance(distance, second);
                                            }
                                        }
                                    });
                        } else {
                            // too far for a walking route: show the maximum distance and time
                            updateDistance(10001, 61);
                        }
                    }
                }
            }
        };
        mMapControlCenter.addLocationListener(locationListener);
    }

    void removeDistanceListener() {
        if (locationListener != null) {
            mMapControlCenter.removeLocationListener(locationListener);
        }
    }

    public void updateDistance(int distance, int second) {
        // Both values are formatted by StringUtils before the view holder displays them.
        getPage().getViewHolder().updateDistance(StringUtils.transformMaxDistance(distance), StringUtils.transformTime(second));
    }

    public void loadTime(boolean showPickView, int day) {
        getPage().showProgressDialog();
        OrderCreator.loadHolidayPlanTime(new OrderCreator.HolidayTimeListener() {
            @Override
            public void onSuccess(long starttime, long endtime, int duration, String msg, JsonObject holidayDate) {
                // Only null is checked here, so the dialog is hidden even on a detached page; the
                // picker itself also needs isAdded.
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    // Server times are in seconds and become milliseconds. For day 1, the start
                    // moves one day later: starttime 1000 gives 1,000,000 ms, plus 86,400,000
                    // gives 87,400,000.
                    long start = starttime * 1000;
                    if (day == 1) {
                        start += (1000 * 60 * 60 * 24);
                    }
                    // The end stops one second before endtime; for example, endtime 2000 gives
                    // 1,999,000 ms.
                    long end = (endtime - 1) * 1000;
                    // When showPickView is false the times are fetched but no picker opens.
                    if (getPage().isAdded() && showPickView) {
                        getPage().getViewHolder().showPickTimeDialog(start, end, msg, day, holidayDate);
                    }

                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onClickCallCar() {
        // Applies the same mode 2 start-time rule as chooseSpecifyCar before any network request.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeText(getPage().getContext(), R.string.please_check_time, Toast.LENGTH_SHORT).show();
            return;
        }
        preCar();
    }

    void preCar() {
        getPage().showProgressDialog();
        // The user state is refreshed from the server before the order page may open.
        User.get().getUserState(new User.RequestListener() {
            @Override
            public void onSuccess() {
                if (getPage() == null || !getPage().isAdded()) return;
                getPage().hideProgressDialog();
                int localUserState = User.get().getLocalUserState();
                // Only a local user state of 1 continues to CheckOrderPage; any other value shows
                // the certification dialog for that state.
                if (localUserState != 1) {
                    UserHelper.showCerStateDialog((BasePage) getPage(), localUserState);
                } else {
                    Bundle bundle = new Bundle();
                    // isTakeCar is false on this path, telling CheckOrderPage this is not the
                    // take-car flow.
                    bundle.putBoolean("isTakeCar", false);
                    getPage().getPageSwitcher().replacePage((BasePage) getPage(), CheckOrderPage.class, bundle);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getPage() == null || !getPage().isAdded()) return;
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
