/*
 * Confirms a car rental order before it is submitted, or shows an existing order read-only,
 * depending on the arguments passed to the page. onCreate2 reads those arguments. On the editable
 * path it sets the fee mode, the pick time, price requests and the car views. On the read-only
 * path it binds the current order detail held by User and loads its price calendar. The presenter
 * fills priceList and reports back through showDiscountPrice and showOilPrice. The fields
 * chargeDays, selectedDays, currentFeeMode and the static selectedInsurances map carry the user's
 * choices into updateFeeInfo and submitOrder, which hands them to the presenter.
 */
package net.sydevia.sydevia.business.main.page.confirmorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.model.LatLng;
import com.lljjcoder.citypickerview.widget.DaysPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.helper.ViewHelper;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.OilPriceBean;
import net.sydevia.sydevia.business.data.bean.PriceBean;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.RentTipDialogs;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;

/**
 * Page bound to a presenter and a view holder; getHolder and getPresenter2 used throughout come
 * from the BaseMapPage base class.
 */
public class ConfirmOrderPage extends BaseMapPage<ConfirmOrderPresenter, ConfirmOrderPage.ConfirmOrderHolder> {


    /**
     * Read from the "isChangePre" argument; in submitOrder a true value forces mode 2 for minute
     * orders and clears fromNowDaily for the other order types.
     */
    public boolean changePre;
    /**
     * Static, so one map is shared by every instance of the page and keeps its entries after the
     * page closes; both key and value are the insurance id, so re-adding the same id never
     * duplicates it.
     */
    static Map<Integer, Integer> selectedInsurances = new HashMap<>();
    /**
     * True runs the editable confirm flow, false the read-only detail flow; it also picks which
     * branch of doClick handles a tap and which branch of updateFeeInfo builds the fee text.
     */
    public boolean canOperate = true;
    /**
     * Chooses between the concrete car the user selected (true) and a car type picked for a
     * reservation (false); if the page gets no arguments it stays at the field default of false.
     */
    public boolean takeCar;
    /**
     * 是否选择投保
     */
    private boolean insuranceEnabled = true;
    /**
     * Day count picked in the days picker; it stays 0 until the user picks, and computeChargeDays
     * then bills 1 day.
     */
    int selectedDays;
    /**
     * Day count for long rent; computeChargeDays replaces any value of zero or below with 30.
     */
    int fixedDays;
    /**
     * Holds the first entry of User's insurance list, set in the holder constructor; its id is
     * what goes into selectedInsurances.
     */
    Insurance insurance;
    /**
     * Days billed, passed to the presenter on submit; minute orders reset it to 0 before
     * submitting.
     */
    int chargeDays = 0;
    private String halfDayPrice;
    private String powerOnPrice;
    private String powerOffPrice;
    /**
     * Planned start time in epoch milliseconds, filled by initPickTime.
     */
    private long pickTimeMillis;
    private String carBrand;
    /**
     * current fee mode, 0 minute rent, 1 daily rent, 2 long rent
     */
    private int currentFeeMode = 0;
    /**
     * Initial fee mode from the "fee_type" argument, using the same 0/1/2 meaning as
     * currentFeeMode.
     */
    private int feeType = 0;
    private LatLng endLatLng;
    private String endAddress;
    private String brandCate;
    private Car selectedCar;
    /**
     * Copy of feeType taken on the editable path and used as the order type on submit.
     */
    private int orderType;
    private CheckedCarInfoBean checkedCarInfo;
    /**
     * Rebuilt from scratch on every submit, so earlier submissions leave nothing behind in it.
     */
    private StringBuilder insuranceIds;

    /**
     * Leaves chargeDays unchanged for mode 0 and for any mode other than 1 or 2. Mode 1 example:
     * selectedDays 3 gives 3, selectedDays 0 gives 1. Mode 2 example: fixedDays 7 gives 7,
     * fixedDays 0 gives 30.
     */
    private void computeChargeDays(int mode) {
        if (mode == 1) {//日租
            chargeDays = selectedDays > 0 ? selectedDays : 1;
        } else if (mode == 2) {//长租
            if (fixedDays > 0) {
                chargeDays = fixedDays;
            } else if (fixedDays <= 0) {
                chargeDays = 30;
            }
        }
    }

