/*
 * Presenter for a panel where the user picks a car type. It loads the car types for the checked
 * city and mirrors the shown ViewPager page into the User singleton: the selected type, category
 * name and price info. It also keeps a walking distance and time from the user to the pick-up
 * point updated on location changes, and opens the specify-car, time-picker or order-check flow.
 * init must run before the distance methods, because it is what obtains the MapControlCenter they
 * use.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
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
import net.sydevia.sydevia.fnframe.dialog.CheckOrderDialog;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.location.LocationManager;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.pagestack.IPanelPresenter;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ChooseCarTypePanelPre extends IPanelPresenter<ChooseCarTypePanel> {

    /**
     * Kept in a field so the listener object registered on the car-type ViewPager stays reachable
     * from this presenter.
     */
    ViewPager.OnPageChangeListener changeListener;
    /**
     * Taken from MainActivity in init and null until then; addPointDistanceListener and
     * removeDistanceListener both go through it.
     */
    private MapControlCenter mMapControlCenter;
    /**
     * 取车点变化的监听
     */
    private LocationManager.LocationListener locationListener;
    CarTypeInfoBean carTypeInfoBean;


    public CheckOrderDialog checkOrderDialog;

    public ChooseCarTypePanelPre(ChooseCarTypePanel panel) {
        super(panel);
    }

    public boolean flag = false;
    /**
     * Index of the last selected ViewPager page, updated in onPageSelected and passed to
     * CarsTypePage under "position"; it starts at 0, matching the first car type set as default
     * after loading.
     */
    public int selectIndex = 0;

    /**
     * Order matters: the map control center must be set before addPointDistanceListener registers
     * on it, while the car-type load runs asynchronously alongside.
     */
    public void init() {
        mMapControlCenter = ((MainActivity) getPanel().getPage().getActivity()).getMapControlCenter();
        loadCarTypes();
        addPointDistanceListener(User.get().getSendCarLocation().getLatLng());
    }

    public void loadCarTypes() {
        // The progress dialog is hidden in both onDataLoaded and onError, so every completed load
        // closes it.
        getPanel().getPage().showProgressDialog();
        CarTypeReposity.getInstance().loadCarTypes(User.get().getCheckedCity().getName(),
                new IDataSource.LoadDataCallback<List<CarTypeInfoBean>>() {
                    @Override
                    public void onDataLoaded(List<CarTypeInfoBean> result) {
                        getPanel().getPage().hideProgressDialog();
                        // A null or empty result returns right after hiding the dialog, leaving
                        // the previously stored list and selection in User unchanged.
                        if (null != result && result.size() > 0) {
                            User.get().setCarTypeInfoLists(result);
                        } else {
                            return;
                        }
                        // showCarTypeList reads entry 0 from User's list, so it must run after
                        // setCarTypeInfoLists has stored this non-empty result.
                        showCarTypeList();
                        ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).updateCarTypeView(result);
                        User.get().setSpecify(false);
                        // The first car type becomes the default selection, not specified, so an
                        // order can be placed before the user swipes.
                        User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(result.get(0), false));
                        // Index -1 makes the next onPageSelected call changePanel and clear the
                        // car type name.
                        getPanel().index = -1;
                        User.get().setCarTypeName("");
                        User.get().setCateName(User.get().getCarTypeInfoLists().get(0).getCate_name());
                        // Builds the price info for the first type; the half-day price is text,
                        // and Float.parseFloat throws if it is null or not numeric, which would
                        // abort the rest of this callback.
                        User.get().setCarTypePrice(new CarPriceInfo(User.get().getCarTypeInfoLists().get(0).getDay_price(),
                                String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_off_price()),
                                String.valueOf(User.get().getCarTypeInfoLists().get(0).getPower_on_price()),
                                String.valueOf(User.get().getCarTypeInfoLists().get(0).getActive_info()),
                                Float.parseFloat(User.get().getCarTypeInfoLists().get(0).getHalf_day_price()),
                                User.get().getCarTypeInfoLists().get(0).getAll_day_price(),
                                User.get().getCarTypeInfoLists().get(0).getPrice_per_km(),
                                User.get().getCarTypeInfoLists().get(0).getPower_on_price(),
                                User.get().getCarTypeInfoLists().get(0).getNight_power_off_price(), User.get().getCarTypeInfoLists().get(0).getPrice_type()));
                    }


                @Override
                public void onError(int status, String msg) {
                    getPanel().getPage().hideProgressDialog();
                    // On failure only the message is shown; User keeps whatever list and selection
                    // it had before.
                    MToast.makeText(getPanel().getPage().getContext(), msg, 0).show();
                }
            }

        );
               }

    /**
     * 滑动的结果
     */
    public void viewPagerChangeByPosition() {
        changeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                UmengConstant.umPoint(getPanel().getPage().getContext(), "G203");
                // Recorded before the bounds check, so selectIndex follows the page even when no
                // car type data matches it.
                selectIndex = position;
                // Guards against a missing list or a page position beyond it; in that case nothing
                // in User or the button state changes.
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
                            User.get().getCarTypeInfoLists().get(position).getNight_power_off_price(), User.get().getCarTypeInfoLists().get(position).getPrice_type()));//车型的价格信息
                    // An is_show of 0 disables the commit button for this type; any other value
                    // enables it.
                    if (User.get().getCarTypeInfoLists().get(position).getIs_show() == 0) {
                        ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).mcomit.setEnabled(false);
                    } else {
                        ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).mcomit.setEnabled(true);
                    }

                    // Index -1 is the default state: the panel is switched to this position and
                    // the car type name cleared. Any other index skips this once, and the reset
                    // below restores -1 for the next swipe.
                    if (getPanel().index == -1) {
                        getPanel().getViewHolder().changePanel(position);
                        User.get().setCarTypeName("");
                    }

                    getPanel().index = -1;

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).mCarTypeViewpager.addOnPageChangeListener(changeListener);
    }

    public void chooseSpecifyCar() {
        // In mode 2 a start time must be picked first; a start time of 0 counts as unset and
        // blocks navigation with a toast.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0L) {
            MToast.makeText(getPanel().getPage().getContext(), R.string.please_check_time, 0).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", selectIndex);
        // The current page index travels to CarsTypePage in the bundle so it can open on the same
        // car type.
        getPanel().getPage().getPageSwitcher().replacePage(getPanel().getPage(), CarsTypePage.class, 115, bundle, true, null);

        MobclickAgent.onEvent(getPanel().getPage().getContext(), UmengConstant.specify_car_count);
    }

    public void showCarTypeList() {
        ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).mCarTypeViewpager.setVisibility(View.VISIBLE);
        // Assumes a non-empty list, which holds when called from onDataLoaded after the size
        // check.
        if (User.get().getCarTypeInfoLists().get(0).getIs_show() == 0) {
            ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).mcomit.setEnabled(false);
        } else {
            ((ChooseCarTypePanel.ViewHolder) getPanel().getViewHolder()).mcomit.setEnabled(true);
        }

    }

    /**
     * 添加取车点到用户当前位置的路径规划
     */
    void addPointDistanceListener(final LatLng point) {
        // Unregisters any earlier listener first, so only one distance listener stays registered
        // with the map control center.
        removeDistanceListener();
        locationListener = new LocationManager.LocationListener() {
            @Override
            public void onLocationChange(int code, final Location location) {
                // Updates are handled only for code 0 and a non-null pick-up point; other codes
                // are ignored.
                if (code == 0 && point != null) {
                    // If the city at the top is not valid, the listener is unregistered, but the
                    // rest of this callback still runs for the current update.
                    if (!UserHelper.isCheckedCityValid()) { //判断顶部城市是否选中
                        removeDistanceListener();
                    }
                    // Straight-line distance from the latest user position; a result of zero or
                    // below skips any update.
                    double distance = MeasureHelper.calculateDistance(User.get().getLatestLatlng(), point);
                    if (distance > 0) {
                        // Below 10000 a walking route is planned and its own distance and time are
                        // shown; from 10000 up the fixed values 10001 and 3601, just over the
                        // cutoffs, are passed instead.
                        if (distance < 10000.0) {
                            mMapControlCenter.drawWalkLine(User.get().getLatestLatlng(), point, true, new MapManager.WalkLineListener() {
                                @Override
                                public void onCalculateFinish(int error, int distance, int time) {
                                    // A nonzero route error leaves the previously shown distance
                                    // and time in place.
                                    if (error == 0) {
                                        updateDistance(distance, time);
                                    }
                                }
                            });
                        } else {
                            // too far for a walking route: show the over-limit distance and time
                            updateDistance(10001, 3601);
                        }
                    }
                }
            }
        };
        mMapControlCenter.addLocationListener(locationListener);
    }

    /**
     * 取消位置监听器
     */
    void removeDistanceListener() {
        if (locationListener != null) {
            mMapControlCenter.removeLocationListener(locationListener);
        }
    }

    public void updateDistance(int distance, int time) {
        // Both numbers are formatted to display strings by StringUtils before the view holder
        // shows them.
        getPanel().getViewHolder().updateDistance
                (StringUtils.transformMaxDistance(distance), StringUtils.transformStringTime(time));
    }

    /**
     * With showDialog false the time window is still fetched and the progress dialog hidden, but
     * no picker appears.
     */
    public void loadTime(final boolean showDialog, final int sign1) {
        getPanel().getPage().showProgressDialog();
        OrderCreator.loadHolidayPlanTime(new OrderCreator.HolidayTimeListener() {
            @Override
            public void onSuccess(long mintime, long maxtime, int sign, String car_type, JsonObject detail) {
                // If the page is gone by the time the result arrives, the callback exits before
                // touching the view.
                if (getPanel().getPage() == null) {
                    return;
                }
                getPanel().getPage().hideProgressDialog();

                // Server times are in seconds and become milliseconds; with sign1 equal to 1 one
                // day is added, so mintime 1000 gives 1,000,000 + 86,400,000 = 87,400,000 ms.
                long min = mintime * 1000;
                if (sign1 == 1) {
                    min = mintime * 1000 + 24 * 60 * 60 * 1000;
                }
                // The upper bound stops one second before maxtime: maxtime 2000 gives 1,999,000
                // ms.
                long max = (maxtime - 1) * 1000;
                // The dialog is shown only while the fragment is still attached and the caller
                // asked for it.
                if (getPanel().getPage().isAdded() && showDialog) {
                    getPanel().getViewHolder().showPickTimeDialog(min, max, car_type, sign1, detail);
                }
            }

            @Override
            public void onFail(int sign, String msg) {
                // Same detached-page guard as onSuccess before the error toast is shown.
                if (getPanel().getPage() == null) {
                    return;
                }
                getPanel().getPage().hideProgressDialog();
                MToast.makeText(getPanel().getPage().getContext(), msg, 0).show();
            }
        });
    }

    public void onClickCallCar() {
        // Same start-time rule as chooseSpecifyCar: mode 2 without a picked time stops here.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0L) {
            MToast.makeText(getPanel().getPage().getContext(), R.string.please_check_time, 0).show();
            return;
        }
        preCar();
    }

    void preCar() {
        getPanel().getPage().showProgressDialog();
        // The move to the order-check page happens only inside this callback, after the user
        // status check.
        UserHelper.checkUserStatus(getPanel().getPage(), "", new CallBackListener() {
            @Override
            public void callBack() {
                Bundle bundle = new Bundle();
                // isTakeCar false tells CheckOrderPage this order comes from the car-type
                // selection flow.
                bundle.putBoolean("isTakeCar", false);
                getPanel().getPage().getPageSwitcher().replacePage(getPanel().getPage(), CheckOrderPage.class, bundle);
                // The panel's init flag is cleared once the order-check page has replaced this
                // page.
                getPanel().isInit = false;
            }
        });
    }


}
