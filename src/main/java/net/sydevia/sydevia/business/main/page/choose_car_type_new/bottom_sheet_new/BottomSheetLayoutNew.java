/*
 * Shows a bottom sheet for renting a car in one of two modes: a now mode that lists the cars
 * already passed in, and a pre-order mode that fetches car types from the server for the pickup
 * point and the chosen time. init must run first, because it stores the page, context, car list
 * and picker helper that nearly every other method uses, registers for EventBus messages and
 * chooses the first mode. Pickup, time and car type choices are shared through the User singleton
 * and the ShowCarPage presenter. Search results and mode changes arrive as events in
 * onEventMainThread, and a 30-second timer keeps reloading pre-order car types. Picking a car or a
 * car type hands off to order creation through PageNavHelper.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.callback.TimeCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.CarApi;
import net.sydevia.sydevia.business.common.helper.CountdownTimerHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.bean.CarBrandListBean;
import net.sydevia.sydevia.business.data.bean.CarEstimateBean;
import net.sydevia.sydevia.business.data.bean.SearchEndBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.page.choose_car.ListCarAdapter;
import net.sydevia.sydevia.business.main.page.choose_car_type_new.newpanel.CarTypeAdapter;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.tools.ClickDebouncer;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MDateTimePickerThird;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.MarqueTextView;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

/**
 * Acts as its own click listener for every tappable child, and onClick dispatches on the view id.
 * Several methods cast page to ShowCarPage, so those paths need init to have received that page
 * type.
 */
public class BottomSheetLayoutNew extends LinearLayout implements View.OnClickListener {
    private CommonBasePage page;
    private Context context;
    private ImageView loadingView;
    private NestedScrollView scrollView;
    public View mainLayout;
    private View titleLayout;
    private MarqueTextView addressMarqueeView;
    private TextView endAddressText;
    private View cardLayout;
    private View nowBottomLayout;
    private View preOrderBottomLayout;
    private View noCarLayout;
    private TextView noCarHintText;
    private TextView noCarTipText;
    private View clearEndButton;
    public View endAddressLayout;
    private TextView searchEndAddressText;
    private TextView storeDetailText;
    private RecyclerView carTypeListView;
    private RecyclerView carListView;
    private View priceLayout;
    private TextView chooseTimeText;
    private TextView nowTab;
    private TextView preOrderTab;
    private View tabIndicator;
    private View nowHintLayout;
    private View timeSelectLayout;
    private View carListContainer;
    /**
     * Set true when a pickup time above 1000 ms is chosen in now mode, and reset to false on
     * pre-order paths.
     */
    public boolean pickupDelayed = false;
    /**
     * Mode flag read throughout: true lists server car types for a chosen time, false lists the
     * cars passed to init.
     */
    public boolean isPreOrder = false;
    /**
     * Copied from the latest car type response and passed into each new ListCarAdapter that
     * setupAdapters creates.
     */
    private boolean isOutCarList = false;
    /**
     * Stays -1 until findCarTypeIndex matches a category name, and is compared with
     * clickedCarTypePosition to decide whether the chosen car type name should be cleared.
     */
    int selectedCarTypeIndex = -1;
    /**
     * Comma-joined car ids sent to the estimate request; for cars with ids 11, 12 and 13 it holds
     * "11,12,13".
     */
    private StringBuilder carIds = new StringBuilder();
    private List<Car> carList;
    /*选择车型选择显示的内容*/
    List<CarTypeInfoBean> carTypeList;
    private View rootView;


    /**
     * Sent as a string in the car type request, and recomputed as 2 whenever pickedTimeMillis
     * exceeds 1000.
     */
    private int chooseTimeType = 1;//1,即刻用车，2,预约用车

    private String startAddress;
    LatLng startLatLng;
    private String startStandardLocation;
    /**
     * Pickup location of the last successful car type load, used by requestCarTypes to skip
     * reloads after moves under 1 km.
     */
    private LatLng pickupLatLngCache;
    /*起点中心地Id*/
    private String startId;
    /**
     * Point type kept as text; a free address picked from search sets it to "0", and an empty
     * value blocks car type requests.
     */
    private String startPointType;

    String endAddress;
    LatLng endLatLng;
    private String endStandardLocation;
    private int cityCode;
    /**
     * True when the pickup point type is 1, which switches the no-car hints between the service
     * point wording and the location wording.
     */
    private boolean isSendCarPoint;

    /**
     * Created once on the first pre-order refresh and cancelled only in registerEventBus.
     */
    private CountdownTimerHelper countDownTimer;

    private BottomSheetPicker bottomSheetPresenter;
    /**
     * Set by openCarsTypePage; clickedCarTypePosition is set when a car type image is tapped.
     */
    public int selectedCarTypePosition = 0;
    private int clickedCarTypePosition = 0;

    /**
     * A value of 0 means no time is picked. Several checks treat only values above 1000 as a real
     * later pickup time.
     */
    private long pickedTimeMillis;
    private TextView confirmTimeText;
    private SearchEndBean searchEndBean;
    private String defaultTimeText = "预约用车";
    /**
     * Stays false until the end of init, so refreshList inside init takes its first-time branch.
     */
    private boolean initialized = false;

    public BottomSheetLayoutNew(Context context) {
        super(context);
        // Only inflates and wires views; the data setup still needs a call to init.
        initViews();
    }