    /**
     * Hides each listed view, touching only the ones not already gone; an empty list does nothing.
     */
    private void hideViews(List<View> views) {
        for (View view : views) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the car card and price texts for the editable flow. It first requests the pre-order
     * price calendar; when that returns, the first price entry (one day) becomes the discount
     * price. It then reads car data from one of two User sources depending on takeCar, requests
     * the oil price for the brand, and writes the three price texts. Call initPickTime first,
     * because the reservation branch formats pickTimeMillis.
     */
    private void bindCarInfo() {
        Car seclectCar = User.get().getSeclectCar();
        selectedCar = seclectCar;
        // Passes an empty order id, while the read-only flow passes the current order's id.
        getPresenter2().loadOrderPreCalendar("", new VoidCallback() {
            @Override
            public void onTrigger() {
                // Index 0 matches one day, which is consistent with showDaysPicker reading the
                // entry at days - 1.
                if (getPresenter2().priceList != null && getPresenter2().priceList.size() > 0) {
                    showDiscountPrice(getPresenter2().priceList.get(0));
                }
            }
        });
        // With a concrete car the card shows plate, range, parking address and drive limit icon,
        // and the start time is shown as self pickup.
        if (takeCar) {
            if (seclectCar != null) {
                seclectCar.getCarInfo().getCoronavirus_ventilation_tips();
                carBrand = seclectCar.getCarInfo().getCar_brand();
                brandCate = seclectCar.getCarInfo().getBrand_cate();

                getHolder().plateText.setVisibility(TextUtils.isEmpty(seclectCar.getPlate()) ? View.GONE : View.VISIBLE);
                getHolder().plateText.setText(seclectCar.getPlate());
                getHolder().brandText.setText(seclectCar.getCarInfo().getBrand_cate());
                /** 车辆标签*/
                CarOrderHelper.showTags(getHolder().infoLayout, seclectCar.getInfo());
                getHolder().rangeText.setText("续航约" + seclectCar.getCarInfo().getRemile() + "km");
                getHolder().addressText.setText("停放位置:" + seclectCar.getCarInfo().getAddress());
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getHolder().carImage, seclectCar.getCarInfo().getCar_image());
                powerOnPrice = seclectCar.getCarInfo().getPower_on_price();
                powerOffPrice = seclectCar.getCarInfo().getPower_off_price();
                halfDayPrice = seclectCar.getCarInfo().getHalf_day_price();
                ImageLoaderHelper.showLimitIconForPage(this, seclectCar.getCarInfo().getDrive_limit(), getHolder().driveLimitImage);
            }
            getHolder().startTimeText.setText("自助取车");
            getHolder().startTimeSummary.setText("自助取车");
        } else {
            checkedCarInfo = User.get().getCheckedCarInfoBean();
            if (checkedCarInfo != null) {
                checkedCarInfo.getCoronavirus_disinfection_tips();
                brandCate = checkedCarInfo.getCate_name();
                // Prefers the car type name stored on User and falls back to the category name
                // when that is empty.
                String brandName = User.get().getCarTypeName();
                if (TextUtils.isEmpty(brandName)) {
                    brandName = checkedCarInfo.getCate_name();
                }
                if (checkedCarInfo != null) {
                    getHolder().brandText.setText(brandName);
                    /** 车辆标签*/
                    CarOrderHelper.showTags(getHolder().infoLayout, checkedCarInfo.getInfo());
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getHolder().carImage, checkedCarInfo.getCar_image());
                }

                getHolder().plateText.setText(checkedCarInfo.getCate_name());
                // Appending an empty string turns the numeric prices into the String fields used
                // for display.
                powerOnPrice = checkedCarInfo.getPower_on_price() + "";
                powerOffPrice = checkedCarInfo.getPower_off_price() + "";
                halfDayPrice = checkedCarInfo.getHalf_day_price() + "";
            }
            getHolder().rangeText.setVisibility(View.GONE);
            getHolder().addressText.setVisibility(View.GONE);

            // A positive stored start time means a scheduled order; the text shown is
            // pickTimeMillis, not this value, and otherwise reads as immediate use.
            long starttime = User.get().getStarttime();
            getHolder().startTimeText.setText(starttime > 0 ? DateUtils.formatDateTime(pickTimeMillis, DateUtils.FORMAT_MD_H_M) : "立即用车");
            getHolder().startTimeSummary.setText(starttime > 0 ? DateUtils.formatDateTime(pickTimeMillis, DateUtils.FORMAT_MD_H_M) : "立即用车");
        }
        // On the reservation path carBrand is not assigned in this method, so it keeps any earlier
        // value; on a fresh page that is null.
        getPresenter2().loadOilPrice(brandCate, carBrand);

