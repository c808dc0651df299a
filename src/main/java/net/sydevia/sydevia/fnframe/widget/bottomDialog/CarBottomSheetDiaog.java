/*
 * Builds a bottom sheet that lists the cars and car types available at the user's chosen pickup
 * point and hands the user's pick on to the order page. The constructor inflates the layout, fills
 * the address header and per-category data, and creates the dialog, but the sheet only appears
 * once showDialog is called. Tabs share index-aligned lists, so one tab position selects the
 * matching car list, car-type list and label. Picking an item writes the car or type, its names
 * and a CarPriceInfo into the shared User singleton before switching pages, so the next page reads
 * that state.
 */
package net.sydevia.sydevia.fnframe.widget.bottomDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.bean.CarTypeBean;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.checkOrder.CheckOrderPage;
import net.sydevia.sydevia.business.main.page.choose_car.ListCarAdapter;
import net.sydevia.sydevia.business.main.page.choose_car.ListCarTypeAdapter;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageUtils;
import net.sydevia.sydevia.fnframe.utils.StringUtils;
import net.sydevia.sydevia.fnframe.widget.MyTabLayout;

public class CarBottomSheetDiaog implements View.OnClickListener {
    private CommonBasePage page;
    private Context context;
    private List<Car> carList;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;

    private LinearLayout llRoot;
    private LinearLayout llShowOther;
    private ImageView ivImage;
    private ImageView ivArrow;
    private TextView tvLook;

    private TextView tvAddress;
    private TextView tvDesc;
    List<CarTypeBean> carTypeList;

    private RecyclerView rvList;
    private RecyclerView rvListTwo;
    private RecyclerView rvTab;
    private MyTabLayout tabLayout;
    private List<TextView> tabList;
    private int peekHeight;
    private List<String> typeName;
    private List<List<Car>> listCar;
    private List<List<CarType>> listCarType;
    private List<CarType> allCarType;
    private List<List<CarType>> listCarTypeChild;
    private boolean canPreOrder;

    /**
     * The dialog is built here but not shown; the start time and picker time on User are cleared
     * on every construction so an earlier booking choice does not carry into this one.
     */
    public CarBottomSheetDiaog(CommonBasePage mPage, List<Car> carList, List<CarTypeBean> carTypeBeanList, boolean canPreOrder) {
        this.page = mPage;
        this.context = page.getContext();
        this.carList = carList;
        this.carTypeList = carTypeBeanList;
        this.canPreOrder = canPreOrder;
        showSheetDialog();
        User.get().setStartTime(0L);
        User.get().setPickerTime(null);
    }

    /**
     * initAddress and initData fill views found in the inflated layout before the view becomes the
     * dialog content, so the first frame already holds data.
     */
    public void showSheetDialog() {
        View view = View.inflate(context, R.layout.dialog_sheet_car, null);
        llRoot = view.findViewById(R.id.ll_root);
        llShowOther = view.findViewById(R.id.ll_show_other);
        rvList = view.findViewById(R.id.rv_list);
        rvListTwo = view.findViewById(R.id.rv_list_two);
        tabLayout = view.findViewById(R.id.tl_tab);
        tvAddress = view.findViewById(R.id.tv_address);
        tvDesc = view.findViewById(R.id.tv_desc);
        ivImage = view.findViewById(R.id.iv_image);
        ivArrow = view.findViewById(R.id.iv_arrow);
        tvLook = view.findViewById(R.id.tv_look);

        initAddress();
        initData();
        ivArrow.setVisibility(View.VISIBLE);
        ImageUtils.showFrameAnimation(ivArrow, R.drawable.drable_slide_up);

        bottomSheetDialog = new BottomSheetDialog(context, R.style.sheetDialog);
        bottomSheetDialog.setContentView(view);
        // The behavior is read from the parent that BottomSheetDialog wraps around the content, so
        // this must follow setContentView; before it the view has no parent.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The sheet rests at 360dp tall when collapsed, converted to pixels for the screen
        // density.
        peekHeight = DensityUtil.dip2px(context, 360);
        mDialogBehavior.setPeekHeight(peekHeight);
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // After a swipe to hidden, the dialog is dismissed and the state is reset to
                    // collapsed so a later showDialog opens at peek height instead of staying
                    // hidden.
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // The arrow animation points up while collapsed and down while expanded, and the
                // window behind is undimmed at 0 and dimmed to 0.4 when expanded; other states
                // leave both unchanged.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ImageUtils.showFrameAnimation(ivArrow, R.drawable.drable_slide_up);
                    setDarkAmount(0f);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ImageUtils.showFrameAnimation(ivArrow, R.drawable.drable_slide_down);
                    setDarkAmount(0.4f);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        tvLook.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
    }