    public BottomSheetLayoutNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this LinearLayout as its root, caches each child view and routes
     * all listed clicks to onClick.
     */
    private void initViews() {
        rootView = inflate(getContext(), R.layout.layout_bottom_sheet_new, this);
        scrollView = rootView.findViewById(R.id.bottom_scroll);
        carListView = rootView.findViewById(R.id.recyclerView);
        carTypeListView = rootView.findViewById(R.id.rv_car_types);
        addressMarqueeView = rootView.findViewById(R.id.tv_address);
        storeDetailText = rootView.findViewById(R.id.tv_store_detail);
        titleLayout = rootView.findViewById(R.id.lay_title_new);
        endAddressText = rootView.findViewById(R.id.tv_end_address);
        clearEndButton = rootView.findViewById(R.id.iv_clear);
        mainLayout = rootView.findViewById(R.id.fl_main);
        loadingView = rootView.findViewById(R.id.loading);
        nowBottomLayout = rootView.findViewById(R.id.ll_bottom_now);
        preOrderBottomLayout = rootView.findViewById(R.id.ll_bottom_pre_order);
        noCarLayout = rootView.findViewById(R.id.ll_no_available_car);
        carListContainer = rootView.findViewById(R.id.ll_car_list);
        nowHintLayout = rootView.findViewById(R.id.ll_now_help);
        chooseTimeText = rootView.findViewById(R.id.tv_time);
        timeSelectLayout = rootView.findViewById(R.id.rl_time);
        priceLayout = rootView.findViewById(R.id.rl_cost);
        nowTab = rootView.findViewById(R.id.tv_now);
        preOrderTab = rootView.findViewById(R.id.tv_pre_order);
        noCarHintText = rootView.findViewById(R.id.tv_no_available_car_hint);
        noCarTipText = rootView.findViewById(R.id.tv_no_available_car_hint_new);
        cardLayout = rootView.findViewById(R.id.ll_card);

        searchEndAddressText = rootView.findViewById(R.id.tv_search_end_address);
        endAddressLayout = rootView.findViewById(R.id.ll_search_end_address);
        TextView nowRpTimeText = rootView.findViewById(R.id.tv_no_available_car_time);
        tabIndicator = rootView.findViewById(R.id.v_tab);
        confirmTimeText = rootView.findViewById(R.id.tv_confirm_time);

        storeDetailText.setOnClickListener(this);
        clearEndButton.setOnClickListener(this);
        timeSelectLayout.setOnClickListener(this);
        nowTab.setOnClickListener(this);
        preOrderTab.setOnClickListener(this);
        confirmTimeText.setOnClickListener(this);
        endAddressLayout.setOnClickListener(this);
        chooseTimeText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_rp).setOnClickListener(this);
        rootView.findViewById(R.id.tv_end_address).setOnClickListener(this);
        rootView.findViewById(R.id.tv_start_address).setOnClickListener(this);
        noCarTipText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_close_search).setOnClickListener(this);
        rootView.findViewById(R.id.rl_time).setOnClickListener(this);
    }

    /**
     * Uses the pickup location stored on User, and falls back to the presenter's location when the
     * stored address is empty. It then updates the marquee and the store-detail link, and sets
     * isSendCarPoint.
     */
    private void refreshSendCarLocation() {
        sendCarLocation = User.get().getSendCarLocation();
        if (TextUtils.isEmpty(sendCarLocation.getAddress()) && !TextUtils.isEmpty(((ShowCarPage) page).getPresenter().sendCarLocation.getAddress())) {
            sendCarLocation = ((ShowCarPage) page).getPresenter().sendCarLocation;
        }
        addressMarqueeView.setText(sendCarLocation.getAddress());
        isSendCarPoint = sendCarLocation.getPointType() == 1;
        if (sendCarLocation.getPointType() == 1) {
            storeDetailText.setVisibility(View.VISIBLE);
        } else {
            storeDetailText.setVisibility(View.GONE);
        }
        // An empty id means the pickup is not an operating point, and the event tells other
        // listeners about it.
        if (TextUtils.isEmpty(sendCarLocation.getId())) {
            de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_NOT_OPERATE_POINT));
        }
    }

    /**
     * The order matters. carList must be set before loadSendCarLocation builds the id list,
     * bottomSheetPresenter must exist before any time picking, and initialized is set last so
     * refreshList picks the first mode from whether carList has cars. Unregistering happens in
     * registerEventBus.
     */
    public void init(CommonBasePage page, Context context, boolean isPreOrder,
                     int position, int cityCode, List<Car> carList) {
        this.carList = carList;
        this.page = page;
        this.cityCode = cityCode;
        this.context = context;
        bottomSheetPresenter = new BottomSheetPicker(page, context);
        EventBusHelper.registerIfNotRegistered(this);
        showCarList = true;
        loadSendCarLocation();
        resetCarTypeSelection(position);
        refreshStartInfo();
        refreshList();
        refreshEstimates();
        initialized = true;
    }

    /**
     * Copies the stored pickup into the start fields, turning the point type number into text (1
     * becomes "1"), then rebuilds the car id list. A null location leaves the previous start
     * fields unchanged.
     */
    private void loadSendCarLocation() {
        SendCarLocation sendCarLocation = User.get().getSendCarLocation();
        if (sendCarLocation != null) {
            startAddress = sendCarLocation.getAddress();
            startStandardLocation = sendCarLocation.getStandardLocation();
            startLatLng = sendCarLocation.getLatLng();
            startId = sendCarLocation.getId();
            startPointType = sendCarLocation.getPointType() + "";
        }
        buildCarIdList();
    }

    /**
     * Clears the builder first so repeated calls do not append to old ids. A null or empty list
     * leaves it empty.
     */
    private void buildCarIdList() {
        carIds.delete(0, carIds.length());
        if (null != carList && carList.size() > 0) {
            for (int i = 0; i < carList.size(); i++) {
                carIds.append(carList.get(i).getCarInfo().getCar_id());
                if (i < carList.size() - 1) {
                    carIds.append(",");
                }
            }
        }
    }

    /**
     * Clears the car type name, the category name and the specify flag that are held on User.
     */
    private void resetCarTypeSelection(int position) {
        User.get().setCarTypeName(null);
        User.get().setCateName(null);
        User.get().setSpecify(false);
    }

    /**
     * Only runs when the tapped car type is not the one last matched by findCarTypeIndex; it then
     * clears the stored name and the label on that card. It needs carTypeAdapter, so setupAdapters
     * must already have run.
     */
    public void resetCarTypeName() {
        if (clickedCarTypePosition != selectedCarTypeIndex) {
            User.get().setCarTypeName("");
            carTypeAdapter.refreshItemsWithArg(selectedCarTypeIndex, "");
        }
    }

    /**
     * In pre-order mode the first call starts the polling timer and later calls do a reload that
     * skips moves under 1 km. In now mode it rebuilds both adapters straight away.
     */
    public void refreshEstimates() {
        if (isPreOrder) {
            refreshEstimatesTimer();
        } else {
            setupAdapters();
        }
    }

    /**
     * Positions at or beyond the User's car type list are ignored. Once CarOrderHelper has applied
     * the type, it opens order creation as a non-immediate rental and then clears the name of the
     * previous choice.
     */
    public void selectCarType(int position, boolean byCarType) {
        if (User.get().getCarTypeInfoLists() == null || position >= User.get().getCarTypeInfoLists().size()) {
            return;
        }
        CarTypeInfoBean bean = User.get().getCarTypeInfoLists().get(position);
        CarOrderHelper.applyCarType(bean, new VoidCallback() {
            @Override
            public void onTrigger() {
                navigateToOrder(false, byCarType);
                resetCarTypeName();
            }
        });
    }

    /**
     * Returns quietly before init, because the picker helper does not exist yet. Pre-order mode
     * loads selectable times through the helper, while now mode builds a picker window from the
     * user's time scale and max hour settings.
     */
    public void chooseTime(String timeUnit, boolean selectCarAfter) {
        if (bottomSheetPresenter == null) {
            return;
        }
        if (isPreOrder) {
            bottomSheetPresenter.loadHolidayTime(timeUnit, true, 0, pickedTimeMillis, startStandardLocation, new ObjectCallback() {
                @Override
                public void onResult(Object object) {
                    // A picked time puts User into pre-order mode 2 before the time is stored.
                    User.get().setMode(2);
                    applyPickedTime(object);
                    chooseTimeText.setText(getChooseTimeText());
                    chooseTimeType = (pickedTimeMillis > 1000) ? 2 : 1;
                    // selectCarAfter goes on to the car type at clickedCarTypePosition, while
                    // otherwise the sheet stays in pre-order and reloads types for the new time.
                    if (selectCarAfter) {
                        selectCarType(clickedCarTypePosition, true);
                    } else {
                        switchToPreOrder();
                        requestCarTypes(false);
                        pickupDelayed = false;
                    }
                }
            });
        } else {
            // Both settings must be positive, or a "failed to get time data" toast is shown
            // instead of the picker.
            if (User.get().getUserInfoLocal().getTimeScaleMinute() > 0 && User.get().getUserInfoLocal().getMaxHour() > 0) {
                long mMinDateTime;
                long mMaxDateTime;
                long mCurrentDateTime = System.currentTimeMillis();
                // The window opens 15 minutes after the rounded current time and spans maxHour
                // hours. For example, if the rounded time is 10:15 and maxHour is 72, choices run
                // from 10:30 to 72 hours after 10:30. The 1000L keeps the hour product in long
                // arithmetic.
                mCurrentDateTime = DateUtils.roundUpToInterval(mCurrentDateTime, User.get().getUserInfoLocal().getTimeScaleMinute());
                mMinDateTime = mCurrentDateTime + 15 * 60 * 1000;
                mMaxDateTime = mMinDateTime + User.get().getUserInfoLocal().getMaxHour() * 60 * 60 * 1000L;
                // pickedTimeMillis is passed as the current choice, and the picker result goes to
                // onTimePicked.
                bottomSheetPresenter.showDateTimePicker(true, true, mMinDateTime, mMaxDateTime, "", User.get().getUserInfoLocal().getTimeScaleMinute(), null, pickedTimeMillis, (object) -> {
                    onTimePicked(object);
                });
            } else {
                MToast.makeTextFromString(context, "获取时间数据失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True while the now car list is the visible list, as passed from setupAdapters; getListLight
     * uses it to pick which adapter to read.
     */
    private boolean showCarList = true;

    /**
     * Only switches visible layouts, tabs and User mode flags to 1. Loading data is left to
     * callers such as refreshEstimates or showNowCarList.
     */
    public void switchToNow() {
        isPreOrder = false;
        if (User.get().getSendCarLocation() != null && User.get().getSendCarLocation().getPointType() == 1) {
            storeDetailText.setVisibility(VISIBLE);
        } else {
            storeDetailText.setVisibility(GONE);
        }
        User.get().setMode(1);
        User.get().setNowOrPre(1);
        nowBottomLayout.setVisibility(VISIBLE);
        preOrderBottomLayout.setVisibility(GONE);
        updateModeTabs(true);
        updateTimeText();
        updateCardLayout(false);
    }


    /**
     * Scrolls back to the top before switching, then shows either the car type list or the car
     * list for the current mode.
     */
    private void switchMode(boolean showCarList) {
        scrollView.fling(0);
        scrollView.smoothScrollTo(0, 0);
        this.showCarList = showCarList;
        if (isPreOrder) {
            switchToPreOrder();
            showPreOrderCarTypes();
        } else {
            switchToNow();
            showNowCarList();
        }
    }

    /**
     * Sets nowOrPre to 2 but not User mode, which chooseTime sets once a time is picked. No data
     * is requested here.
     */
    public void switchToPreOrder() {
        isPreOrder = true;
        storeDetailText.setVisibility(GONE);
        User.get().setNowOrPre(2);
        nowBottomLayout.setVisibility(GONE);
        preOrderBottomLayout.setVisibility(VISIBLE);
        updateModeTabs(false);
        updateTimeText();
        updateCardLayout(true);
    }

    private boolean hasNoCar = false;

    /**
     * The short hint, which asks the user to choose, is used when visible, and the long hint,
     * which points to nearby points or delivery, otherwise. hasNoCar stops showNowCarList from
     * overwriting the short hint.
     */
    public void setNoCarVisible(boolean isVisible) {
        hasNoCar = isVisible;
        if (noCarTipText != null) {
            noCarTipText.setVisibility(isVisible ? VISIBLE : GONE);
            if (isVisible) {
                noCarHintText.setText("当前" + (isSendCarPoint ? "网点" : "位置") + "无可用车辆，请选择");
            } else {
                noCarHintText.setText("当前" + (isSendCarPoint ? "网点" : "位置") + "无可用车辆\n请查询附近有车网点或选择配送用车");
            }
        }
    }

    /**
     * A start time of 0 on User means an immediate rental, so the label shows the use-now text.
     */
    public void updateTimeText() {
        if (User.get().getStarttime() > 0l) {
            chooseTimeText.setText(getChooseTimeText());
        } else {
            chooseTimeText.setText("立即用车");
        }
    }

    /**
     * A positive start time gives the use-time prefix plus the time formatted with FORMAT_MD_H_M;
     * 0 or less gives the use-now text.
     */
    private String getChooseTimeText() {
        if (User.get().getStarttime() > 0l) {
            return "用车时间 " + DateUtils.formatDateTime(User.get().getStarttime(), DateUtils.FORMAT_MD_H_M);
        } else {
            return "立即用车";
        }
    }

    /**
     * Shows a suggested end address only while no end address is set and no suggestion is held.
     * Nothing in this class clears searchEndBean, so only the first suggestion is kept.
     */
    public void showEndSearchResult(SearchEndBean bean) {
        if (TextUtils.isEmpty(endAddress) && searchEndBean == null) {
            endAddressLayout.setVisibility(VISIBLE);
            searchEndAddressText.setText(bean.getSimpleAddress());
            searchEndBean = bean;
        }
    }

    /**
     * Refreshes the pickup display, and shows the clear button only when the end address field has
     * text.
     */
    public void refreshStartInfo() {
        refreshSendCarLocation();
        clearEndButton.setVisibility(TextUtils.isEmpty(endAddressText.getText()) ? GONE : VISIBLE);
    }

    /**
     * Both adapters stay null until setupAdapters, which replaces them on every call.
     */
    CarTypeAdapter carTypeAdapter;
    ListCarAdapter carListAdapter;

    /**
     * With cars present, shows the car list in place of the type list. Otherwise it shows the
     * no-car panel, and the loading image gets index 1 or 0 to match.
     */
    private void showNowCarList() {
        if (carList != null && carList.size() > 0) {
            carTypeListView.setVisibility(View.GONE);
            carListView.setVisibility(VISIBLE);
            carListContainer.setVisibility(VISIBLE);
            noCarLayout.setVisibility(GONE);
            noCarTipText.setVisibility(GONE);
            ViewHelper.updateFirstImage(page.getActivity(), loadingView, 1);
        } else {
            carListContainer.setVisibility(GONE);
            noCarLayout.setVisibility(VISIBLE);
            noCarTipText.setVisibility(VISIBLE);
            // After setNoCarVisible(true) the hint already holds this text, so it is set here only
            // in the other case.
            if (!hasNoCar) {
                noCarHintText.setText("当前" + (isSendCarPoint ? "网点" : "位置") + "无可用车辆，请选择");
            }
            if (page != null) {
                ViewHelper.updateFirstImage(page.getActivity(), loadingView, 0);
            }
        }
    }

    /**
     * Mirrors showNowCarList for car types, but the empty case always uses the long hint that
     * suggests nearby points or delivery.
     */
    private void showPreOrderCarTypes() {
        if (carTypeList != null && carTypeList.size() > 0) {
            carTypeListView.setVisibility(VISIBLE);
            carListView.setVisibility(GONE);
            carListContainer.setVisibility(VISIBLE);
            noCarLayout.setVisibility(GONE);
            ViewHelper.updateFirstImage(page.getActivity(), loadingView, 1);
        } else {
            carListContainer.setVisibility(GONE);
            noCarLayout.setVisibility(VISIBLE);
            noCarHintText.setText("当前" + (isSendCarPoint ? "网点" : "位置") + "无可用车辆\n请查询附近有车网点或选择配送用车");
            if (page != null) {
                ViewHelper.updateFirstImage(page.getActivity(), loadingView, 0);
            }
        }
    }

    /**
     * Rebuilds both lists from carList and carTypeList each time it runs, so fresh data always
     * needs a new call. switchMode runs first, so the visible list and the no-car panel match the
     * current mode before the adapters are bound.
     */
    public void setupAdapters() {
        switchMode(!isPreOrder);
        carListView.setHasFixedSize(true);
        carListView.setLayoutManager(new LinearLayoutManager(context));
        carListAdapter = new ListCarAdapter(carList, page, isOutCarList);
        carListAdapter.bindToRecyclerView(carListView);
        carListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a car stores it on User, applies its car info as the car type, and opens
                // order creation as an immediate rental.
                UmengConstant.umPoint(context, "G212");
                Car car = (Car) adapter.getData().get(position);
                User.get().setSeclectCar(car);
                CarOrderHelper.applyCarTypeInfo(car.getCarInfo());
                navigateToOrder(true, false);
            }
        });
        carListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Car car = (Car) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_cost:
                        // The cost estimate page gets the car's brand category, both addresses,
                        // the picked time (or the current time when none is picked), the city code
                        // and both standard location strings.
                        AnalyticsHelper.trackEvent(context, "btn_cost_rule_home");
                        PageNavHelper.openRouteWebPage(page.getActivity(),
                                NetContract.WEB_COST_ESTIMATE,
                                car.getCarInfo().getBrand_cate(),
                                startAddress,
                                endAddress,
                                "" + getSelectTimeTwo(), cityCode,
                                User.get().getStandardLocationString(startLatLng),
                                User.get().getStandardLocationString(endLatLng));
                        break;
                }
            }
        });
        // The flag tells the adapter whether an end address is set.
        carListAdapter.refreshList(!TextUtils.isEmpty(endAddress));

        carTypeListView.setHasFixedSize(true);
        carTypeListView.setLayoutManager(new LinearLayoutManager(context));
        // carTypeList can still be null here before the first car type response.
        carTypeAdapter = new CarTypeAdapter(carTypeList);
        carTypeAdapter.bindToRecyclerView(carTypeListView);
        carTypeAdapter.refreshItems(!TextUtils.isEmpty(endAddress));
        carTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarTypeInfoBean bean = (CarTypeInfoBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.img_car_shadow:
                        // Car type taps only work when the pickup is in the service scope. A type
                        // with is_show 0 is reported as fully booked for the chosen time.
                        if (MapUtils.isInScope(startLatLng, null)) {
                            AnalyticsHelper.trackEvent(context, "btn_home_car_brand_cate");
                            clickedCarTypePosition = position;
                            if (bean.getIs_show() == 0) {
                                MToast.makeTextFromString(context, "当前选择时间段，该车型已预订完!", Toast.LENGTH_SHORT).show();
                            } else {
                                User.get().setMode(1);
                                // Tapping a type other than the last matched one drops the
                                // previously chosen specific car type name.
                                if (position != selectedCarTypeIndex) {
                                    User.get().setCarTypeName(null);
                                }
                                selectCarType(position, false);
                            }
                        } else {
                            MToast.makeTextFromString(context, "超出送车位置，不可用车", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.cb_car_panel:
                        AnalyticsHelper.trackEvent(context, "btn_cost_rule_home");
                        // The cost page opens only once a city is checked on User.
                        if (User.get().getCheckedCity() != null) {
                            PageNavHelper.openRouteWebPage(page.getActivity(),
                                    NetContract.WEB_COST_ESTIMATE,
                                    bean.getCate_name(),
                                    startAddress,
                                    endAddress,
                                    "" + getSelectTimeTwo(),
                                    cityCode,
                                    User.get().getStandardLocationString(startLatLng),
                                    User.get().getStandardLocationString(endLatLng));
                        }
                        break;
                    case R.id.btn_customize:
                        AnalyticsHelper.trackEvent(context, "btn_select_car_type");
                        // Opens the full car type page for that position and category name.
                        openCarsTypePage(position, bean.getCate_name());
                        break;
                }
            }
        });
    }


    /**
     * When called from init before it finishes, an empty car list forces pre-order mode and
     * broadcasts TAG_CHANGE_MODE so other listeners follow. On a repeat init it reapplies the
     * current mode.
     */
    private void refreshList() {
        if (initialized) {
            if (isPreOrder) {
                switchToPreOrder();
            } else {
                switchToNow();
            }
        } else {
            if (carList != null && carList.size() > 0) {
                switchToNow();
            } else {
                switchToPreOrder();
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CHANGE_MODE));
            }
        }
    }


    /**
     * When isOftenLoad is set, moves under 1 km from the last load are skipped; for example a 600
     * m move is skipped and a 1200 m move reloads. Requests are then sent only in pre-order mode,
     * while ShowCarPage.resumed is true and the start standard location and point type are set.
     */
    private void requestCarTypes(boolean isOftenLoad) {
        // 起点移动不足 1 公里时不重复请求
        if (isOftenLoad && pickupLatLngCache != null) {
            if (AMapUtils.calculateLineDistance(pickupLatLngCache, startLatLng) < 1000) {
                return;
            }
        }
        if (!isPreOrder || !ShowCarPage.resumed || TextUtils.isEmpty(startStandardLocation) || TextUtils.isEmpty(startPointType)) {
            return;
        }
        CarApi.loadUseCarList(startAddress, startStandardLocation, startId, startPointType, endStandardLocation, chooseTimeType + "", cityCode, new ResultCallback<CarBrandListBean>() {
            @Override
            public void callback(CarBrandListBean carBrandListBean) {
                // On success the new types go to this view and to User, the specify flag is reset,
                // both lists are rebuilt, listeners get the response for their tips, and the
                // pickup is cached for the distance check.
                isOutCarList = carBrandListBean.isIs_out_car_list();
                carTypeList = carBrandListBean.getCateList();
                User.get().setCarTypeInfoLists(carTypeList);
                User.get().setSpecify(false);
                setupAdapters();
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_SHOW_FIND_CAR_TIPS, carBrandListBean));
                pickupLatLngCache = MapUtils.parseLatLng(startStandardLocation);
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeTextFromString(page.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void refreshEstimatesTimer() {
        if (countDownTimer == null) {
            // Runs for 36 hours (129,600,000 ms) and ticks every 30 seconds. Each tick reloads car
            // types in pre-order mode without the 1 km check.
            countDownTimer = new CountdownTimerHelper(60 * 60 * 36 * 1000, 30 * 1000, new TimeCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isPreOrder) {
                        requestCarTypes(false);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            countDownTimer.start();
        } else {
            // Once the timer exists, a refresh does a single reload that skips moves under 1 km.
            requestCarTypes(true);
        }
    }

    /**
     * Needs both points, so nothing is sent until an end point exists. Estimates are requested for
     * the ids in carIds, merged into carList, and the lists are refreshed.
     */
    private void requestCarEstimate(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return;
        }
        CarOrderHelper.loadEstimates(page, User.get().getStandardLocationString(start),
                User.get().getStandardLocationString(end),
                carIds.toString(), new ResultCallback<HashMap<String, CarEstimateBean>>() {
                    @Override
                    public void callback(HashMap<String, CarEstimateBean> netResult) {
                        applyCarEstimates(netResult);
                        refreshEstimates();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MToast.makeTextFromString(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * For each car it looks for the map key equal to its car id and copies five price and tip
     * fields into its car info. It then replaces the list entry with a new Car wrapping that info.
     * Cars with no matching key keep their old values, and carList must be non-null.
     */
    private void applyCarEstimates(HashMap<String, CarEstimateBean> map) {
        for (int i = 0; i < carList.size(); i++) {
            OrderDetail.CarInfo carInfo = carList.get(i).getCarInfo();
            for (String key : map.keySet()) {
                if (key.equals(carList.get(i).getCarInfo().getCar_id())) {
                    CarEstimateBean carEstimateBean = map.get(key);
                    carInfo.setPredict_amount(carEstimateBean.getPredict_amount());
                    carInfo.setDiff_amount(carEstimateBean.getDiff_amount());
                    carInfo.setTaxi_amount(carEstimateBean.getTaxi_amount());
                    carInfo.setCoronavirus_ventilation_tips(carEstimateBean.getCoronavirus_disinfection_tips());
                    carInfo.setUnderlined_price(carEstimateBean.getOriginal_price());
                    carList.set(i, new Car(carInfo));
                    break;
                }
            }
        }
    }

    /**
     * The first category whose name matches wins. With no match, selectedCarTypeIndex keeps its
     * previous value.
     */
    private void findCarTypeIndex(String cateName) {
        if (carTypeList == null || carTypeList.size() <= 0) {
            return;
        }
        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeInfoBean bean = carTypeList.get(i);
            if (bean.getCate_name().equals(cateName)) {
                selectedCarTypeIndex = i;
                return;
            }
        }
    }

    /**
     * Clears the picked time both here and on User, which returns the sheet to an immediate
     * rental.
     */
    private void resetStartTime() {
        pickedTimeMillis = 0;
        User.get().setStartTime(0);
        User.get().setPickerTime("");
    }

    /**
     * Last pickup location chosen by refreshSendCarLocation.
     */
    SendCarLocation sendCarLocation;

    /**
     * A non-null result must be an MDateTimePickerThird. Its time and text are stored locally and
     * on User, while a null result clears the selection. With a time set, the confirm button
     * offers the use-now text so the choice can be undone.
     */
    private void applyPickedTime(Object object) {
        if (object != null) {
            MDateTimePickerThird third = (MDateTimePickerThird) object;
            String pickedTimeText = third.getFormatTime();
            long pickedTimeMillis = third.getTimeInMills();
            AppLogger.error(pickedTimeText + "==" + pickedTimeMillis);
            this.pickedTimeMillis = pickedTimeMillis;
            User.get().setStartTime(pickedTimeMillis);
            User.get().setPickerTime(pickedTimeText);
        } else {
            resetStartTime();
        }
        if (this.pickedTimeMillis > 0) {
            confirmTimeText.setText("立即用车");
        } else {
            confirmTimeText.setText(defaultTimeText);
        }
    }

    /**
     * Handles the now-mode picker. A picked time above 1000 ms sets chooseTimeType to 2 and
     * pickupDelayed to true outside pre-order, while 0 gives type 1 and no delay.
     */
    private void onTimePicked(Object object) {
        applyPickedTime(object);
        chooseTimeText.setText(getChooseTimeText());
        chooseTimeType = (pickedTimeMillis > 1000) ? 2 : 1;
        pickupDelayed = isPreOrder ? false : pickedTimeMillis > 1000;
    }

    /**
     * Falls back to the current clock time when no time is picked, so the cost page always gets a
     * timestamp.
     */
    private long getSelectTimeTwo() {
        return pickedTimeMillis > 0 ? pickedTimeMillis : System.currentTimeMillis();

    }

    /**
     * isNowRentCar is true only when a car is tapped in the car list; its delayed flag comes from
     * the picked time and is also kept in pickupDelayed. Car type selection always passes false
     * for delay and forwards byCarType as isCardsContainer.
     */
    private void navigateToOrder(boolean isNowRentCar, boolean isCardsContainer) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTakeCar", isNowRentCar);
        if (isNowRentCar) {
            boolean delayed = pickedTimeMillis > 1000;
            pickupDelayed = delayed;
            PageNavHelper.createOrderWithOptions(page, isNowRentCar, isCardsContainer, endAddress, endLatLng, delayed);
        } else {
            PageNavHelper.createOrderWithOptions(page, isNowRentCar, isCardsContainer, endAddress, endLatLng, false);
        }
    }

    /**
     * Needs context from init, and returns before any change otherwise. Text size unit 1 is
     * density-independent pixels, so the active tab grows to 16dp and the other shrinks to 14dp.
     * The hint row shows only in pre-order.
     */
    private void updateModeTabs(boolean isNowMode) {
        if (context == null) {
            return;
        }
        nowHintLayout.setVisibility(isNowMode ? GONE : VISIBLE);
        tabIndicator.setBackgroundResource(isNowMode ? R.drawable.show_car_rect_select : R.drawable.show_car_rect_select_red);
        if (isNowMode) {
            nowTab.setTextColor(context.getResources().getColor(R.color.dark_red));
            preOrderTab.setTextColor(context.getResources().getColor(R.color.gray_600));
            nowTab.setTextSize(1, 16);
            preOrderTab.setTextSize(1, 14);
            ViewHelper.setFakeBold(nowTab, true);
            ViewHelper.setFakeBold(preOrderTab, false);
        } else {
            nowTab.setTextColor(context.getResources().getColor(R.color.gray_600));
            preOrderTab.setTextColor(context.getResources().getColor(R.color.dark_red));
            nowTab.setTextSize(1, 14);
            preOrderTab.setTextSize(1, 16);
            ViewHelper.setFakeBold(nowTab, false);
            ViewHelper.setFakeBold(preOrderTab, true);
        }
    }

    /**
     * Pre-order uses a 50dp card with no vertical margin and no background, while now mode uses
     * 60dp, 20dp top and bottom margins and a shadow background. Both keep 10dp side margins. The
     * cast needs the card's parent to be a LinearLayout.
     */
    private void updateCardLayout(boolean isPreOrder) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) cardLayout.getLayoutParams();
        layoutParams.height = DensityUtil.dpToPx(context, isPreOrder ? 50 : 60);
        int margin = isPreOrder ? 0 : DensityUtil.dpToPx(context, 20);
        layoutParams.setMargins(DensityUtil.dpToPx(context, 10), margin, DensityUtil.dpToPx(context, 10), margin);
        cardLayout.setLayoutParams(layoutParams);
        if (isPreOrder) {
            cardLayout.setBackgroundResource(0);
        } else {
            cardLayout.setBackgroundResource(R.drawable.trans_shadow_8dp_radius);
        }
    }

    /**
     * Acts only when the end field holds non-blank text. It clears every end field, reloads cars
     * for the current mode and removes the end point from the presenter.
     */
    private void clearEndAddress() {
        if (!TextUtils.isEmpty(endAddressText.getText().toString().trim())) {
            endAddressText.setText("");
            endAddress = "";
            endLatLng = null;
            endStandardLocation = "";
            clearEndButton.setVisibility(GONE);
            reloadCars();
            clearEndButton.setVisibility(GONE);
            ((ShowCarPage) page).getPresenter().setEndLatLng(null);
        }
    }

    /**
     * Takes the latest cars from ShowCarPage and rebuilds the id list. Pre-order mode then fetches
     * types while now mode rebuilds the lists.
     */
    private void reloadCars() {
        carList = ((ShowCarPage) page).cars;
        buildCarIdList();
        if (isPreOrder) {
            requestCarTypes(false);
        } else {
            setupAdapters();
        }
    }


    /**
     * Stores the end point and gives it to the presenter as a GCJ-02 coordinate. It refreshes
     * prices only when the pickup is in scope: estimates in now mode, car types in pre-order. The
     * address is saved as a search record and the suggestion row is hidden.
     */
    private void setEndPoint(String endAddress, LatLng endLatLng) {
        this.endAddress = endAddress;
        this.endLatLng = endLatLng;
        endAddressText.setText(endAddress);
        clearEndButton.setVisibility(TextUtils.isEmpty(endAddressText.getText()) ? GONE : VISIBLE);
        endStandardLocation = User.get().getStandardLocationString(this.endLatLng);
        ((ShowCarPage) page).getPresenter().setEndLatLng(CoordTransform.toGcj02(this.endLatLng));
        if (!TextUtils.isEmpty(this.endAddress)) {
            clearEndButton.setVisibility(VISIBLE);
        }
        if (MapUtils.isInScope(startLatLng, null)) {
            if (!isPreOrder) {
                requestCarEstimate(startLatLng, this.endLatLng);
            } else {
                requestCarTypes(false);
            }
        }
        bottomSheetPresenter.addSearchRecord(this.endAddress, this.endAddress, endStandardLocation);
        endAddressLayout.setVisibility(GONE);
    }

    /**
     * Stops this view from receiving events and cancels the polling timer, undoing init's
     * registration.
     */
    public void registerEventBus() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * This EventBus library finds handlers by their onEvent method names through reflection, so
     * Keep stops code shrinking from removing or renaming this method.
     */
    @Keep
    public void onEventMainThread(BaseEventMsg event) {
        if (event.getTag1() == FNPageConstant.TYPE_SEARCH_ITEM) {
            //刷新当前地址
            if (event.getWhat() == 1) {
                startAddress = event.getTag2();
                startStandardLocation = User.get().getStandardLocationString((LatLng) event.getData());
                startLatLng = (LatLng) event.getData();
                // A location picked from search has no point id and uses point type "0". User
                // stores it as GCJ-02 with an empty id.
                startId = "";
                startPointType = "0";
                User.get().setSendCarLocation(startAddress, CoordTransform.toGcj02((LatLng) event.getData()), "", 0, -1);
                if (endLatLng != null) {
                    addressMarqueeView.setText(startAddress);
                    ((ShowCarPage) page).getPresenter().setPickupPoint(CoordTransform.toGcj02(endLatLng));
                    if (MapUtils.isInScope(startLatLng, null)) {
                        // A non-empty result is parsed as the new city code, and a non-numeric
                        // value would throw. Pre-order sets ShowCarPage.resumed so the car type
                        // request guard passes before reloading.
                        MapUtils.queryDistanceText(startLatLng, value -> {
                            if (!TextUtils.isEmpty(value)) {
                                cityCode = Integer.parseInt(value);
                            }
                            if (isPreOrder) {
                                ShowCarPage.resumed = true;
                                reloadCars();
                            } else {
                                requestCarEstimate(startLatLng, endLatLng);
                            }
                        });
                    }


                } else {
                    ((ShowCarPage) page).getPresenter().resetToSendCar();
                }
            } else {
                // Sets the resumed flag first so the car type request that setEndPoint may send
                // passes its guard.
                ShowCarPage.resumed = true;
                setEndPoint(event.getTag2(), (LatLng) event.getData());
            }
        } else if (event.getTag1() == FNPageConstant.TAG_CHOOSE_CAR_TYPE_OK) {
            if (isPreOrder) {
                User.get().setMode(2);
            } else {
                User.get().setMode(1);
            }
            // Only a checked car info marked as specific updates the card label. For example, a
            // tagType1 of "已选：1.A,2.B" becomes "A,B", and the card shows "A" while User keeps
            // "A,B". An empty tagType1 shows the fixed preferred-type label.
            if (User.get().getCheckedCarInfoBean() != null) {
                if (User.get().getCheckedCarInfoBean().isSpecify()) {
                    Bundle bundle = (Bundle) event.getData();
                    String string2 = bundle.getString("tagType2");
                    findCarTypeIndex(string2);
                    if (!TextUtils.isEmpty(bundle.getString("tagType1"))) {
                        String string1 = bundle.getString("tagType1");
                        if (!TextUtils.isEmpty(string1)) {
                            String cateNameStr = string1.replace("已选：", "").replace("1.", "").replace("2.", "").replace("3.", "");
                            carTypeAdapter.refreshItemsWithArg(selectedCarTypeIndex, cateNameStr.split(",")[0]);
                            User.get().setCarTypeName(cateNameStr);
                        }
                    } else {
                        carTypeAdapter.refreshItemsWithArg(selectedCarTypeIndex, "优先车型");
                    }
                    User.get().setSpecify(true);
                }
            }
        } else if (event.getTag1() == FNPageConstant.TAG_OUT_OPERATE_AREA) {
            addressMarqueeView.setText(event.getTag2());
            startLatLng = (LatLng) event.getData();
        } else if (event.getTag1() == FNPageConstant.TAG_REFRESH_FIRST_ACT) {
            refreshEstimates();
        } else if (event.getTag1() == FNPageConstant.TAG_SHOW_GUIDE_SCREEN) {
            // 不做处理
        } else if (event.getTag1() == FNPageConstant.TAG_REFRESH_FIRST_ACT_2) {
            refreshEstimates();
        }
    }

    /**
     * Returns the iv_back view of the first row in the list currently shown, or null before
     * setupAdapters or when that list is empty.
     */
    public View getListLight() {
        if (showCarList) {
            if (carListAdapter != null && carListAdapter.getData().size() > 0) {
                return carListAdapter.getViewByPosition(carListView, 0, R.id.iv_back);
            }
        } else {
            if (carTypeAdapter != null && carTypeAdapter.getData().size() > 0) {
                return carTypeAdapter.getViewByPosition(carTypeListView, 0, R.id.iv_back);
            }
        }
        return null;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public LatLng getStartLocation() {
        return startLatLng;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public LatLng getEndLocation() {
        return endLatLng;
    }

    /**
     * Tab switches skip the fast-click check, while every other click is debounced. Clicks before
     * init are ignored because page is still null.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_now && v.getId() != R.id.tv_pre_order) {
            if (ClickDebouncer.isFastClick()) {
                return;
            }
        }
        if (page == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_end_address:
                AnalyticsHelper.trackEvent(context, "btn_end_address");
                Bundle bundle = new Bundle();
                // searchType 2 opens the search for an end address, and the result returns through
                // onEventMainThread.
                bundle.putInt("searchType", 2);
                PageNavHelper.openReturnCarSearch(page, bundle);
                break;
            case R.id.tv_rp: // 还车位置点击
                AnalyticsHelper.trackEvent(context, "btn_home_returnpage");
                bundle = new Bundle();
                // The return-car guide gets the current end location and address, which may be
                // null or empty.
                bundle.putParcelable("data", endLatLng);
                bundle.putString("address", endAddress);
                PageNavHelper.openBackCarGuide(page.getActivity(), bundle);
                break;
            case R.id.tv_cancel:
                endAddressLayout.setVisibility(GONE);
                break;
            case R.id.iv_clear:
                clearEndAddress();
                break;
            case R.id.ll_search_end_address:
                // Applies the held suggestion as the end point, parsing its location string.
                if (searchEndBean != null) {
                    setEndPoint(searchEndBean.getAddress(), MapUtils.parseLatLng(searchEndBean.getStr_location()));
                }
                break;
            case R.id.tv_pre_order://预订按钮
                AnalyticsHelper.trackEvent(context, "btn_pre_order");
                // Does nothing when already in pre-order. Otherwise it clears the picked time,
                // shows the cached types, fetches new ones and clears the end address, which
                // reloads again only if an end address was set.
                if (isPreOrder) return;
                isPreOrder = true;
                pickedTimeMillis = 0;
                chooseTimeType = 1;
                User.get().setStartTime(0);
                confirmTimeText.setText(defaultTimeText);
                switchToPreOrder();
                showPreOrderCarTypes();
                requestCarTypes(false);
                clearEndAddress();
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CHANGE_MODE));
                break;
            case R.id.tv_no_available_car_hint_new: // 切换到预约用车
                // Changes only the layout and fetches types, leaving the picked time alone and
                // sending no mode event.
                switchToPreOrder();
                requestCarTypes(false);
                break;
            case R.id.tv_store_detail:
                AnalyticsHelper.trackEvent(context, "btn_store_detail_home");
                UmengConstant.umPoint(context, "A292");
                PageNavHelper.openStationDetailFromPage(page, "");
                break;
            case R.id.tv_time:
            case R.id.rl_time:
                // The label and its row both open the time picker.
                chooseTime("", false);
                break;
            case R.id.tv_confirm_time:
                // Acts as a toggle: with a time picked it goes back to an immediate rental and
                // reloads types, and with none it opens the picker.
                if (pickedTimeMillis > 0) {
                    resetStartTime();
                    chooseTimeType = 1;
                    chooseTimeText.setText("立即用车");
                    confirmTimeText.setText(defaultTimeText);
                    requestCarTypes(false);
                } else {
                    chooseTime("", false);
                }
                break;
            case R.id.tv_now://即刻用车按钮
                AnalyticsHelper.trackEvent(context, "btn_now_click");
                // Does nothing when already in now mode; otherwise it mirrors the pre-order tab,
                // resetting the time, refreshing lists, clearing the end address and broadcasting
                // the mode change.
                if (!isPreOrder) {
                    break;
                }
                isPreOrder = false;
                pickedTimeMillis = 0;
                User.get().setStartTime(0);
                confirmTimeText.setText(defaultTimeText);
                switchToNow();
                refreshEstimates();
                clearEndAddress();
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CHANGE_MODE));
                break;
            case R.id.tv_start_address:
                AnalyticsHelper.trackEvent(context, "btn_start_address");
                Bundle searchBundle = new Bundle();
                // searchType 1 opens the search for a start address.
                searchBundle.putInt("searchType", 1);
                PageNavHelper.openReturnCarSearch(page, searchBundle);
                break;
            case R.id.tv_close_search:
                // Only posts an event; what happens next is up to its listeners.
                de.greenrobot.event.EventBus.getDefault().post(new BaseEventMsg(FNPageConstant.TAG_CLICK_NEAR));
                break;
            default:
                break;
        }
    }

    /**
     * 车型大图
     *
     * @param pisition
     * @param cateName
     */
    public void openCarsTypePage(int pisition, String cateName) {
        // Remembers the tapped position in selectedCarTypePosition before the page opens.
        this.selectedCarTypePosition = pisition;
        Bundle bundle = new Bundle();
        bundle.putInt("position", this.selectedCarTypePosition); // 车型顺序
        bundle.putString("cateName", cateName); // 车型名称
        page.getPageSwitcher().openPage(page, CarsTypePage.class, 115, bundle, true, null);
    }
}
