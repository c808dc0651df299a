/*
 * Loads the cars and car categories offered at the user's send-car location and lets the user pick
 * one from a bottom sheet. requestCarTypes asks CarListHelper for the lists, copies the categories
 * onto the shared User singleton, wraps each returned CarInfo in a Car and rebuilds both
 * RecyclerViews in refreshLists. Picking a car fills User with the car and its prices and opens
 * the route page after a login check; picking a category goes through CarTypeSelector. The
 * destination search and the car-type page answer through EventBus: this view registers just
 * before opening them and unregisters on the first event it receives. Several paths cast the host
 * page to ShowCarPage.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_panel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Keep;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ActionCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.helper.CarListHelper;
import net.sydevia.sydevia.business.common.helper.CarPageHelper;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CarBrandListBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarTypeSelector;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.adapter.CarAdapter;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.newpanel.CarTypeAdapter;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPresenter;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class BottomSheetLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private CommonBasePage page;
    private RecyclerView carRecyclerView;
    private View carContainer;
    private RecyclerView typeRecyclerView;
    private View cateContainer;
    /**
     * Destination picked in the search page; set only by the search event and handed to the detail
     * and route pages.
     */
    LatLng pointLatLng;
    String pointName;
    private TextView searchText;
    private TextView titleText;
    private View clearButton;
    /**
     * Set true after a destination search and never reset here, so every later list refresh
     * schedules the guide again.
     */
    private boolean needGuide;

    public BottomSheetLayout(Context context) {
        super(context);
        this.context = context;
        // Each new panel clears the car type and category names on the shared User, so an earlier
        // selection does not carry over.
        resetUserSelection();
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resetUserSelection();
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        resetUserSelection();
    }

    private void resetUserSelection() {
        User.get().setCarTypeName(null);
        User.get().setCateName(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_click_right:
                confirmSelection();
                // Written before posting so subscribers to TAG_CLICK_PRE_ORDER see mode 2.
                User.get().setMode(2);
                EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CLICK_PRE_ORDER));
                break;
            case R.id.iv_arrow:
                // 4 and 3 are the collapsed and expanded sheet states
                if (sheetBehavior == null) {
                    // Looked up once and cached; from() throws if this view's layout params carry
                    // no BottomSheetBehavior.
                    sheetBehavior = BottomSheetBehavior.from(this);
                }
                int state = sheetBehavior.getState();
                if (state == 4) {
                    sheetBehavior.setState(3);
                } else if (state == 3) {
                    sheetBehavior.setState(4);
                }
                break;
            case R.id.tv_look:
                UmengConstant.umPoint(context, "A292");
                CarPageHelper.openPage(page, "");
                break;
            case R.id.tv_address_end:
                // Registered first so the chosen place comes back through onEventMainThread, which
                // unregisters on its first event.
                EventBusHelper.register(this);
                CarPageHelper.openAddressPage((BasePage) page, null);
                break;
            case R.id.iv_clear:
                // Acts only when the search box holds non-blank text after trimming; a blank box
                // leaves lists and destination untouched.
                if (!TextUtils.isEmpty(searchText.getText().toString().trim())) {
                    searchText.setText("");
                    clearButton.setVisibility(View.GONE);
                    // An empty extra location reloads the lists for the send-car location alone,
                    // without the cleared destination.
                    requestCarTypes("");
                    clearButton.setVisibility(View.GONE);
                    ((ShowCarPresenter) ((ShowCarPage) page).getPresenter()).updateDestination(null);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    CarTypeAdapter carTypeAdapter;
    List<CarType> carTypes;
    /**
     * Categories from the last response; the same list is put on User, and selectedIndex and
     * lastSelectedIndex index into it.
     */
    List<CarTypeInfoBean> carTypeInfos;
    private List<Car> cars;

    private BottomSheetBehavior sheetBehavior;
    /**
     * Snapshot taken on every request; detail pages read address and coordinates from it, so it
     * always reflects the last request.
     */
    SendCarLocation sendCarLocation;

    public void requestCarTypes(String extraLocation) {
        sendCarLocation = User.get().getSendCarLocation();

        // The point type is turned into a string by concatenation; the last three arguments are
        // fixed on every call.
        CarListHelper.requestCarList(sendCarLocation.getAddress(),
                sendCarLocation.getStandardLocation(), sendCarLocation.getId(),
                sendCarLocation.getPointType() + "", extraLocation, "0", 0, new ResultCallback() {
                    @Override
                    public void callback(Object obj) {
                        handleResult((CarBrandListBean) obj);
                    }

                    public void handleResult(CarBrandListBean carBrandListBean) {
                        // Replaced on every response, even when the car list is null and the
                        // category list is not rebuilt.
                        carTypeInfos = carBrandListBean.getCateList();
                        User.get().setCarTypeInfoLists(carTypeInfos);
                        // Each fresh result clears the specify flag; onEventMainThread sets it
                        // back when the car-type page confirms a specified type.
                        User.get().setSpecify(false);
                        if (carBrandListBean.getCarList() != null) {
                            cars = new ArrayList<>();
                            for (int i = 0; i < carBrandListBean.getCarList().size(); i++) {
                                // Each car list item is cast to OrderDetail.CarInfo, so an item of
                                // another type throws ClassCastException.
                                OrderDetail.CarInfo carInfo = (OrderDetail.CarInfo) carBrandListBean.getCarList().get(i);
                                Car car = new Car(carInfo);
                                cars.add(car);
                            }
                            carTypes = carBrandListBean.getBrandList();
                            // The car section is shown only when at least one car came back.
                            carContainer.setVisibility(cars.size() > 0 ? VISIBLE : GONE);
                            refreshLists();
                        } else {
                            carContainer.setVisibility(View.GONE);
                            MToast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        }
                        // The title row is shown only when the response carries a non-empty point
                        // title, and hidden otherwise.
                        if (carBrandListBean != null && !TextUtils.isEmpty(carBrandListBean.getPoint_title())) {
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(carBrandListBean.getPoint_title());
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The server's error message is shown as is; the lists keep their previous
                        // content.
                        MToast.makeText(page.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds fresh adapters and listeners on every call, so a later request fully replaces earlier
     * rows and handlers.
     */
    public void refreshLists() {
        carRecyclerView.setHasFixedSize(true);
        carRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        CarAdapter carAdapter = new CarAdapter(cars, page);
        carAdapter.c(carRecyclerView);
//        选中车辆后
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UmengConstant.umPoint(context, "G212");

                confirmSelection();
                // The car is read from the adapter's own data at the tapped position, not from the
                // cars field.
                Car car = (Car) adapter.getData().get(position);

                User.get().setSeclectCar(car);
                User.get().setCarTypeName(car.getCarInfo().getCar_brand());
                User.get().setCateName(car.getCarInfo().getBrand_cate());

                // Half-day, all-day and power-on prices go through Float.parseFloat, so a null or
                // non-numeric string throws before the route page opens.
                User.get().setCarTypePrice(new CarPriceInfo(
                        car.getCarInfo().getDay_price(),
                        car.getCarInfo().getPower_off_price() + "",
                        car.getCarInfo().getPower_on_price() + "",
                        car.getCarInfo().getActive_info() + "",
                        Float.parseFloat(car.getCarInfo().getHalf_day_price()),
                        Float.parseFloat(car.getCarInfo().getAll_day_price()),
                        car.getCarInfo().getPrice_per_km(),
                        Float.parseFloat(car.getCarInfo().getPower_on_price()),
                        car.getCarInfo().getNight_power_off_price(),
                        car.getCarInfo().getPrice_type()
                ));

                // true marks the take-car route; category selection passes false.
                checkLoginThenOpen(true);
            }
        });
//        车辆详情
        carAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Car car = (Car) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_show_price_detail:
                    case R.id.ll_safe:
                        // Car rows pass sendCarLocation.getLatLng() and 0, while category rows
                        // pass getStandLatLng() and 1; "#pos" + 2 concatenates to "#pos2".
                        CarPageHelper.showCarDetail(page, User.get().getCheckedCity().getName(), car.getCarInfo().getBrand_cate(), 0, "#pos" + 2, sendCarLocation.getAddress(), sendCarLocation.getLatLng(), pointName, pointLatLng, 0, -1l);
                        break;
                }
            }
        });

        typeRecyclerView.setHasFixedSize(true);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The category section is hidden when the list is null or empty, yet an adapter is still
        // created over it.
        if (carTypeInfos == null || carTypeInfos.size() == 0) {
            cateContainer.setVisibility(GONE);
        } else {
            cateContainer.setVisibility(VISIBLE);
        }
        carTypeAdapter = new CarTypeAdapter(carTypeInfos);
        carTypeAdapter.bindToRecyclerView(typeRecyclerView);
        carTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarTypeInfoBean carTypeInfoBean = (CarTypeInfoBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_car_type:
                        // Registered so the TAG_CHOOSE_CAR_TYPE_OK answer from the car-type page
                        // reaches onEventMainThread.
                        EventBusHelper.register(BottomSheetLayout.this);
                        openCarsTypePage(position, carTypeInfoBean.getCate_name());
                        break;
                    case R.id.ll_car_info:
                        User.get().setMode(1);
                        // Example: if selectedIndex is 1 and row 2 is tapped, lastSelectedIndex
                        // becomes 2, the car type name is cleared, and on success
                        // clearUnconfirmedType also blanks row 1's shown type.
                        lastSelectedIndex = position;
                        if (position != selectedIndex) {
                            User.get().setCarTypeName(null);
                        }
                        setSelectType(position);
                        break;
                    case R.id.ll_show_price_detail:
                        // Without a checked city the tap does nothing.
                        if (User.get().getCheckedCity() != null) {
                            CarPageHelper.showCarDetail(page, User.get().getCheckedCity().getName(), carTypeInfoBean.getCate_name(), 0, "#pos" + 2, sendCarLocation.getAddress(), sendCarLocation.getStandLatLng(), pointName, pointLatLng, 1, -1l);
                        }
                        break;
                    case R.id.ll_safe:
                        if (User.get().getCheckedCity() != null) {
                            // The safe row sends "#pos1" where the price row sends "#pos2".
                            CarPageHelper.showCarDetail(page, User.get().getCheckedCity().getName(), carTypeInfoBean.getCate_name(), 0, "#pos" + 1, sendCarLocation.getAddress(), sendCarLocation.getStandLatLng(), pointName, pointLatLng, 1, -1l);
                        }
                        break;
                }
            }
        });

