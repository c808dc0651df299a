/*
 * Drives the confirm-order screen for renting a car, in two modes chosen by canOperate. When true,
 * it reads the chosen car or car type from the User singleton, lets the user switch between
 * time-based rent (rentType 0) and day rent (rentType 1), pick a day count and toggle damage
 * insurance, then submits through the presenter's checkOrderPlan. When false, it shows the current
 * order detail read-only with the confirm button hidden. The view holder constructor fills the
 * outer insurance field and the static selectedInsurances map, which updatePrice, the toggle and
 * confirmOrder all depend on. planDays, selectedDays and lastFeeType are shared across the pricing
 * methods, so they must stay in step before submitting.
 */
package net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.lljjcoder.citypickerview.widget.DaysPicker;

import java.util.HashMap;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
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
import net.sydevia.sydevia.fnframe.utils.MiscUtils;
import net.sydevia.sydevia.fnframe.utils.RentTipDialogs;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ConfirmOrderNewPage extends BaseMapPage<ConfirmOrderNewPresenter, ConfirmOrderNewPage.ConfirmOrderViewHolder> {
    /**
     * Read from arguments, defaulting to true. When true the page binds the user's selected car
     * and labels the order as self pickup; otherwise it binds the checked car type and labels it
     * as delivery. It also makes showNoticeMessage do nothing.
     */
    public boolean isTakeCar;
    public boolean isPlanTake;
    /**
     * Day count chosen in the days picker. It stays 0 until the user picks, and the day-rent tab
     * and updatePlanDays treat 0 as one day.
     */
    int selectedDays;
    /**
     * Used by updatePlanDays as the plan length for fee type 2 when positive; otherwise that fee
     * type falls back to 30 days.
     */
    int preDays;
    /**
     * When false, the page shows an existing order: the confirm button is hidden, the rent tabs
     * and days picker ignore clicks, and prices come from the current order detail.
     */
    public boolean canOperate = true;
    private LatLng endLatLng;
    private Car selectedCar;
    /**
     * 0 for time-based rent and 1 for day rent. It is derived from fee_type on create, changed by
     * the rent tabs, and passed to confirmOrder.
     */
    private int rentType;
    private String brandCate;
    private long startTimeMillis;
    private CheckedCarInfoBean checkedCarInfo;
    /**
     * Raw fee_type argument: 0 is time-based, 1 is day rent, and 2 is a plan whose length comes
     * from preDays or 30 days.
     */
    private int feeType = 0;
    /**
     * When set, confirmOrder chooses the planned mode (2) for time rent and clears the from-now
     * flag for day rent, whatever getNowOrPre returns.
     */
    public boolean isChangePre;
    private String sendCarLabel = "送车上门";
    private String selfPickupLabel = "自取用车";
    /**
     * Whether damage insurance is selected. It starts true, then the view holder loads the saved
     * preference, and the toggle and dialogs keep it matching the entries in selectedInsurances.
     */
    private boolean isSafeChecked = true;
    Insurance insurance;
    // ids of the insurances the user picked, keyed by id
    static Map<Integer, Integer> selectedInsurances = new HashMap<>();
    /**
     * Rebuilt on every confirmOrder call as a comma-terminated list of insurance ids.
     */
    private StringBuilder selectedInsuranceIds;
    /**
     * Set by showNoticeMessage. It keeps the confirm button disabled when updateRentMode later
     * switches back to time-based rent.
     */
    private boolean messageShown;
    private String carBrand;
    /**
     * The price strings below are copied from the car info and shown with per-minute and whole-day
     * suffixes.
     */
    private String powerOnPrice;
    private String powerOffPrice;
    private String allDayPrice;
    private String endAddress;
    /**
     * Number of days sent with the order. It is recomputed by updatePlanDays and forced to 0 for
     * time-based rent in confirmOrder.
     */
    int planDays = 0;

    /**
     * Builds the text for the insurance prompt. Time rent shows the insurance info text. Day rent
     * shows the daily price plus planDays times that price, capped at the maximum. For example, a
     * daily price of 20 over 3 days gives 60; with a cap of 50 the cap text with 50 is shown
     * instead.
     */
    private void showInsuranceTip() {
        String insuranceTip;
        if (rentType == 0) {
            insuranceTip = insurance.getInfo();
        } else {
            StringBuilder insuranceTipBuilder = new StringBuilder();
            insuranceTipBuilder.append((int) insurance.getTop_money()).append("元/天，");
            int tempInsurancePrice = (int) (planDays * insurance.getTop_money());
            if (tempInsurancePrice >= insurance.getMax_monty()) {
                insuranceTipBuilder.append("封顶价").append((int) insurance.getMax_monty()).append("元");
            } else {
                insuranceTipBuilder.append(tempInsurancePrice).append("元");
            }
            insuranceTip = insuranceTipBuilder.toString();
        }

        // The dialog callback decides whether insurance is re-selected before the order is
        // submitted.
        DialogHelper.showInsuranceDialog(attachedContext, insuranceTip, msg -> onInsuranceConfirmed(msg));
    }

    /**
     * Any non-empty message from the dialog turns insurance back on before submitting. An empty or
     * null one submits without it. Either way the order is sent with the current rentType.
     */
    private void onInsuranceConfirmed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            getBinding().checkSafe();
        }
        confirmOrder(rentType);
    }

    // day rent uses the picked day count, otherwise the preset count or 30 days
    private void updatePlanDays(int fee_type) {
        if (fee_type == 1) {
            planDays = 1;
            if (selectedDays > 0) planDays = selectedDays;
        } else if (fee_type == 2) {
            if (preDays > 0) {
                planDays = preDays;
            } else {
                planDays = 30;
                if (preDays > 0) planDays = preDays;
            }
        }
    }

    /**
     * Remembers the fee type last priced, so the days picker can reprice in the same mode after a
     * new day count is chosen.
     */
    private int lastFeeType = 0;

    /**
     * Writes the insurance price line for the given fee type, reusing the same capped calculation
     * as showInsuranceTip. Nothing is written when no insurance was loaded, though lastFeeType is
     * still recorded first.
     */
    private void updatePrice(int fee_type) {
        lastFeeType = fee_type;
        if (insurance == null) return;
        // Time-based rent shows the insurance info text instead of a computed total.
        if (fee_type == 0) {
            getBinding().priceText.setText(insurance.getInfo());
        } else if (canOperate) {
            updatePlanDays(fee_type);
            StringBuilder priceBuilder = new StringBuilder();
            priceBuilder.append((int) insurance.getTop_money()).append("元/天 ");
            int price = (int) (planDays * insurance.getTop_money());
            if (price >= insurance.getMax_monty()) {
                priceBuilder.append("封顶价").append((int) insurance.getMax_monty()).append("元");
            } else {
                priceBuilder.append(price).append("元");
            }
            getBinding().priceText.setText(priceBuilder.toString());
        } else {
            // Read-only mode shows the insurance text stored on the existing order. It returns
            // quietly when the order or its insurance info is missing.
            OrderDetail orderDetailBean = User.get().getCurOrderDetail();
            if (orderDetailBean.getOrder_info() == null || orderDetailBean.getOrder_info().getSafe_info() == null)
                return;
            getBinding().priceText.setText(orderDetailBean.getOrder_info().getSafe_info().getSafe_text());
        }
    }


    /**
     * Uses the user's picked time, parsed with the Chinese year-month-day-hour-minute format, when
     * present; otherwise it uses the current time. updateEndTime calls this again so the end time
     * always follows the latest picked start.
     */
    private void initStartTime() {
        User user = User.get();
        if (user != null && !TextUtils.isEmpty(user.getPickerTime())) {
            startTimeMillis = DateUtils.parseDate(user.getPickerTime(), DateUtils.DATE_FORMAT_CN_YMDHM);
        } else {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Shows a single-column picker, since the second and third columns are hidden, and labels each
     * day count with its price from the presenter's price list.
     */
    private void showDaysPicker() {
        DaysPicker.Builder builder = new DaysPicker.Builder(getContext());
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
        // The price list must be loaded, because the chosen day indexes into it. If it is still
        // null, the calendar is requested with an empty callback, and the user must tap again once
        // it has arrived.
        if (getPresenter().priceList != null) {
            picker.setPriceLabels(getPresenter().priceList);
            picker.show();
            picker.setListener(new DaysPicker.OnDaysSelectedListener() {
                @Override
                public void onSelected(String... days) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_order_type_day_change");
                    // The picker returns strings. For example, "3" sets selectedDays to 3 and
                    // reads the discount price at index 2, so the list must hold at least that
                    // many entries.
                    selectedDays = Integer.parseInt(days[0]);
                    getBinding().dayCountText.setText("" + days[0]);
                    updateEndTime(selectedDays);
                    showDiscountPrice(getPresenter().priceList.get(selectedDays - 1));
                    // Reprices the insurance in the current mode so the day total reflects the new
                    // selectedDays.
                    updatePrice(lastFeeType);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getPresenter().loadPreOrderCalendar("", new VoidCallback() {
                @Override
                public void onTrigger() {
                }
            });
        }
    }

    /**
     * Adds whole days to the start time. For example, 2 days adds 172,800,000 ms. The trailing
     * 1000L makes the final multiplication long.
     */
    private void updateEndTime(int day) {
        initStartTime();
        getBinding().endTimeText.setText(DateUtils.formatDateTime(startTimeMillis + day * 3600 * 24 * 1000L, DateUtils.FORMAT_MD_H_M));

    }

    /**
     * Fills the car section from a Car in read-only mode and requests the fuel price for the car's
     * brand category and brand.
     */
    private void bindCar(Car car) {
        setPowerTypeIcon(car.getCarInfo().getCar_power_type());
        getBinding().plateText.setVisibility(TextUtils.isEmpty(car.getPlate()) ? View.GONE : View.VISIBLE);
        getBinding().plateText.setText(car.getPlate());
        getBinding().carBrandText.setText(car.getCarInfo().getCar_brand());
        CarOrderHelper.showTags(getBinding().carTagsLayout, car.getInfo());
        CarOrderHelper.showTagList(getBinding().carClearTags, car.getCarInfo().getIs_car_clear_arr());
        getBinding().rangeText.setText("续航约" + car.getCarInfo().getRemile() + "km");
        getBinding().parkingAddressText.setText("停放位置:" + car.getCarInfo().getAddress());

        ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getBinding().carImage, car.getCarInfo().getCar_image());
        ImageLoaderHelper.showLimitIconForPage(this, car.getCarInfo().getDrive_limit(), getBinding().limitIcon);

        powerOnPrice = car.getCarInfo().getPower_on_price();
        powerOffPrice = car.getCarInfo().getPower_off_price();
        allDayPrice = car.getCarInfo().getAll_day_price();
        if (car.getCarInfo() != null) {
            carBrand = car.getCarInfo().getCar_brand();
            brandCate = car.getCarInfo().getBrand_cate();
            getPresenter().loadOilPrice(brandCate, carBrand);
        }
        getBinding().powerOnPriceText.setText(powerOnPrice + "元/分钟");
        getBinding().powerOffPriceText.setText(powerOffPrice + "元/分钟");
        getBinding().allDayPriceText.setText(allDayPrice + "元");

    }

    /**
     * Maps the current order detail onto the read-only screen. use_time holds seconds, so it is
     * multiplied by 1000 before formatting. use_car_type 5 is shown as reserved self pickup, 0 as
     * self pickup, and any other value as delivery.
     */
    private void bindOrderDetail() {
        OrderDetail orderDetailBean = User.get().getCurOrderDetail();
        OrderDetail.CarInfo carInfo = orderDetailBean.getCar_info();
        if (carInfo != null) {

            bindCar(new Car(carInfo));
        }
        if (orderDetailBean.getOrder_info() != null) {
            OrderDetail.OrderInfo orderInfo = orderDetailBean.getOrder_info();
            // The insurance toggle cannot change on an existing order; its image only reflects
            // whether safe_indemnify is above zero.
            getBinding().safeToggle.setEnabled(false);
            if (orderInfo.getSafe_indemnify() > 0) {
                getBinding().safeToggle.setImageResource(R.drawable.icon_toggle_checked_disable);
            } else {
                getBinding().safeToggle.setImageResource(R.drawable.icon_no_check_circle);
            }
            // use_time must be a numeric string; Long.parseLong throws on anything else. A value
            // of 0 or less shows the start as "now".
            long use_time = Long.parseLong(orderInfo.getUse_time());
            String use_tiem_str = DateUtils.formatDateTime(use_time * 1000, DateUtils.FORMAT_MD_H_M);
            if (orderInfo.getUse_car_type() == 5) {
                getBinding().useTypeText.setText("预约自取");
            } else {
                getBinding().useTypeText.setText(orderInfo.getUse_car_type() == 0 ? selfPickupLabel : sendCarLabel);
            }
            getBinding().startTimeText.setText(use_time <= 0 ? "现在" : use_tiem_str);
            // use_time_type 0 is time-based rent (type 5 orders show the planned start and lock
            // fee instead), 4 is priced like fee type 2, and any other value is day rent.
            if (orderInfo.getUse_time_type() == 0) {
                if (orderInfo.getUse_car_type() == 5) {
                    showStartTime(TextUtils.isEmpty(orderInfo.getUse_time()) ? 0 : Long.parseLong(orderInfo.getUse_time()));
                    getBinding().setPriceText(orderInfo.getTotal_cost_car_lock());
                } else {
                    getBinding().updateRentMode(true);
                    updatePrice(0);
                    getPresenter().loadPriceCalendar(orderInfo);
                }
            } else {
                getBinding().updateRentMode(false);
                if (orderInfo.getUse_time_type() == 4) {
                    updatePrice(2);
                    getPresenter().loadPriceCalendar(orderInfo);
                } else {
                    updatePrice(1);
                    getBinding().dayCountText.setText("" + orderInfo.getUse_day());
                    long startTimes = Long.parseLong(orderInfo.getUse_time());
                    // End time in seconds is start plus use_day days, then converted to
                    // milliseconds. For example, start 1,000,000 with 2 days gives (1,000,000 +
                    // 172,800) × 1000.
                    getBinding().endTimeText.setText(DateUtils.formatDateTime((startTimes + orderInfo.getUse_day() * 24 * 3600) * 1000, DateUtils.FORMAT_MD_H_M));
                }
            }
        }
    }

    /**
     * Fills the car section for a new order. In self-pickup mode it uses the selected car from
     * User; otherwise it uses the checked car type info. It then requests the fuel price and shows
     * the three per-minute and whole-day prices.
     */
    private void initCar() {
        Car car = User.get().getSeclectCar();
        selectedCar = car;
        // The pre-order calendar is loaded without an order id. When it arrives, the first entry,
        // the one-day price, fills the discount line.
        getPresenter().loadPreOrderCalendar("", new VoidCallback() {
            @Override
            public void onTrigger() {
                if (getPresenter().priceList != null && getPresenter().priceList.size() > 0) {
                    showDiscountPrice(getPresenter().priceList.get(0));
                }
            }
        });
        if (isTakeCar) {
            if (car != null) {
                carBrand = car.getCarInfo().getCar_brand();
                brandCate = car.getCarInfo().getBrand_cate();
                getBinding().plateText.setVisibility(TextUtils.isEmpty(car.getPlate()) ? View.GONE : View.VISIBLE);
                getBinding().plateText.setText(car.getPlate());
                getBinding().carBrandText.setText(car.getCarInfo().getCar_brand());
                CarOrderHelper.showTags(getBinding().carTagsLayout, car.getInfo());
                CarOrderHelper.showTagList(getBinding().carClearTags, car.getCarInfo().getIs_car_clear_arr());
                getBinding().sendPanel.setVisibility(View.VISIBLE);
                setPowerTypeIcon(car.getCarInfo().getCar_power_type());
                getBinding().rangeText.setText("续航约" + car.getCarInfo().getRemile() + "km");
                getBinding().parkingAddressText.setText("停放位置:" + car.getCarInfo().getAddress());

                ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getBinding().carImage, car.getCarInfo().getCar_image());

                powerOnPrice = car.getCarInfo().getPower_on_price();
                powerOffPrice = car.getCarInfo().getPower_off_price();
                allDayPrice = car.getCarInfo().getAll_day_price();
                ImageLoaderHelper.showLimitIconForPage(this, car.getCarInfo().getDrive_limit(), getBinding().limitIcon);
            }
            getBinding().useTypeText.setText(selfPickupLabel);
            getBinding().startTimeText.setText("现在");
            // A planned pickup switches to the planned-start layout. The stored start time is
            // divided by 1000, the same scale passed to formatDate and loadLockFee elsewhere here.
            if (isPlanTake) {
                showStartTime(User.get().getStarttime() / 1000);
            }

        } else {
            // Delivery of a car type has no plate, range or parking spot, so those views are
            // hidden.
            getBinding().sendPanel.setVisibility(View.GONE);
            getBinding().plateText.setVisibility(View.GONE);
            checkedCarInfo = User.get().getCheckedCarInfoBean();
            if (checkedCarInfo != null) {
                brandCate = checkedCarInfo.getCate_name();
                String carTypeName = User.get().getCarTypeName();
                if (!TextUtils.isEmpty(carTypeName)) {
                    getBinding().carTypeText.setVisibility(View.VISIBLE);
                    getBinding().carTypeText.setText(carTypeName);
                }
                if (checkedCarInfo != null) {
                    CarOrderHelper.showTags(getBinding().carTagsLayout, checkedCarInfo.getInfo());
                    ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getBinding().carImage, checkedCarInfo.getCar_image());
                }
                getBinding().carBrandText.setText(checkedCarInfo.getCate_name());
                getBinding().startTimeText.setVisibility(View.VISIBLE);
                // A positive start time is shown as a scheduled delivery time; otherwise the start
                // reads "now".
                if (User.get().getStarttime() > 0)
                    getBinding().startTimeText.setText(DateUtils.formatDate(User.get().getStarttime() / 1000, DateUtils.DATE_FORMAT_YMDHM) + " 准时送达");
                else getBinding().startTimeText.setText("现在");
                powerOnPrice = "" + checkedCarInfo.getPower_on_price();
                powerOffPrice = "" + checkedCarInfo.getPower_off_price();
                allDayPrice = "" + checkedCarInfo.getAll_day_price();
            }
            getBinding().rangeText.setVisibility(View.GONE);
            getBinding().parkingAddressText.setVisibility(View.GONE);
            User.get().getStarttime();
            getBinding().useTypeText.setText(sendCarLabel);
        }
        // Runs for both flows after brandCate is set by the branch above.
        getPresenter().loadOilPrice(brandCate, carBrand);
        getBinding().powerOnPriceText.setText(powerOnPrice + "元/分钟");
        getBinding().powerOffPriceText.setText(powerOffPrice + "元/分钟");
        getBinding().allDayPriceText.setText(allDayPrice + "元");

    }

    /**
     * Power type 0 gets the electric icon; every other value gets the energy icon.
     */
    private void setPowerTypeIcon(int type) {
        if (type == 0) {
            getBinding().powerTypeIcon.setImageResource(R.drawable.list_electric);
        } else {
            getBinding().powerTypeIcon.setImageResource(R.drawable.energy);
        }
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitleText("订单详情");
        titleBar.bindBackButton(this);
        // Colours the status bar to match the page's header background.
        StatusBarUtils.applyStatusBarColorOnLayout(getActivity(), R.drawable.color_FFDE0B);
    }

    /**
     * Shows a highlighted notice and disables the confirm button. It is skipped for empty messages
     * and in self-pickup mode. messageShown makes later switches to time-based rent keep the
     * button disabled.
     */
    public void showNoticeMessage(String message) {
        if (TextUtils.isEmpty(message) || isTakeCar) return;

        getBinding().messageText.setVisibility(View.VISIBLE);
        StringFormatUtils.setHighlightedText(getBinding().messageText, message, "#ff9025", 12);
        getBinding().messageLayout.setVisibility(View.GONE);
        getBinding().confirmButton.setEnabled(false);
        getBinding().confirmButton.setBackgroundResource(R.drawable.bg_dark_gradient);
        messageShown = true;
    }

    @Override
    public ConfirmOrderNewPresenter createPresenter() {
        return new ConfirmOrderNewPresenter(this);
    }

    @Override
    public ConfirmOrderViewHolder createViewHolder(View view) {
        return new ConfirmOrderViewHolder(view);
    }

    /**
     * Skipped when the discount view is absent from the layout. bean must not be null.
     */
    public void showDiscountPrice(PriceBean bean) {
        if (getBinding().discountPriceText != null)
            getBinding().discountPriceText.setText(bean.getDiscount_price() + "元");
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreate) {
        if (!isRecreate) {
            UmengConstant.umPoint(getContext(), "A220");
            Bundle bundle = getArguments();
            if (bundle != null) {
                isTakeCar = getArguments().getBoolean("isTakeCar", true);
                feeType = getArguments().getInt("fee_type", 0);
                // Any non-zero fee_type, including 2, counts as day rent.
                rentType = feeType == 0 ? 0 : 1;
                canOperate = getArguments().getBoolean("canOPerate", true);
                isChangePre = getArguments().getBoolean("isChangePre", false);
                endLatLng = (LatLng) getArguments().getParcelable("endLatlng");
                isPlanTake = getArguments().getBoolean("isPlanTake");
                endAddress = getArguments().getString("endAddress");
            }
            // Editable flow: set the rent layout, the start time and the insurance price before
            // binding the car and starting the network loads.
            if (canOperate) {
                getBinding().updateRentMode(feeType == 0);
                initStartTime();
                updatePrice(feeType);
                initCar();
                // If the saved preference left insurance unchecked, its id is dropped from the
                // shared map so it is not submitted.
                if (!isSafeChecked) {
                    getBinding().safeToggle.setImageResource(R.drawable.icon_no_check);
                    selectedInsurances.remove(insurance.getId());
                }
                // The lock fee is loaded only for a planned pickup that has both a start time and
                // a selected car.
                if (isPlanTake && User.get().getStarttime() > 0 && User.get().getSeclectCar() != null)
                    getPresenter().loadLockFee((User.get().getStarttime() / 1000), User.get().getSeclectCar().getCarInfo().getCar_id());
                // Delivery with time-based rent asks the presenter whether a planned order may be
                // created for the chosen start time.
                if (!isTakeCar && feeType == 0) {
                    getPresenter().checkCanCreatePlanOrder(User.get().getStarttime());
                }
            } else {
                getBinding().confirmButton.setVisibility(View.GONE);
                bindOrderDetail();
                // Loads the calendar for the existing order, then shows the discount price for its
                // day count.
                getPresenter().loadPreOrderCalendar("" + User.get().getCurOrderDetail().getOrder_info().getOrder_id(), new VoidCallback() {
                    @Override
                    public void onTrigger() {
                        // use_day 0 reads index 0 and needs at least one entry. use_day 3 reads
                        // index 2 and needs at least three. When the list is shorter or missing,
                        // "--" is shown.
                        int use_day = User.get().getCurOrderDetail().getOrder_info().getUse_day();
                        if (getPresenter().priceList != null && getPresenter().priceList.size() >= Math.max(use_day, 1)) {
                            PriceBean bean = getPresenter().priceList.get(use_day > 0 ? use_day - 1 : 0);
                            getBinding().discountPriceText.setText(bean.getDiscount_price() + "元");
                        } else {
                            getBinding().discountPriceText.setText("--" + "元");

                        }
                    }
                });
            }
        }
    }

    /**
     * A null bean hides the fuel panel; otherwise the panel shows the approximate cost per
     * kilometre. isFuelOrder does not affect the output.
     */
    public void showOilPrice(OilPriceBean oilPriceBean, boolean isFuelOrder) {
        if (oilPriceBean != null) {
            getBinding().oilPanel.setVisibility(View.VISIBLE);
            getBinding().perKmText.setText("约" + oilPriceBean.getPer_km_money() + "元/公里");
        } else {
            getBinding().oilPanel.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every view once and seeds the outer insurance from the first entry of the user's
     * insurance list. It syncs the toggle and selectedInsurances with the saved preference, so the
     * id is kept in the map only while insurance is selected.
     */
    public class ConfirmOrderViewHolder extends ViewDelegate.ViewHolder {
        TextView insuranceName;
        private ToggleImageButton safeToggle;
        TextView priceText;
        TextView confirmButton;
        TextView dayCountText;
        TextView carBrandText;
        TextView plateText;
        LinearLayout carTagsLayout;
        TextView parkingAddressText;
        TextView rangeText;
        ImageView powerTypeIcon;
        ImageView carImage;
        TextView startTimeText;
        TextView useTypeText;
        LinearLayout rootLayout;
        ImageView sendIcon;
        ImageView selfPickupIcon;
        LinearLayout sendLayout;
        LinearLayout selfPickupLayout;
        TextView powerOnPriceText;
        TextView powerOffPriceText;
        TextView allDayPriceText;
        TextView discountPriceText;
        TextView endTimeText;
        private View divider;
        ImageView limitIcon;
        LinearLayout sendPanel;
        LinearLayout oilPanel;
        LinearLayout dayPanel;
        TextView perKmText;
        TextView carTypeText;
        LinearLayout startTimePanel;
        TextView insuranceCostText;
        LinearLayout carClearTags;
        LinearLayout messageLayout;
        TextView messageText;

        public ConfirmOrderViewHolder(View view) {
            super(view);
            safeToggle = (ToggleImageButton) view.findViewById(R.id.cb_safe);
            insuranceName = view.findViewById(R.id.insurance_name_text);
            priceText = view.findViewById(R.id.price_text);
            confirmButton = view.findViewById(R.id.confirm_order_button);
            dayCountText = view.findViewById(R.id.day_count_text);
            carBrandText = view.findViewById(R.id.car_brand_text);
            plateText = view.findViewById(R.id.plate_text);
            carTagsLayout = view.findViewById(R.id.car_tags);
            parkingAddressText = view.findViewById(R.id.parking_address_text);
            rangeText = view.findViewById(R.id.range_text);
            powerTypeIcon = view.findViewById(R.id.power_type_icon);
            carImage = view.findViewById(R.id.car_image);
            startTimeText = view.findViewById(R.id.start_time_text);
            useTypeText = view.findViewById(R.id.use_type_text);
            rootLayout = view.findViewById(R.id.root_layout);
            sendIcon = view.findViewById(R.id.send_icon);
            selfPickupIcon = view.findViewById(R.id.self_pickup_icon);
            sendLayout = view.findViewById(R.id.send_layout);
            selfPickupLayout = view.findViewById(R.id.self_pickup_layout);
            powerOnPriceText = view.findViewById(R.id.power_on_price_text);
            powerOffPriceText = view.findViewById(R.id.power_off_price_text);
            allDayPriceText = view.findViewById(R.id.all_day_price_text);
            discountPriceText = view.findViewById(R.id.discount_price_text);
            endTimeText = view.findViewById(R.id.end_time_text);
            perKmText = view.findViewById(R.id.per_km_text);
            limitIcon = view.findViewById(R.id.limit_icon);
            sendPanel = view.findViewById(R.id.send_panel);
            oilPanel = view.findViewById(R.id.oil_panel);
            dayPanel = view.findViewById(R.id.day_panel);
            carTypeText = view.findViewById(R.id.car_type_text);
            startTimePanel = view.findViewById(R.id.start_time_panel);
            insuranceCostText = view.findViewById(R.id.insurance_cost_text);
            divider = view.findViewById(R.id.divider);
            carClearTags = view.findViewById(R.id.car_clear_tags);
            messageLayout = view.findViewById(R.id.message_layout);
            messageText = view.findViewById(R.id.message_text);
            // When the user has an insurance list, it is expected to hold at least one entry,
            // since get(0) is read directly.
            if (User.get().getInsurances() != null) insurance = (Insurance) User.get().getInsurances().get(0);
            if (insurance != null) {
                insuranceName.setText(insurance.getName());
                isSafeChecked = User.get().getUserInfoLocal().getSafeIsShow();
                if (isSafeChecked) {
                    safeToggle.setChecked(true);

                }
                // The id is added first and then removed when the preference is off, so the map
                // ends up matching isSafeChecked.
                selectedInsurances.put(insurance.getId(), insurance.getId());
                if (!isSafeChecked) {
                    safeToggle.setChecked(false);
                    selectedInsurances.remove(insurance.getId());
                }
            }
            // Checking adds the insurance id. Unchecking removes it and opens a dialog that cannot
            // be dismissed: one button's listener re-selects through checkSafe, the other confirms
            // the removal and shows the unchecked image.
            safeToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(ToggleImageButton view, boolean isChecked) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_car_safe_order_detail");
                    if (insurance == null) return;
                    if (isChecked) {
                        isSafeChecked = true;
                        selectedInsurances.put(insurance.getId(), insurance.getId());
                        getBinding().safeToggle.setImageResource(R.drawable.icon_toggle_checked);
                    } else {
                        isSafeChecked = false;
                        selectedInsurances.remove(insurance.getId());
                        UserHelper.showNonCancelableDialog(ConfirmOrderNewPage.this, true, "不购买", "购买", null, "如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失", new ThrottledClickListener() {
                            @Override
                            public void doClick(View v) {
                                checkSafe();
                            }
                        }, new ThrottledClickListener() {
                            @Override
                            public void doClick(View v) {
                                safeToggle.setChecked(false);
                                isSafeChecked = false;
                                getBinding().safeToggle.setImageResource(R.drawable.icon_no_check_circle);
                                selectedInsurances.remove(insurance.getId());
                            }
                        });
                    }
                }
            });
        }

        /**
         * Selects insurance in every place that tracks it: the toggle, the flag, the image and the
         * shared id map. insurance must be non-null.
         */
        private void checkSafe() {
            safeToggle.setChecked(true);
            isSafeChecked = true;
            getBinding().safeToggle.setImageResource(R.drawable.icon_toggle_checked);
            selectedInsurances.put(insurance.getId(), insurance.getId());
        }

        /**
         * isOn true is the time-based layout and false is the day-rent layout. The background also
         * depends on canOperate. The confirm button is disabled only when a notice is shown and
         * time-based rent is active.
         */
        private void updateRentMode(boolean isOn) {
            if (canOperate) {
                rootLayout.setBackgroundResource(isOn ? R.drawable.bg_orange_radius5 : R.drawable.bg_temp_stop);
            } else {
                rootLayout.setBackgroundResource(isOn ? R.drawable.bg_blue_radius5 : R.drawable.bg_temp_stop_disable);
            }
            sendIcon.setVisibility(isOn ? View.VISIBLE : View.GONE);
            selfPickupIcon.setVisibility(isOn ? View.GONE : View.VISIBLE);
            sendLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
            selfPickupLayout.setVisibility(isOn ? View.GONE : View.VISIBLE);
            if (messageShown && isOn) {
                confirmButton.setBackgroundResource(R.drawable.bg_dark_gradient);
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setBackgroundResource(R.drawable.bg_blue_gradient);
                confirmButton.setEnabled(true);
            }
        }

        /**
         * Shows the lock-fee total with the currency suffix.
         */
        public void setPriceText(String text) {
            insuranceCostText.setText(text + "元");
        }
    }

    @Override
    public void onStart2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order_car_new;
    }

    /**
     * Routes every click on the page and always returns false. Confirming with insurance selected
     * submits immediately. Without insurance, a user with an access token first sees the insurance
     * prompt, while one without a token submits directly.
     */
    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_order_button:
                if (canOperate) {
                    AnalyticsHelper.trackEvent(attachedContext, "btn_confirm_order");
                    if (isSafeChecked) {
                        confirmOrder(rentType);
                    } else {
                        if (!TextUtils.isEmpty(User.get().getAccessToken())) {
                            showInsuranceTip();
                        } else {
                            confirmOrder(rentType);
                        }
                    }
                }
                break;
            case R.id.insurance_tip_icon:
                MiscUtils.showInsuranceInfo(getContext());
                break;
            case R.id.day_count_layout:
                if (canOperate) showDaysPicker();
                break;
            // Switching to day rent reprices with fee type 1 and shows the end time for the picked
            // days, or for one day if none were picked.
            case R.id.day_rent_tab:
                if (canOperate) {
                    rentType = 1;
                    updatePrice(1);
                    updateEndTime(selectedDays == 0 ? 1 : selectedDays);
                    getBinding().updateRentMode(false);
                }
                break;
            case R.id.time_rent_tab:
                if (canOperate) {
                    rentType = 0;
                    updatePrice(0);
                    getBinding().updateRentMode(true);
                }
                break;
            case R.id.car_image:
                // Only the read-only order opens the car action, using the brand of the order's
                // car.
                if (!canOperate) {
                    ViewHelper.onPageAction(this, User.get().getCurOrderDetail().getCar_info().getCar_brand(), User.get().getCurOrderDetail().getCar_info().getCar_brand());
                }
                break;
            case R.id.power_on_icon:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.DRIVING);
                break;
            case R.id.power_off_icon:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.TEMP_STOP);
                break;
            case R.id.all_day_icon:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.CAP_24_HOUR);
                break;
            case R.id.self_pickup_icon:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.DAILY_RENT);
                break;
            case R.id.send_icon:
                RentTipDialogs.showPriceDialog(attachedContext, RentTipDialogs.HOURLY_RENT);
                break;
            case R.id.per_km_icon:
                WebPageUtils.openWebPageBasic(getActivity(), NetContract.WEB_URL_OIL_RULE, "油费规则");
                break;
            // The editable flow builds the valuation page from the send-car location. The
            // read-only flow uses the order's car and needs both a checked city and car info.
            case R.id.valuation_button:
                if (canOperate) {
                    openValuation(false, 0);
                } else {
                    OrderDetail.CarInfo carInfo = User.get().getCurOrderDetail().getCar_info();
                    if (User.get().getCheckedCity() != null && carInfo != null)
                        PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_VALUATION_RLUES, carInfo.getBrand_cate(), carInfo.getAddress(), endAddress, System.currentTimeMillis() + "", 0, User.get().getStandardLocationString(carInfo.getLatlng()), "");
                }
                break;
            case R.id.detail_button:
                getPresenter().showPriceCalendar(this);
                break;
            case R.id.lock_icon:
                RentTipDialogs.showPriceDialog(attachedContext, "锁车服务费");
                break;
        }
        return false;


    }

    /**
     * The car category is the selected car's brand category in self-pickup mode, but only when a
     * city is checked and car info exists; otherwise it stays empty. Delivery uses the checked car
     * type's name, so checkedCarInfo must be set. The location comes from the stored send-car
     * location.
     */
    private void openValuation(boolean showBack, int type) {
        SendCarLocation sendCarLocation = User.get().getSendCarLocation();
        String car = "";
        if (isTakeCar) {
            if (User.get().getCheckedCity() != null && selectedCar != null && selectedCar.getCarInfo() != null)
                car = selectedCar.getCarInfo().getBrand_cate();
        } else {
            car = checkedCarInfo.getCate_name();
        }
        PageNavHelper.openRouteWebPage(getActivity(), NetContract.WEB_VALUATION_RLUES, car, sendCarLocation.getAddress(), endAddress, System.currentTimeMillis() + "", 0, User.get().getStandardLocationString(sendCarLocation.getStandLatLng()), "");
    }

    /**
     * Switches to the planned-start layout: shows the start panel, hides the days panel and
     * rent-mode layout, and gives the divider a 180 dp height. The text changes only when a start
     * time is stored.
     */
    private void showStartTime(long startTime) {
        if (User.get().getStarttime() > 0)
            getBinding().startTimeText.setText("" + DateUtils.formatDate(startTime, DateUtils.DATE_FORMAT_YMDHM));
        getBinding().startTimePanel.setVisibility(View.VISIBLE);
        getBinding().dayPanel.setVisibility(View.GONE);
        getBinding().divider.setBackgroundResource(R.drawable.bg_grey_radius5);
        ViewHelper.setHeightDp(getBinding().divider, 180.0F);
        getBinding().rootLayout.setVisibility(View.GONE);
        ViewHelper.setRelativeMargins(getBinding().sendLayout, 40, 0, 40, 0);
    }

    /**
     * Collects the selected insurance ids. Because each value equals its key, {7→7} becomes "7,".
     * It then sets the user's order mode for delivery, recomputes planDays and submits through the
     * presenter.
     */
    private void confirmOrder(int rentType) {
        selectedInsuranceIds = new StringBuilder();
        if (selectedInsurances != null && selectedInsurances.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : selectedInsurances.entrySet()) {
                selectedInsuranceIds.append(entry.getValue()).append(",");
            }
        }
        if (!isTakeCar) {
            // Delivery with time-based rent uses mode 2 when changing a planned order or when
            // getNowOrPre is 2, and mode 1 otherwise. Day rent always uses mode 3.
            if (rentType == 0) {
                planDays = 0;
                if (isChangePre) {
                    User.get().setMode(2);
                } else if (User.get().getNowOrPre() == 2) {
                    User.get().setMode(2);
                } else User.get().setMode(1);
            } else {
                // The from-now flag is true only when not changing a planned order and getNowOrPre
                // is not 2.
                if (isChangePre) {
                    User.get().setFromNowDaily(false);
                } else if (User.get().getNowOrPre() != 2) {
                    User.get().setFromNowDaily(true);
                } else {
                    User.get().setFromNowDaily(false);
                }
                User.get().setMode(3);
            }
        } else {
            if (rentType == 0) planDays = 0;
        }
        // With rentType 0 this leaves planDays at the 0 set above. With 1 it becomes selectedDays,
        // or 1 when none were picked.
        updatePlanDays(rentType);
        getPresenter().checkOrderPlan(endLatLng, endAddress, "", rentType, selectedInsuranceIds.toString(), planDays, isTakeCar);
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onDestroy2() {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }
}