    /**
     * Does nothing when User holds no send-car location, leaving the address and distance views as
     * the layout sets them.
     */
    private void initAddress() {
        SendCarLocation locationBean = User.get().getSendCarLocation();
        if (locationBean != null) {
            tvAddress.setText(locationBean.getAddress());
            // Point type 1 shows the station-detail link and a station marker carrying the car
            // count; any other type hides the link and shows a plain point marker.
            if (locationBean.getPointType() == 1) {
                tvLook.setVisibility(View.VISIBLE);
                ImageUtils.showStationMarkerIconCommon(ivImage, locationBean.getCarNum());
            } else {
                tvLook.setVisibility(View.GONE);
                ImageUtils.showPointMarkerIconCommon(ivImage);
            }
            double distance = MeasureHelper.calculateDistance(User.get().getLatestLatlng(), locationBean.getLatLng());
            // A distance of zero or less shows no description at all. Below 10000 a walking route
            // is requested and the text is set in its callback, which stays silent on a non-zero
            // error code.
            if (distance > 0) {
                if (distance < 10000) {
                    MeasureHelper.calculateWalkDistance(User.get().getLatestLatlng(), locationBean.getLatLng(),
                            new MapManager.WalkLineListener() {
                                @Override
                                public void onCalculateFinish(int errorCode, int distance, int duration) {
                                    if (errorCode != 0) {
                                        return;
                                    }
                                    showDistance(distance, duration);
                                }
                            });
                } else {
                    // Far points skip the route query and pass fixed values just past 10000 and
                    // 3600 to the same formatter.
                    showDistance(10001, 3601);
                }
            }
        }
    }

    private void showDistance(int distance, int duration) {
        // Text reads as "from me" plus the formatted distance, then "walk about" plus the
        // formatted duration.
        tvDesc.setText("距我" + StringUtils.transformMaxDistance(distance) + "，步行约" + StringUtils.transformTime(duration));
    }