//        新手引导
        if (needGuide) {
            showGuide(carAdapter);
        }
    }

    private void showGuide(CarAdapter carAdapter) {

        // Without an Activity no guide can attach, so nothing is scheduled.
        if (page.getActivity() == null) {
            return;
        }
        // guideShown only picks which layout is used, down-arrow or up-arrow; both paths highlight
        // the same price child.
        if (!((ShowCarPage) page).guideShown) {
            // Handler() posts to the calling thread's looper; the 2000 ms delay lets the first car
            // row lay out before its child is highlighted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the page may lose its Activity during the delay.
                    if (page.getActivity() == null) {
                        return;
                    }
                    // The price-detail child of row 0 is highlighted;
                    // setEverywhereCancelable(false) leaves the roger button as the only way to
                    // close it.
                    NewbieGuide.with(page.getActivity()).setLabel("guide2").addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false).addHighLight(carAdapter.getHighlight(carRecyclerView, 0, R.id.ll_show_price_detail), HighLight.Shape.ROUND_RECTANGLE).setLayoutRes(R.layout.lead_container_three_down).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(View view, final Controller controller) {
                            view.findViewById(R.id.iv_three_down_roger).setOnClickListener(new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Removing through the controller closes the guide overlay.
                                    controller.remove();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    })).show();

                }
            }, 2000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (page.getActivity() == null) {
                        return;
                    }
                    // Same guide as above except for the up-arrow layout and its roger button id.
                    NewbieGuide.with(page.getActivity()).setLabel("guide2").addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false).addHighLight(carAdapter.getHighlight(carRecyclerView, 0, R.id.ll_show_price_detail), HighLight.Shape.ROUND_RECTANGLE).setLayoutRes(R.layout.lead_container_three_up).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(View view, final Controller controller) {
                            view.findViewById(R.id.iv_three_up_roger).setOnClickListener(new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    controller.remove();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    })).show();
                }
            }, 2000);
        }

    }

    public void confirmSelection() {

    }


    @Keep
    public void onEventMainThread(BaseEventMsg eventMsg) {
        // Unregisters on any message, so one registration serves one event whatever its tag.
        EventBusHelper.unregister(this);
        if (eventMsg.getTag1() == FNPageConstant.TYPE_SEARCH_ITEM) {
            pointName = (String) eventMsg.getTag2();
            // A search result carries the place name in tag2 and its LatLng as data.
            pointLatLng = (LatLng) eventMsg.getData();
            searchText.setText(pointName);
            clearButton.setVisibility(TextUtils.isEmpty(searchText.getText()) ? GONE : VISIBLE);
            // Lists are reloaded with the destination as extra location, and needGuide turns on
            // for the refresh that follows.
            requestCarTypes(User.get().getStandardLocationString(pointLatLng));
            needGuide = true;
            ((ShowCarPresenter) ((ShowCarPage) this.page).getPresenter()).updateDestination(pointLatLng);
            if (!TextUtils.isEmpty(pointName)) {
                clearButton.setVisibility(VISIBLE);
            }
        } else if (eventMsg.getTag1() == FNPageConstant.TAG_CHOOSE_CAR_TYPE_OK && User.get().getCheckedCarInfoBean() != null
                && User.get().getCheckedCarInfoBean().isSpecify()) {
//            加上车型替换 车系
            Bundle bundle = (Bundle) eventMsg.getData();
            // If no category matches tagType2, selectedIndex keeps its previous value, which may
            // still be -1.
            findCateIndex(bundle.getString("tagType2"));
            if (!TextUtils.isEmpty(bundle.getString("tagType1"))) {
                String cartype = bundle.getString("tagType1");
                String fcartype = "";
                if (!TextUtils.isEmpty(cartype)) {
                    // Example: "已选：1.A,2.B" loses the prefix and the numbered markers, becoming
                    // "A,B"; the row shows "A" and User stores "A,B".
                    fcartype = cartype.replace("已选：", "");
                    fcartype = fcartype.replace("1.", "");
                    fcartype = fcartype.replace("2.", "");
                    fcartype = fcartype.replace("3.", "");
                    carTypeAdapter.setSelected(selectedIndex, fcartype.split(",")[0]);
                    User.get().setCarTypeName(fcartype);
                }
            } else {
                // With no chosen type, the row at selectedIndex shows the fixed label instead.
                carTypeAdapter.setSelected(selectedIndex, "优先车型");
            }
            User.get().setSpecify(true);
        }
    }

    /**
     * -1 until findCateIndex finds a category match.
     */
    int selectedIndex = -1;

    /**
     * Takes the first category whose name equals cateName exactly; a null cateName never matches.
     */
    private void findCateIndex(String cateName) {
        if (carTypeInfos == null || carTypeInfos.size() <= 0) {
            return;
        }
        for (int i = 0; i < carTypeInfos.size(); i++) {
            if (carTypeInfos.get(i).getCate_name().equals(cateName)) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void checkLoginThenOpen(final boolean isTakeCar) {
        // The route page opens only after UserHelper reports a successful login check.
        UserHelper.checkLogin(page, "", new ActionCallback() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTakeCar", isTakeCar);
                CarPageHelper.openRoutePage(page, isTakeCar, pointName, pointLatLng);
            }
        });
    }

    /**
     * 打开选择车型页面
     */
    public void openCarsTypePage(int position, String name) {
        // Stored before the time check, so it updates even when the page does not open.
        selectedPosition = position;
        // In mode 2 a start time must be set first; otherwise a toast is shown and nothing is
        // pushed.
        if (User.get().getMode() == 2 && User.get().getStarttime() == 0) {
            MToast.makeText(page.getContext(), R.string.please_check_time, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", selectedPosition);
        bundle.putString("cateName", name);
        // The bundle hands the tapped position and category name to CarsTypePage.
        page.getPageStack().push(page, CarsTypePage.class, 115, bundle, true, null);
        MobclickAgent.onEvent(page.getContext(), UmengConstant.specify_car_count);
    }

    public int selectedPosition = 0;
    private int lastSelectedIndex = 0;

    public void clearUnconfirmedType() {
        // Clears only when the confirmed row differs from the last tapped one; if no category was
        // ever matched, the adapter receives index -1.
        if (lastSelectedIndex != selectedIndex) {
            User.get().setCarTypeName("");
            carTypeAdapter.setSelected(selectedIndex, "");
        }
    }


    /**
     * 选择车系
     */
    public void setSelectType(int position) {
        // Reads User's copy of the categories; a null list or an out-of-range position does
        // nothing.
        if (User.get().getCarTypeInfoLists() != null && position < User.get().getCarTypeInfoLists().size()) {
            CarTypeSelector.select((CarTypeInfoBean) User.get().getCarTypeInfoLists().get(position), new ActionCallback() {
                @Override
                public void onSuccess() {
                    // On success the non-take-car route opens before any unconfirmed type is
                    // cleared.
                    checkLoginThenOpen(false);
                    clearUnconfirmedType();
                }
            });
        }

    }


}