        getHolder().powerOnPriceText.setText(powerOnPrice + "元/分钟");
        getHolder().powerOffPriceText.setText(powerOffPrice + "元/分钟");
        getHolder().halfDayPriceText.setText(halfDayPrice + "元");
    }

    /**
     * Mode 0 passes an empty list, so nothing is hidden; modes 1 and 2 hide the type layout; any
     * other mode leaves the views untouched.
     */
    private void updateTopViews(int mode) {
        List<View> views = new ArrayList<>();
        switch (mode) {
            case 0: {//分钟
                hideViews(views);
                break;
            }
            case 1://天
            {
                views.add(getHolder().typeLayout);
                hideViews(views);
                break;

            }
            case 2: {//长租
                views.add(getHolder().typeLayout);
                hideViews(views);
                break;
            }
        }

    }

    /**
     * Uses User's picker time, parsed with the Chinese year-month-day-hour-minute format, when it
     * is set; otherwise it uses the current time.
     */
    private void initPickTime() {
        User user = User.get();
        if (user != null && !TextUtils.isEmpty(user.getPickerTime())) {
            long mills = DateUtils.parseDate(user.getPickerTime(),
                    DateUtils.DATE_FORMAT_CN_YMDHM);
            pickTimeMillis = mills;
        } else {
            pickTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Builds a single-column day picker; the later setTextSize(18) overrides the earlier 20. The
     * picker is shown only once the presenter's priceList has loaded, because each day is labelled
     * with its price. Before that, a tap only triggers the calendar load with an empty callback,
     * and the user has to tap again.
     */
    private void showDaysPicker() {

        DaysPicker.Builder builder;
        builder = new DaysPicker.Builder(getContext());


        builder.setTextSize(20);
        builder.setDimColor(0xA0000000);
        builder.setColorConfirm("#357CFE");
        builder.setTitle("请选择天数");
        builder.setDefaultFirst("1");
        builder.setTextColor(Color.parseColor("#333333"));
        builder.setTextSize(18);
        builder.setCyclicFirst(false);
        builder.setCyclicSecond(false);
        builder.setCyclicThird(false);
        builder.setVisibleItems(6);
        builder.setItemSpacing(10);
        builder.setHideSecondAndThird(true);
        DaysPicker picker = builder.build();
        if (getPresenter2().priceList != null) {
            picker.setPriceLabels(getPresenter2().priceList);
            picker.show();
            picker.setListener(new DaysPicker.OnDaysSelectedListener() {
                @Override
                public void onSelected(String... days) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_order_type_day_change");
                    // The picker reports strings, and the default first value is "1", so this
                    // parses to a day count of 1 or more.
                    selectedDays = Integer.parseInt(days[0]);
                    getHolder().daysText.setText(days[0] + "天");
                    // Recomputes the end time from a freshly read pick time plus the chosen days.
                    updateEndTime(selectedDays);
                    Log.e("getSelectedItem", selectedDays + "");
                    // Precondition: priceList holds one entry per day in order, so day 1 reads
                    // index 0 and day 3 reads index 2.
                    showDiscountPrice(getPresenter2().priceList.get(selectedDays - 1));
                    // Reuses the current mode so the insurance total follows the new day count.
                    updateFeeInfo(currentFeeMode);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getPresenter2().loadOrderPreCalendar("", new VoidCallback() {
                @Override
                public void onTrigger() {
                }
            });
        }

    }


    /**
     * Writes the insurance fee line and records the mode for later picker changes. Mode 0 shows
     * the insurance's own info text. Other modes on the editable path show the daily price and the
     * total for chargeDays, capped at the maximum. Example: top 25, max 100, 3 days gives "25元/天
     * 75元"; 30 days gives 750, which reaches the cap, so the text ends "封顶价100元". The int casts
     * drop fractions, so a daily price of 25.5 shows as 25.
     */
    private void updateFeeInfo(int mode) {

        currentFeeMode = mode;
        if (mode == 0) {
            getHolder().feeText.setText(insurance.getInfo());
        } else {
            if (canOperate) {//可修改状态
                computeChargeDays(mode);
                StringBuilder sb = new StringBuilder();
                sb.append((int) insurance.getTop_money()).append("元/天").append(" ");
                int money = (int) (chargeDays * insurance.getTop_money());
                if (money >= insurance.getMax_monty()) {
                    sb.append("封顶价").append((int) insurance.getMax_monty()).append("元");
                } else {
                    sb.append(money).append("元");
                }
                getHolder().feeText.setText(sb.toString());
            } else {
                // Read-only path: the text comes from the stored order's safe info; if either
                // level is missing, the fee text keeps its previous content.
                OrderDetail orderDetail = User.get().getCurOrderDetail();
                if (orderDetail.getOrder_info() != null) {
                    if (orderDetail.getOrder_info().getSafe_info() != null)
                        getHolder().feeText.setText(orderDetail.getOrder_info().getSafe_info().getSafe_text());
                }

            }
        }
    }



    /**
     * The day count is multiplied as an int before the 1000L factor widens it to long; for example
     * 2 days adds 172800 * 1000 = 172,800,000 ms to the start.
     */
    private void updateEndTime(int days) {
        //用车时间
        initPickTime();
        long endtime = pickTimeMillis + days * 3600 * 24 * 1000L;
        getHolder().endTimeText.setText(DateUtils.formatDateTime(endtime, DateUtils.FORMAT_MD_H_M));
    }



    @Override
    public ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter(this);
    }

    @Override
    public ConfirmOrderHolder createViewHolder(View rootView) {
        return new ConfirmOrderHolder(rootView);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Fills the car card from a Car built from order detail data, much like the concrete-car
     * branch of bindCarInfo. It also writes an oil consumption line, which showOilPrice replaces
     * in the same view once the oil price request it starts here reports back.
     */
    private final void bindCar(Car car) {
        getHolder().plateText.setVisibility(TextUtils.isEmpty(car.getPlate()) ? View.GONE : View.VISIBLE);
        getHolder().plateText.setText(car.getPlate());
        getHolder().brandText.setText(car.getCarInfo().getCar_brand());
        /** 车辆标签*/
        CarOrderHelper.showTags(getHolder().infoLayout, car.getInfo());
        getHolder().rangeText.setText("续航约" + car.getCarInfo().getRemile() + "km");

        getHolder().addressText.setText("停放位置:" + car.getCarInfo().getAddress());
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getHolder().carImage, car.getCarInfo().getCar_image());
        ImageLoaderHelper.showLimitIconForPage(this, car.getCarInfo().getDrive_limit(), getHolder().driveLimitImage);
        powerOnPrice = car.getCarInfo().getPower_on_price();
        powerOffPrice = car.getCarInfo().getPower_off_price();
        halfDayPrice = car.getCarInfo().getHalf_day_price();
        getHolder().oilWearText.setText(car.getCarInfo().getBrand_cate() + "百公里油耗约" + car.getCarInfo().getOil_wear() + "升");
        if (car.getCarInfo() != null) {
            carBrand = car.getCarInfo().getCar_brand();
            brandCate = car.getCarInfo().getBrand_cate();
            getPresenter2().loadOilPrice(brandCate, carBrand);
        }
        getHolder().powerOnPriceText.setText(powerOnPrice + "元/分钟");
        getHolder().powerOffPriceText.setText(powerOffPrice + "元/分钟");
        getHolder().halfDayPriceText.setText(halfDayPrice + "元");
    }


    /**
     * Binds the read-only view of the current order. The insurance toggle is locked and its icon
     * reflects whether safe_indemnify is positive. The type and day rows are hidden first and then
     * re-shown according to use_time_type: 0 is minute rent (fee mode 0), 4 is long rent (fee mode
     * 2), and any other value is daily rent (fee mode 1) with days and end time shown.
     */
    private void bindOrderDetail() {
        OrderDetail orderDetail = User.get().getCurOrderDetail();

        OrderDetail.CarInfo carInfo = orderDetail.getCar_info();
        if (carInfo != null) {
            bindCar(new Car(carInfo));
        }
        if (orderDetail.getOrder_info() != null) {//订单信息
            OrderDetail.OrderInfo orderInfo = orderDetail.getOrder_info();
            getHolder().insuranceToggle.setEnabled(false);
            if (orderInfo.getSafe_indemnify() > 0) {
                getHolder().insuranceToggle.setImageResource(2131231333);
            } else {
                getHolder().insuranceToggle.setImageResource(2131231379);
            }
            getPresenter2().requestLongOrderPrice(orderInfo.getCar_brand(), orderInfo.getBrand_cate());

            //订单类型
            getHolder().typeLayout.setVisibility(View.GONE);
            getHolder().dayLayout.setVisibility(View.GONE);

            // use_time is a numeric string of epoch seconds, hence the * 1000L; a non-numeric
            // value makes parseLong throw NumberFormatException.
            long starttime = Long.parseLong(orderInfo.getUse_time());
            String payTimeStr = DateUtils.formatDateTime(starttime * 1000L,
                    DateUtils.FORMAT_MD_H_M);


            getHolder().startTimeText.setText(starttime > 0 ? payTimeStr : "现在用车");
            getHolder().startTimeSummary.setText(starttime > 0 ? payTimeStr : "现在用车");


            if (orderInfo.getUse_time_type() == 0) {
                getHolder().typeLayout.setVisibility(View.VISIBLE);
                updateFeeInfo(0);
                getPresenter2().loadPriceCalendar(orderInfo);
                getHolder().typeLayout.setBackgroundResource(2131230947);
            } else {
                if (orderInfo.getUse_time_type() == 4) {
                    updateFeeInfo(2);
                    getPresenter2().loadPriceCalendar(orderInfo);
                } else {
                    updateFeeInfo(1);
                    getHolder().dayLayout.setVisibility(View.VISIBLE);
                    getHolder().daysText.setText(orderInfo.getUse_day() + "天");
                    long startTime = Long.parseLong(orderInfo.getOrder_create_time());
                    // The end time counts from the order creation time, not the use time, all in
                    // seconds before converting. Example: created at 1,000,000 s with 2 days gives
                    // (1,000,000 + 172,800) * 1000 ms.
                    long endtime = (startTime + orderInfo.getUse_day() * 24 * 3600) * 1000L;
                    getHolder().endTimeText.setText(DateUtils.formatDateTime(endtime, DateUtils.FORMAT_MD_H_M));
                    getHolder().dayLayout.setBackgroundResource(2131230947);
                }
            }

        }
    }


    /**
     * Runs all setup only on a fresh start; a restored page skips argument reading and binding.
     * Missing arguments keep the field defaults, and each getter below supplies its own default
     * when its key is absent.
     */
    @Override
    public void onCreate2(@Nullable Bundle savedState, boolean isRestore) {
        if (!isRestore) {
            UmengConstant.umPoint(getContext(), "A220");
            if (getArguments() != null) {
                takeCar = getArguments().getBoolean("isTakeCar", true);
                feeType = getArguments().getInt("fee_type", 0);
                canOperate = getArguments().getBoolean("canOPerate", true);
                insuranceEnabled = getArguments().getBoolean("isInsurance", true);
                changePre = getArguments().getBoolean("isChangePre", false);
                endLatLng = getArguments().getParcelable("endLatlng");
                endAddress = getArguments().getString("endAddress");
            }


            // Editable path. initPickTime has to run before bindCarInfo, which formats
            // pickTimeMillis for a scheduled reservation.
            if (canOperate) {//可操作
                updateTopViews(feeType);
                orderType = feeType;

                updateFeeInfo(feeType);
                initPickTime();
                getPresenter2().requestLongOrderPrice(User.get().getCarTypeName(), User.get().getCateName());

                bindCarInfo();
                // When the caller disables insurance, its id is dropped from the shared map so the
                // next submit leaves it out.
                if (!insuranceEnabled)  {
                    getHolder().insuranceToggle.setImageResource(2131231378);
                    selectedInsurances.remove(insurance.getId());
                }

            } else {//详情
                getHolder().confirmButton.setVisibility(View.GONE);
                bindOrderDetail();
                // The discount for the booked day count is taken from the calendar loaded for this
                // order id.
                getPresenter2().loadOrderPreCalendar(User.get().getCurOrderDetail().getOrder_info().getOrder_id() + "",
                        new VoidCallback() {
                            @Override
                            public void onTrigger() {
                                int use_day = User.get().getCurOrderDetail().getOrder_info().getUse_day();
                                // Example: use_day 3 with at least 3 entries reads index 2;
                                // use_day 0 reads index 0; a shorter list shows "--元".
                                if (getPresenter2().priceList != null && getPresenter2().priceList.size() >= use_day) {
                                    PriceBean priceBean = getPresenter2().priceList.get(use_day > 0 ? use_day - 1 : 0);
                                    getHolder().discountText.setText(priceBean.getDiscount_price() + "元");

                                } else {
                                    getHolder().discountText.setText("--元");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Called from the calendar callbacks and the day picker; only the view is null-checked, so
     * bean must not be null.
     */
    public void showDiscountPrice(PriceBean bean) {
        if ( getHolder().discountText!=null) {
            getHolder().discountText.setText(bean.getDiscount_price() + "元");
        }
    }

    /**
     * A null bean hides the oil section; otherwise the section shows consumption, unit price and
     * cost per kilometre from the server values.
     */
    public void showOilPrice(OilPriceBean bean, boolean updated) {
        if (bean != null) {
            getHolder().oilLayout.setVisibility(View.VISIBLE);
            getHolder().oilWearText.setText("百公里油耗约 " + bean.getOil_wear() + "升 单价" + bean.getOil_price() + "元/L");
            getHolder().perKmText.setText("约" + bean.getPer_km_money() + "元/公里");
        } else {
            getHolder().oilLayout.setVisibility(View.GONE);
        }
    }

    public void onPriceChanged(PriceBean priceBean) {
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public int getLayoutId() {
        return 2131493175;
    }

    /**
     * Sets the page title, wires the back button to this page and tints the status bar area.
     */
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitleText("订单详情");
        titleBar.bindBackButton(this);
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), 2131230984);
    }

    /**
     * Opens the web page with the valuation rules for the new order. The category comes from the
     * selected car when taking a car (only if a city is checked and the car has info), from the
     * checked car type for a reservation, and is empty otherwise. User's send-car location must be
     * non-null, since its address and standard coordinates are passed. The current time in
     * milliseconds is sent as a string.
     */
    private void openCostDetail(boolean power, int price) {
        SendCarLocation fromLocation = User.get().getSendCarLocation();
        String brandCate = "";
        if (takeCar) {
            if (User.get().getCheckedCity() != null && selectedCar != null && selectedCar.getCarInfo() != null) {
                brandCate = selectedCar.getCarInfo().getBrand_cate();
            }
        } else if (checkedCarInfo != null) {
            brandCate = checkedCarInfo.getCate_name();
        }
        PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_VALUATION_RLUES,
                brandCate, fromLocation.getAddress(), endAddress, System.currentTimeMillis() + "",
                0, User.get().getStandardLocationString(fromLocation.getStandLatLng()), "");
    }

    /**
     * Joins the selected insurance ids as "id," entries, for example id 5 gives "5,"; HashMap
     * iteration gives no fixed order for several ids. For a reservation it stores a mode on User
     * before the presenter builds the order. A minute order gets mode 2 when changePre is set or
     * nowOrPre is 2, and mode 1 otherwise. Other orders get mode 3, with fromNowDaily true only
     * when changePre is false and nowOrPre is not 2.
     */
    private void submitOrder(int orderType) {
        insuranceIds = new StringBuilder();
        if (selectedInsurances != null && selectedInsurances.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : selectedInsurances.entrySet()) {
                insuranceIds.append(entry.getValue()).append(",");
            }
        }

        if(!takeCar){
            if (orderType == 0) {
                chargeDays = 0;
                if (changePre) {
                    User.get().setMode(2);
                } else {
                    if (User.get().getNowOrPre() == 2) {
                        User.get().setMode(2);
                    } else {
                        User.get().setMode(1);
                    }
                }
            } else {
                if (changePre) {
                    User.get().setFromNowDaily(false);
                } else {
                    if (User.get().getNowOrPre() != 2) {
                        User.get().setFromNowDaily(true);
                    } else {
                        User.get().setFromNowDaily(false);
                    }
                }
                User.get().setMode(3);
            }
        }else {
            if (orderType == 0) {
                chargeDays = 0;
            }
        }


        // Runs after the reset above, so a minute order keeps 0 days, and a daily order with no
        // day picked is billed 1 day.
        computeChargeDays(orderType);
        getPresenter2().initOrderHelper(endLatLng, endAddress, "", orderType, insuranceIds.toString(), chargeDays, takeCar);
    }

    /**
     * Fee rule help buttons are handled first in either mode; the remaining ids are then routed by
     * canOperate. The read-only branch builds cost details from the stored order's car, while the
     * editable branch uses the new order's data and also handles back, submit and the day picker.
     * It always returns false.
     */
    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            //分钟租费用规则
            case R.id.start_fee_help: {
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.TEMP_STOP);
                break;
            }
            case R.id.top_pricr_help: {
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.CAP_24_HOUR);
                break;
            }
            //自驾车费用规则
            case R.id.dirve_fee_help: {
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.DRIVING);
                break;
            }
            //日租费用规则
            case R.id.day_fee_help: {
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.DAILY_RENT);
                break;
            }
            //时租费用规则
            case R.id.time_fee_help: {
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.HOURLY_RENT);
                break;
            }

        }
        if (!canOperate) {
            switch (view.getId()) {
                case R.id.cost_detail_layout: {
                    // The route page here starts from the order car's address and coordinates
                    // rather than the send-car location used by openCostDetail.
                    OrderDetail.CarInfo carInfo = User.get().getCurOrderDetail().getCar_info();
                    if (User.get().getCheckedCity() != null && carInfo != null) {
                        PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_VALUATION_RLUES,
                                carInfo.getBrand_cate(), carInfo.getAddress(), endAddress,
                                System.currentTimeMillis() + "", 0,
                                User.get().getStandardLocationString(carInfo.getLatlng()), "");
                    }
                    break;
                }
                case R.id.carImage: {
                    ViewHelper.onPageAction(this, User.get().getCurOrderDetail().getCar_info().getCar_brand(),
                            User.get().getCurOrderDetail().getCar_info().getCar_brand());
                    break;
                }
                case R.id.insurance_detail_layout: {
                    MiscUtils.showInsuranceDetail(this, insurance);
                    break;
                }


                case R.id.oilHelpText: {
                    WebPageUtils.openWebPageBasic(getActivity(), NetContract.WEB_URL_OIL_RULE, "油费规则");
                    break;
                }
            }
        } else {
            switch (view.getId()) {

                case R.id.btnTitleLeft: {
                    // Leaving through the title back button closes the whole activity.
                    AnalyticsHelper.trackEvent(attachedContext, "btn_cancel_order_detail");
                    getActivity().finish();
                    break;
                }
                case R.id.submitButton: {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_confirm_order");
                    submitOrder(orderType);
                    break;
                }

                case R.id.cost_detail_layout: {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_cost_detail");
                    openCostDetail(false, 0);
                    break;
                }
                case R.id.oilHelpText: {
                    WebPageUtils.openWebPageBasic(getActivity(), NetContract.WEB_URL_OIL_RULE, "油费规则");
                    break;
                }
                case R.id.insurance_detail_layout: {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_car_safe_questio_order_detail");
                    MiscUtils.showInsuranceDetail(this, insurance);
                    break;
                }
                case R.id.daysText: {
                    showDaysPicker();
                    break;
                }

            }

        }
        return false;
    }

    /**
     * Inner class, so it reads and writes the page's insurance and insuranceEnabled fields
     * directly. Besides looking up the views, it preselects the first insurance from User by
     * checking the toggle and adding its id to the shared map. If insuranceEnabled is already
     * false at that point, it unchecks the toggle and removes the id again.
     */
    public class ConfirmOrderHolder extends ViewDelegate.ViewHolder {
        TextView feeText;
        TextView brandText;
        TextView rangeText;
        TextView plateText;
        TextView addressText;
        TextView startTimeText;
        TextView endTimeText;

        TextView powerOnPriceText;
        TextView powerOffPriceText;
        TextView perKmText;
        TextView oilWearText;
        TextView discountText;
        TextView halfDayPriceText;
        ImageView carImage;
        ImageView driveLimitImage;
        LinearLayout infoLayout;
        private ToggleImageButton insuranceToggle;
        TextView confirmButton;
        RelativeLayout typeLayout;
        RelativeLayout dayLayout;
        RelativeLayout oilLayout;
        TextView daysText;
        TextView insuranceNameText;
        TextView startTimeSummary;
        TextView costDetailText;


        public ConfirmOrderHolder(final View rootView) {
            super(rootView);
            final NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
            final ImageView btnLeft = (ImageView) rootView.findViewById(2131296960);
            final ImageView btnRight = (ImageView) rootView.findViewById(2131296923);

            brandText = (TextView) rootView.findViewById(R.id.chelun_type_text);
            rangeText = (TextView) rootView.findViewById(R.id.carDistanceText);
            addressText = (TextView) rootView.findViewById(R.id.carAddressText);
            plateText = (TextView) rootView.findViewById(R.id.plate_text);

            oilWearText = (TextView) rootView.findViewById(R.id.oilText);
            perKmText = (TextView) rootView.findViewById(R.id.perKmText);
            TextView dayRentTipText = (TextView) rootView.findViewById(R.id.day_fee_help);
            startTimeText = (TextView) rootView.findViewById(R.id.start_time_text);


            powerOnPriceText = (TextView) rootView.findViewById(R.id.power_price_text);
            powerOffPriceText = (TextView) rootView.findViewById(R.id.power_off_price_text);
            halfDayPriceText = (TextView) rootView.findViewById(R.id.half_day_price_text);
            feeText = (TextView) rootView.findViewById(R.id.fee_text);
            confirmButton = (TextView) rootView.findViewById(R.id.submitButton);
            typeLayout = (RelativeLayout) rootView.findViewById(R.id.click_type_layout);
            oilLayout = (RelativeLayout) rootView.findViewById(R.id.oil_price_layout);
            daysText = (TextView) rootView.findViewById(R.id.daysText);
            endTimeText = (TextView) rootView.findViewById(R.id.end_time_text);
            discountText = (TextView) rootView.findViewById(R.id.discount_price_text);

            carImage = (ImageView) rootView.findViewById(R.id.carImage);
            driveLimitImage = (ImageView) rootView.findViewById(R.id.driveLimitImage);
            infoLayout = (LinearLayout) rootView.findViewById(R.id.carInfoLayout);
            insuranceToggle = (ToggleImageButton) rootView.findViewById(R.id.toggle_insurance);
            insuranceNameText = rootView.findViewById(R.id.tips2);
            costDetailText = rootView.findViewById(R.id.oilHelpText);
            //获取产品信息
            if (User.get().getInsurances() != null && !User.get().getInsurances().isEmpty()) {
                insurance = User.get().getInsurances().get(0);
            }
            if (insurance != null) {
                insuranceNameText.setText(insurance.getName());
                insuranceToggle.setChecked(true);
                selectedInsurances.put(insurance.getId(), insurance.getId());
                if (!insuranceEnabled) {
                    insuranceToggle.setChecked(false);
                    selectedInsurances.remove(insurance.getId());
                }
            }
            insuranceToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_car_safe_order_detail");
                    if (insurance == null) return;
                    if (isChecked) {
                        {
                            insuranceEnabled = true;
                            selectedInsurances.put(insurance.getId(), insurance.getId());
                            getHolder().insuranceToggle.setImageResource(2131231332);

                        }
                    } else {
                        insuranceEnabled = false;
                        selectedInsurances.remove(insurance.getId());
                        UserHelper.showConfirmDialog(ConfirmOrderPage.this, true, "不购买", "购买", null,
                                "如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失", new ThrottledClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        insuranceToggle.setChecked(true);
                                        insuranceEnabled = true;
                                        getHolder().insuranceToggle.setImageResource(2131231332);
                                        selectedInsurances.put(insurance.getId(), insurance.getId());
                                    }
                                }, new ThrottledClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        insuranceToggle.setChecked(false);
                                        insuranceEnabled = false;
                                        getHolder().insuranceToggle.setImageResource(2131231379);
                                        selectedInsurances.remove(insurance.getId());
                                    }
                                });
                    }
                }
            });

            //费用规则
            String text = "如何计算？";
            CharSequence water = SpannableUtils.plain(
                    SpannableUtils.foregroundColor(Color.parseColor("#655553"), text));
            costDetailText.setText(water);
        }
    }
}