    /**
     * Builds three lists indexed by tab position: index 0 is the "全部" (all) tab and index i+1 is
     * category i of carTypeList. For two categories A and B with three cars of A, the labels are
     * 全部, A(3), B; listCar holds all cars, the three A cars and an empty list; listCarType holds
     * every visible type, A's visible types and B's.
     */
    public void initData() {
        typeName = new ArrayList<>();
        listCar = new ArrayList<>();
        listCarType = new ArrayList<>();
        allCarType = new ArrayList<>();
        listCarTypeChild = new ArrayList<>();
        typeName.add("全部");
        listCar.add(carList);
        // With no categories only the all tab exists, holding every car and an empty type list.
        if (carTypeList != null && carTypeList.size() > 0) {
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean carTypeBean = carTypeList.get(i);
                List<CarType> carTypeBeanList = new ArrayList<>();
                if (carTypeBean.getBrand_list() != null && carTypeBean.getBrand_list().size() > 0) {
                    for (int j = 0; j < carTypeBean.getBrand_list().size(); j++) {
                        CarType carType = carTypeBean.getBrand_list().get(j);
                        // Each brand type is given its category's prices, parsing some string
                        // fields as floats; this is done before the visibility check, so hidden
                        // types are also changed.
                        carType.setPrice_per_money(Float.parseFloat(carTypeBean.getPower_on_price()));
                        carType.setPower_off_price(carTypeBean.getPower_off_price());
                        carType.setDay_price(carTypeBean.getDay_price());
                        carType.setHalf_day_price(Float.parseFloat(carTypeBean.getHalf_day_price()));
                        carType.setNight_power_off_price(Float.parseFloat(carTypeBean.getNight_power_off_price()));
                        carType.setCate_name(carTypeBean.getCate_name());
                        // Only types with a positive show flag appear, both in their category list
                        // and in the combined list for the all tab.
                        if (carType.getIs_show() > 0) {
                            carTypeBeanList.add(carType);
                            allCarType.add(carType);
                        }
                    }
                }
                listCarTypeChild.add(carTypeBeanList);
                List<Car> carListChild = new ArrayList<>();
                for (int j = 0; j < carList.size(); j++) {
                    Car car = carList.get(j);
                    // Cars are grouped by comparing the category name with the brand category in
                    // each car's info, so a car whose category matches no bean appears only under
                    // the all tab.
                    if (carTypeBean.getCate_name().equals(car.getCarInfo().getBrand_cate())) {
                        carListChild.add(car);
                    }
                }
                listCar.add(carListChild);
                if (carListChild.size() > 0) {
                    // The count suffix is added only when the category has cars; empty categories
                    // show the bare name.
                    typeName.add(carTypeBean.getCate_name() + "(" + carListChild.size() + ")");
                } else {
                    typeName.add(carTypeBean.getCate_name());
                }
            }
        }
        // The combined type list must go in first so that type list i+1 lines up with car list i+1
        // and label i+1.
        listCarType.add(allCarType);
        listCarType.addAll(listCarTypeChild);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // Both lists start on tab 0 and are refilled by the tab listener below.
        ListCarAdapter adapter = new ListCarAdapter(listCar.get(0), page);
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UmengConstant.umPoint(context, "G212");
                hideDialog();
                // The car comes from the adapter's current data, which is the list of the selected
                // tab, so the position matches what is on screen.
                Car car = (Car) adapter.getData().get(position);
                User.get().setSeclectCar(car);
                User.get().setCarTypeName(car.getCarInfo().getCar_brand());
                User.get().setCateName(car.getCarInfo().getBrand_cate());
                // Prices come from the car's own info, unlike saveInfo which takes them from the
                // category bean.
                User.get().setCarTypePrice(new CarPriceInfo(car.getCarInfo().getDay_price(), String.valueOf(car.getCarInfo().getPower_off_price()), String.valueOf(car.getCarInfo().getPower_on_price()), String.valueOf(car.getCarInfo().getActive_info()), Float.parseFloat(car.getCarInfo().getHalf_day_price()), Float.parseFloat(car.getCarInfo().getAll_day_price()), car.getCarInfo().getPrice_per_km(), Float.parseFloat(car.getCarInfo().getPower_on_price()), car.getCarInfo().getNight_power_off_price(), car.getCarInfo().getPrice_type()));
                Bundle bundle = new Bundle();
                // isTakeCar true tells the order page that a specific car was chosen; the type
                // list below passes false.
                bundle.putBoolean("isTakeCar", true);
                page.getPageSwitcher().replacePage(page, CheckOrderPage.class, bundle);
            }
        });

        rvListTwo.setHasFixedSize(true);
        rvListTwo.setLayoutManager(new LinearLayoutManager(context));
        ListCarTypeAdapter adapterTwo = new ListCarTypeAdapter(listCarType.get(0));
        adapterTwo.bindToRecyclerView(rvListTwo);
        adapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideDialog();
                CarType carType = (CarType) adapter.getData().get(position);
                saveInfo(carType);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTakeCar", false);
                page.getPageSwitcher().replacePage(page, CheckOrderPage.class, bundle);
            }
        });
        adapterTwo.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the rule view inside a type row reacts; the detail page opens in a new
                // activity, and the cast requires the page's context to be an Activity.
                if (view.getId() == R.id.tv_rule) {
                    CarType carType = (CarType) adapter.getData().get(position);
                    saveInfo(carType);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTake", false);
                    ActivitySwitcher.switchAcitivity((Activity) context, NormalActivity.class, CarTypeDetailPage.class, bundle);
                }
            }
        });

        // The background follows whether the selected tab has cars, not whether it has types.
        showOtherBg(listCar.get(0).size() > 0);
        tabLayout.initCustomTabTitle(typeName);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The same position indexes listCar, listCarType and the labels, which holds
                // because initData added them in step.
                int position = tab.getPosition();
                changeSelect(position);
                adapter.setNewData(listCar.get(position));
                adapterTwo.setNewData(listCarType.get(position));
                showOtherBg(listCar.get(position).size() > 0);
                tabLayout.setSelectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * No cars selects the normal point background; any cars select the top-rounded background.
     */
    private void showOtherBg(boolean hasData) {
        if (!hasData) {
            llShowOther.setBackgroundResource(R.drawable.bg_show_other_point_normal);
        } else {
            llShowOther.setBackgroundResource(R.drawable.bg_corner_top_10);
        }
    }

    /**
     * Gives the label at the selected index one color and every other label a second color;
     * without a label list nothing changes.
     */
    private void changeSelect(int currentSelectIndex) {
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                tabList.get(i).setTextColor(context.getResources().getColor(currentSelectIndex == i ? R.color.c_FF711B : R.color.c_9));
            }
        }
    }

    /**
     * Finds the category whose brand list contains the type, using List.contains and so the type's
     * equals. Types shown in the type list come from these brand lists, so the lookup normally
     * finds their category, whose prices then go into CarPriceInfo.
     */
    private void saveInfo(CarType carType) {
        CarTypeBean carTypeBeanChild = null;
        if (carTypeList != null && carTypeList.size() > 0) {
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean carTypeBean = carTypeList.get(i);
                if (carTypeBean.getBrand_list() != null && carTypeBean.getBrand_list().size() > 0) {
                    if (carTypeBean.getBrand_list().contains(carType)) {
                        carTypeBeanChild = carTypeBean;
                        break;
                    }
                }
            }
        }
        // The false flag is passed along with the chosen type in the checked-car bean.
        User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(carType, false));
        User.get().setCarTypeName(carType.getCar_brand());
        User.get().setCateName(carType.getCate_name());
        User.get().setCarTypePrice(new CarPriceInfo(carTypeBeanChild.getDay_price(), String.valueOf(carTypeBeanChild.getPower_off_price()), String.valueOf(carTypeBeanChild.getPower_on_price()), String.valueOf(carTypeBeanChild.getActive_info()), Float.parseFloat(carTypeBeanChild.getHalf_day_price()), Float.parseFloat(carTypeBeanChild.getAll_day_price()), Float.parseFloat(carTypeBeanChild.getPrice_per_km()), Float.parseFloat(carTypeBeanChild.getPower_on_price()), Float.parseFloat(carTypeBeanChild.getNight_power_off_price()), carTypeBeanChild.getPrice_type()));
    }


    /**
     * Gives callers the underlying dialog, for example to attach their own dismiss or show
     * listeners.
     */
    public BottomSheetDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }

    public void showDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    public void hideDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look:
                UmengConstant.umPoint(context, "A292");
                // The link is only visible for point type 1, set in initAddress.
                ActivitySwitcher.switchAcitivity(page.getActivity(), NormalActivity.class, StationDetailPage.class);
                break;
            case R.id.iv_arrow:
                // Toggles between collapsed and expanded; while the sheet is dragging, settling or
                // hidden a tap does nothing.
                int state = mDialogBehavior.getState();
                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
        }
    }

    /**
     * 设置dialog背景色变化
     *
     * @param dimAmount 0~1.0之间
     */
    private void setDarkAmount(float dimAmount) {
        if (bottomSheetDialog != null) {
            android.view.WindowManager.LayoutParams lp = bottomSheetDialog.getWindow().getAttributes();
            // The window's dim amount is changed in place and written back, since editing the
            // returned attributes alone does not update the window.
            lp.dimAmount = dimAmount; //0~1.0之间
            bottomSheetDialog.getWindow().setAttributes(lp);
            // The dim-behind flag is added on every call because dimAmount has no effect without
            // it.
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
