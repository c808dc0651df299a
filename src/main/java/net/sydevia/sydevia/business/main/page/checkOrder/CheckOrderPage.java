/*
 * Shows the order check screen for a rental: it fills the car card, prices, insurance and fee
 * notes from the shared User state, lets the user pick daily, overnight or long rent through three
 * tabs, and sends the order through the presenter. CheckOrderPage keeps the rent state (rentType,
 * rentDays, pickupTime, insurance), while the inner CheckOrderHolder binds the views and writes
 * mode flags back into User. On a fresh creation onCreate2 reads the isTakeCar argument, shows or
 * hides the remark box, loads pickupTime and only then fills the car card, which formats
 * pickupTime. Public getters expose the chosen days, type, insurance ids, take flag and remark,
 * and setLongOrderPrices, updateDayPrice and showDialog take in results produced elsewhere.
 */
package net.sydevia.sydevia.business.main.page.checkOrder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.citypickerview.widget.DaysPicker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.navigation.ActivityLauncher;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.day_price.DayPrice;
import net.sydevia.sydevia.business.data.long_order_price.LongOrderPriceBean;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.data.user.bean.Insurance;
import net.sydevia.sydevia.business.main.common.BaseMapPage;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.backCarGuidePage.BackCarGuidePage;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.priceRule.PriceRulePage;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.ToggleImageButton;

public class CheckOrderPage extends BaseMapPage<CheckOrderPresenter, CheckOrderPage.CheckOrderHolder> {
    /**
     * True when the page works on one concrete car taken from User.get().getSeclectCar(), false
     * when it works on a car type; it is read from the arguments only on a non-restored creation.
     */
    private boolean isTakeCar;
    /**
     * 0 is daily, 1 is overnight, 2 is long rent; doClick sets it before calling selectTab, and
     * the holder methods branch on it.
     */
    int rentType = 0;
    /**
     * applyRentType resets this to 0, 1 or 30 for daily, overnight and long rent; the day picker
     * and the long price list then overwrite it with the user's choice.
     */
    int rentDays = 0;
    /**
     * Set by setLongOrderPrices and handed to the long price adapter; an item click reads the day
     * count of the clicked entry from this same list.
     */
    private List<LongOrderPriceBean> longOrderPrices;


    /**
     * The three price strings are filled by refreshCarInfo from whichever car source applies and
     * then shown with their units at the end of that method.
     */
    private String powerOnPrice;
    private String powerOffPrice;
    private String halfDayPrice;


    @Override
    public int getLayoutId() {
        return R.layout.page_check_order;
    }


    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    public int getRentDays() {
        return rentDays;
    }

    public int getRentType() {
        return rentType;
    }

    public Map<Integer, Integer> getSelectedInsuranceIds() {
        return selectedInsuranceIds;
    }

    public boolean isTakeCar() {
        return isTakeCar;
    }

    /**
     * The remark box is hidden when taking a car, but the input is still read here, so the value
     * is whatever the field holds (normally empty).
     */
    public String getRemark() {
        return getBinding().remarkInput.getText().toString().trim();
    }


    @Override
    public CheckOrderPresenter createPresenter() {
        return new CheckOrderPresenter(this);
    }

    @Override
    public CheckOrderHolder createViewHolder(View rootView) {
        return new CheckOrderHolder(rootView);
    }

    /**
     * Fills the car card in one of two ways. For a taken car it shows the plate (background picked
     * by power type, 1 giving the oil drawable), tags for brand category, colour, seats and power
     * type, and the car's address. For a car type it uses the checked car info, the send or point
     * location and the send time note. Both branches then write the three price lines.
     */
    private void refreshCarInfo() {
        getBinding().plateText.setVisibility(isTakeCar ? View.VISIBLE : View.GONE);
        // Clears old tags first so that calling this again does not stack duplicate tag views.
        getBinding().tagContainer.removeAllViews();
        if (isTakeCar) {
            Car car = User.get().getSeclectCar();
            if (car != null) {
                getBinding().plateText.setText(car.getPlate());
                getBinding().plateText.setBackgroundResource(car.getCarPowerType() == 1 ? R.drawable.oil_car_bg : R.drawable.electric_car_bg);
                addTagView(car.getCarInfo().getBrand_cate(), false);
                addTagView(car.getCarInfo().getCar_color(), false);
                addTagView(car.getCarInfo().getSeat_num() + "座", false);
                // This tag is passed as the last one, so it gets blue text and no right margin; a
                // power type of 0 gives the electric label, any other value the petrol label.
                addTagView((car.getCarInfo().getCar_power_type() == 0 ? "电动" : "汽油"), true);
                powerOnPrice = car.getCarInfo().getPower_on_price();
                powerOffPrice = car.getCarInfo().getPower_off_price();
                halfDayPrice = car.getCarInfo().getHalf_day_price();
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getBinding().carImage, car.getCarInfo().getCar_image());
                getBinding().brandText.setText(car.getCarInfo().getCar_brand());
                getBinding().mileageText.setText("续航约" + car.getCarInfo().getRemile() + "km");
                getBinding().locationText.setText("停放位置：" + car.getAddress());
            }
            getBinding().takeModeText.setText("自助取车");
        } else {
            CheckedCarInfoBean carInfo = User.get().getCheckedCarInfoBean();
            if (carInfo != null) {
                String carTypeName = User.get().getCarTypeName();
                // With no car type name the category becomes the brand line; otherwise the name is
                // shown with commas turned into slashes, for example "A,B" becomes "A/B", and the
                // category moves into a tag.
                if (TextUtils.isEmpty(carTypeName)) {
                    getBinding().brandText.setText(carInfo.getCate_name());
                } else {
                    getBinding().brandText.setText(carTypeName.replace(",", "/"));
                    addTagView(carInfo.getCate_name(), false);
                }
                addTagView(carInfo.getSeat_num() + "座", false);
                powerOnPrice = carInfo.getPower_on_price() + "";
                powerOffPrice = carInfo.getPower_off_price() + "";
                halfDayPrice = carInfo.getHalf_day_price() + "";
                ImageLoaderHelper.loadImageWithDefaultPlaceholder(getContext(), getBinding().carImage, carInfo.getCar_image());
                SendCarLocation sendCarLocation = User.get().getSendCarLocation();
                // A point type of 1 picks the outlet label, any other value the delivery point
                // label.
                getBinding().locationText.setText((sendCarLocation.getPointType() == 1 ? "网点位置：" : "送车点位置：") + sendCarLocation.getAddress());
                getBinding().mileageText.setText(carInfo.getSend_time_intro());
            }
            long startTime = User.get().getStarttime();
            // A positive start time in User shows the formatted pickupTime; zero or less shows the
            // immediate use label.
            getBinding().takeModeText.setText(startTime > 0 ? DateUtils.formatDateTime(pickupTime, DateUtils.FORMAT_MD_H_M) : "立即用车");
        }
        getBinding().powerOnPriceText.setText(powerOnPrice + "元/分钟");
        getBinding().powerOffPriceText.setText(powerOffPrice + "元/分钟");
        getBinding().halfDayPriceText.setText(halfDayPrice + "元");
    }


    /**
     * First entry of the User insurance list, set in the holder constructor; stays null when that
     * list is null.
     */
    Insurance insurance;


    /**
     * Static, so it is shared by every instance of this page and outlives one page; key and value
     * are both the same insurance id, and the constructor removes the id again when nothing is
     * stored locally.
     */
    static Map<Integer, Integer> selectedInsuranceIds = new HashMap<>();
    /**
     * Pickup time in milliseconds; updateStartTime reloads it from User before each use.
     */
    private long pickupTime;
    /**
     * Created again on every click of the policy link, just before showRentTimePicker uses it.
     */
    private PriceCalendarLoader rentTimeHelper;


    /**
     * Parses the User picker time with the Chinese year-month-day-hour-minute format; when User is
     * null or no time is stored, the current time is used.
     */
    private void initPickupTime() {
        //初始化取车时间
        User user = User.get();
        if (user != null && !TextUtils.isEmpty(user.getPickerTime())) {
            pickupTime = DateUtils.parseDate(user.getPickerTime(), DateUtils.DATE_FORMAT_CN_YMDHM);
        } else {
            pickupTime = System.currentTimeMillis();
        }
    }

    /**
     * Looks up every view once and wires the listeners; its methods reset and apply the rent type,
     * show prices and manage the single tracked dialog.
     */
    public class CheckOrderHolder extends ViewDelegate.ViewHolder {
        /**
         * Mirrors the toggle inside the insurance confirmation dialog; starts true, and only while
         * it is true do the dialog buttons store the buy choice in User.
         */
        private boolean insuranceToggled = true;

        private TextView tabLongRent;
        private TextView tabOvernight;
        private TextView tabDaily;
        private TextView infoText;

        private LinearLayout tagContainer;

        private ToggleImageButton insuranceToggle;
        private TextView insuranceName;
        private EditText remarkInput;
        private TextView wordCountText;
        private RelativeLayout remarkLayout;
        private TextView plateText;
        private ImageView carImage;
        private LinearLayout dailyLayout;
        private LinearLayout overnightLayout;
        private LinearLayout longRentLayout;
        private TextView brandText;
        private TextView mileageText;
        private TextView locationText;
        private TextView takeModeText;

        private TextView dayCountText;
        private TextView startTimeText;
        private TextView dayPriceText;
        private TextView policyLink;


        private TextView powerOnPriceText;
        private TextView powerOffPriceText;
        private TextView halfDayPriceText;

        private RecyclerView priceList;

        /**
         * At most one dialog is tracked; showDialog and showLoadingDialog dismiss the previous one
         * before replacing it.
         */
        ConfirmDialog loadingDialog;

        private LongDayPriceAdapter priceAdapter;
        private TextView serviceFeeText;
        private LinearLayout returnFeeLayout;
        private TextView returnFeeText;


        /**
         * Order matters: the views must be found first, insurance must be set before selectTab(0)
         * so the info text can use it, and initRentMode must run before selectTab(0) because the
         * daily branch of applyRentType reads the now-or-pre value it records.
         */
        public CheckOrderHolder(View rootView) {
            super(rootView);

            tabLongRent = rootView.findViewById(R.id.tab_long_rent);
            tabOvernight = rootView.findViewById(R.id.tab_overnight);
            tabDaily = rootView.findViewById(R.id.tab_daily);
            infoText = rootView.findViewById(R.id.info_text);

            tagContainer = rootView.findViewById(R.id.tag_container);

            insuranceToggle = rootView.findViewById(R.id.insurance_toggle);
            insuranceName = rootView.findViewById(R.id.insurance_name);
            remarkInput = rootView.findViewById(R.id.remark_input);
            wordCountText = rootView.findViewById(R.id.word_count_text);
            remarkLayout = rootView.findViewById(R.id.remark_layout);
            dayCountText = rootView.findViewById(R.id.day_count_text);
            startTimeText = rootView.findViewById(R.id.start_time_text);
            dayPriceText = rootView.findViewById(R.id.day_price_text);
            policyLink = rootView.findViewById(R.id.policy_link);
            plateText = rootView.findViewById(R.id.plate_text);
            carImage = rootView.findViewById(R.id.car_image);
            dailyLayout = rootView.findViewById(R.id.daily_layout);
            overnightLayout = rootView.findViewById(R.id.overnight_layout);
            longRentLayout = rootView.findViewById(R.id.long_rent_layout);
            brandText = rootView.findViewById(R.id.brand_text);
            mileageText = rootView.findViewById(R.id.mileage_text);
            locationText = rootView.findViewById(R.id.location_text);
            takeModeText = rootView.findViewById(R.id.take_mode_text);

            powerOnPriceText = rootView.findViewById(R.id.power_on_price_text);
            powerOffPriceText = rootView.findViewById(R.id.power_off_price_text);
            halfDayPriceText = rootView.findViewById(R.id.half_day_price_text);
            priceList = rootView.findViewById(R.id.rv_list);

            serviceFeeText = rootView.findViewById(R.id.service_fee_text);
            returnFeeText = rootView.findViewById(R.id.return_fee_text);
            returnFeeLayout = rootView.findViewById(R.id.return_fee_layout);


            // Only the first insurance is used, so a non-null list is expected to hold at least
            // one entry.
            if (User.get().getInsurances() != null) {
                insurance = User.get().getInsurances().get(0);
            }
            initRentMode();
            // selectTab calls refreshInfoText, which reads insurance only when one is present.
            selectTab(0);
            if (insurance != null) {
                insuranceName.setText(insurance.getName());

                // A non-empty stored local insurance value pre-checks the toggle and records the
                // id as selected; an empty one leaves it off and drops an id kept in the static map.
                if (TextUtils.isEmpty(User.get().getUserInfoLocal().getLocalInsurance())) {
                    insuranceToggle.setChecked(false);
                    selectedInsuranceIds.remove(insurance.getId());
                } else {
                    insuranceToggle.setChecked(true);
                    selectedInsuranceIds.put(insurance.getId(), insurance.getId());
                }
            }


            // Checking adds the insurance id. Unchecking removes it and opens a non-cancelable
            // dialog whose two actions either put the toggle and id back or confirm the removal;
            // the dialog's own toggle feeds insuranceToggled, which decides whether the choice is
            // also stored in User.
            insuranceToggle.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final ToggleImageButton button, boolean isChecked) {
                    if (isChecked) {
                        selectedInsuranceIds.put(insurance.getId(), insurance.getId());

                    } else {
                        selectedInsuranceIds.remove(insurance.getId());
                        UserHelper.showNonCancelableDialog(CheckOrderPage.this, true, "不购买",
                                "购买", null, "如未购买车损免赔服务，租赁期间发生交通事故，您需承担所租车辆的全部损失", new ThrottledClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        insuranceToggle.setChecked(true);
                                        if (insuranceToggled)
                                            User.get().setIsBuyIntrudance(true);
                                        selectedInsuranceIds.put(insurance.getId(), insurance.getId());
                                    }
                                }, new ThrottledClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        insuranceToggle.setChecked(false);
                                        if (insuranceToggled)
                                            User.get().setIsBuyIntrudance(false);
                                        selectedInsuranceIds.remove(insurance.getId());
                                    }
                                })
                                .getToggleButton().setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(ToggleImageButton button, boolean isChecked) {
                                insuranceToggled = isChecked;
                            }
                        });

                    }
                }
            });
            // Paint.setFlags replaces all paint flags, so anti-aliasing is switched on again right
            // after setting the underline flag.
            policyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            policyLink.getPaint().setAntiAlias(true);
            policyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengConstant.umPoint(getContext(), "A222a");
                    // showRentTimePicker calls loadPriceCalendar on this field, so the loader must
                    // be created before the call.
                    rentTimeHelper = new PriceCalendarLoader();
                    showRentTimePicker();
                }
            });
            // Builds two highlighted fee lines from the checked city. The day period is shown as
            // night end to night start and the night period as start to end; with a night start of
            // 22:00 and end of 06:00 this gives a day period of 06:00-22:00 and a night period of
            // 22:00-06:00.
            serviceFeeText.setText(SpannableUtils.plain("加收", SpannableUtils.foregroundColor(Color.parseColor("#16D48E"), User.get().getCheckedCity().getDay_service_fee()), "元 白天" +
                            " (" + User.get().getCheckedCity().getNight_service_endtime() + "-" + User.get().getCheckedCity().getNight_service_starttime() + ")\n" +
                            "加收", SpannableUtils.foregroundColor(Color.parseColor("#16D48E"), User.get().getCheckedCity().getNight_service_fee()),
                    "元 夜间 (" + User.get().getCheckedCity().getNight_service_starttime() + "-" + User.get().getCheckedCity().getNight_service_endtime() + ")"));
            // Only a return fee status of 1 shows the fee note, with the city's fee standard as a
            // link that opens the price dialog; any other status hides the layout.
            if (User.get().getCheckedCity().getReturn_car_money_status() == 1) {
                returnFeeLayout.setVisibility(View.VISIBLE);
                returnFeeText.setText(SpannableUtils.plain("根据您还车位置和出发位置的距离收取还车附加费，",
                        SpannableUtils.clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserHelper.showPriceDialog(CheckOrderPage.this);
                            }
                        }, SpannableUtils.foregroundUnderline(Color.parseColor("#43c986"), User.get().getCheckedCity().getName() + "收费标准"))));
                // A clickable span receives taps only when the TextView has a link movement
                // method, so without this the fee standard link would not react.
                returnFeeText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                returnFeeLayout.setVisibility(View.GONE);
            }

        }

        /**
         * After a planned order is created, the plan's prices are shown again for the current rent type.
         */
        public void refreshPayPlan() {
            // Runs the whole rent type setup again, so rentDays goes back to the type's default
            // and any day count picked earlier is replaced.
            applyRentType();
        }

        /**
         * 保险说明
         */
        private void refreshInfoText() {
            if (insurance == null) {
                return;
            }
            // Long rent shows the insurance's long rent text; daily and overnight share the
            // general text.
            if (rentType == 2) {
                infoText.setText(insurance.getLong_rent_info());
            } else {
                infoText.setText(insurance.getInfo());
            }
        }

        /**
         * 是否显示备注（取车时不显示）
         *
         * @param isTakeCar 是否取车
         */
        private void updateRemarkLayout(boolean isTakeCar) {
            // The counter watcher is bound only when the remark box is shown; this runs once from
            // onCreate2, so one watcher is added.
            if (!isTakeCar) {
                remarkLayout.setVisibility(View.VISIBLE);
                bindRemarkCounter();
            } else {
                remarkLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the time rentDays whole days after pickup; for 3 days it adds 3 × 86,400,000 =
         * 259,200,000 ms. The 3600L keeps the product in long arithmetic, since in int it would
         * pass the int limit from 25 days on (2,160,000,000 ms).
         */
        private void updateStartTime(int rentDays) {
            initPickupTime();
            startTimeText.setText(DateUtils.formatDateTime(pickupTime + rentDays * 3600L * 24 * 1000, DateUtils.FORMAT_MD_H_M));
        }


        /**
         * Exactly one of the three layouts is shown for types 0 to 2; any other value hides all
         * three.
         */
        private void updateTypeLayouts() {
            dailyLayout.setVisibility(rentType == 0 ? View.VISIBLE : View.GONE);
            overnightLayout.setVisibility(rentType == 1 ? View.VISIBLE : View.GONE);
            longRentLayout.setVisibility(rentType == 2 ? View.VISIBLE : View.GONE);
        }

        /**
         * Resets the day label and rentDays, then applies the type. Daily sets mode 1 when the
         * page was entered in mode 1 (kept as now-or-pre) and mode 2 otherwise. Overnight fixes
         * one day, marks fromNowDaily when leaving mode 1, sets mode 3, loads a one-day price and
         * the one-day end time. Long rent uses 30 days, loads long prices and sets mode 3. Trace:
         * entered in mode 1, overnight sets mode 3, then daily brings mode 1 back.
         */
        private void applyRentType() {
            updateTypeLayouts();
            // The label shows one day while rentDays holds 0; adjustRentDays treats 0 and 1 the
            // same, both giving 0.
            dayCountText.setText("1" + "天");
            rentDays = 0;
            bindDayPicker();


            if (rentType == 0) {//daily
                bindDayPicker();
                if (User.get().getNowOrPre() == 1) {
                    User.get().setMode(1);
                } else {
                    User.get().setMode(2);
                }
                User.get().setFromNowDaily(false);
            } else if (rentType == 1) {//overnight
                rentDays = 1;
                // Overnight shows the car type's fixed day price instead of summing calendar
                // prices as updateDayPrice does.
                dayPriceText.setText(User.get().getCarTypePrice().getDayPrice());
                if (User.get().getMode() == 1) {
                    User.get().setFromNowDaily(true);
                }
                User.get().setMode(3);
                getPresenter2().loadUsePrice(1, false);
                updateStartTime(1);
            } else if (rentType == 2) {//long rent
                rentDays = 30;
                getPresenter2().loadLongOrderPrice();
                User.get().setMode(3);
            }
        }


        /**
         * Runs on every setLongOrderPrices call and builds a new adapter over the current list
         * each time.
         */
        private void initPriceList() {
            priceList.setHasFixedSize(true);
            priceList.setLayoutManager(new LinearLayoutManager(getContext()));
            priceAdapter = new LongDayPriceAdapter(longOrderPrices);
            priceAdapter.bindToRecyclerView(priceList);
            priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UmengConstant.umPoint(getContext(), "A223a");
                    priceAdapter.setSelectedPosition(position);
                    // The clicked entry's day count becomes rentDays, cast to int.
                    rentDays = (int) longOrderPrices.get(position).getDay();
                }


            });
        }

        /**
         * Records the incoming mode as now-or-pre for applyRentType to restore later; any mode
         * other than 1 becomes 2. It runs once, from the constructor.
         */
        private void initRentMode() {
            User.get().setNowOrPre(User.get().getMode());
            if (User.get().getMode() != 1) {
                User.get().setMode(2);
            }
            User.get().setFromNowDaily(false);
        }

        /**
         * Each call adds another watcher; after each change the count label is filled from the
         * word_count string resource with the current length.
         */
        private void bindRemarkCounter() {
            remarkInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        wordCountText.setText(String.format(getContext().getResources().getString(R.string.word_count),
                                editable.length()));
                    }
                }
            });
        }

        /**
         * The index only drives the tab highlight; refreshInfoText and applyRentType read the
         * rentType field, which is why doClick sets rentType before calling this, and why the
         * constructor's call relies on its default of 0.
         */
        private void selectTab(int index) {
            tabDaily.setSelected(index == 0);
            tabOvernight.setSelected(index == 1);
            tabLongRent.setSelected(index == 2);
            refreshInfoText();
            applyRentType();
        }


        /**
         * Adds up the day prices of the first num calendar entries in the map's insertion order.
         * With num 2 and prices "99.5" and "100.5" the sum is 200.0, shown as "200元"; a single
         * "99.5" stays "99.5元". A null or empty calendar leaves the text as it was, and a
         * non-numeric price throws NumberFormatException.
         */
        public void updateDayPrice(int num, DayPrice dayPrice) {
            if (dayPriceText == null) {
                return;
            }
            LinkedHashMap<String, CarTypeInfoBean.CalendarInfo> calendar = dayPrice.getCalendar();
            if (calendar == null || calendar.size() <= 0) {
                return;
            }
            float count = 0;
            int index = 0;
            for (String key : calendar.keySet()) {
                if (index >= num) {
                    break;
                }
                count += Float.parseFloat(calendar.get(key).getDay_price());
                index++;
            }
            dayPriceText.setText((count == (int) count ? String.valueOf((int) count) : String.valueOf(count)) + "元");
        }

        /**
         * A null dialog is ignored and the dialog tracked so far stays.
         */
        public void showDialog(ConfirmDialog dialog) {
            if (dialog == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = dialog;
            loadingDialog.show();

        }

        /**
         * Replaces any tracked dialog with a new loading dialog built from the dialog_loading
         * layout.
         */
        void showLoadingDialog() {
            if (loadingDialog != null) {
                loadingDialog.dismissIfShowing();
            }
            loadingDialog = new ConfirmDialog(getContext(), R.layout.dialog_loading);
            loadingDialog.bindCancelDismiss();
            loadingDialog.show();
        }

        /**
         * setOnClickListener replaces the previous listener, so calling this again does not stack
         * pickers. A click opens a one-column day picker labelled from pickupTime; a selection
         * sets rentDays, the day label and the end time, then asks the presenter for the price of
         * that many days.
         */
        public void bindDayPicker() {
            dayCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DaysPicker.Builder builder = new DaysPicker.Builder(getContext());
                    builder.setTextSize(20);
                    builder.setDimColor(0xA0000000);
                    builder.setColorConfirm("#357CFE");
                    builder.setTitle("请选择天数");
                    builder.setDefaultFirst("1");
                    builder.setTextColor(Color.parseColor("#666666"));
                    builder.setTextSize(14);
                    builder.setCyclicFirst(false);
                    builder.setCyclicSecond(false);
                    builder.setCyclicThird(false);
                    builder.setVisibleItems(6);
                    builder.setItemSpacing(10);
                    builder.setHideSecondAndThird(true);
                    DaysPicker picker = builder.build();
                    picker.setDateLabels(pickupTime);
                    picker.show();
                    picker.setListener(new DaysPicker.OnDaysSelectedListener() {
                        @Override
                        public void onSelected(String... item) {
                            // The first column's label is parsed as an int, so the picker is
                            // expected to supply numeric labels.
                            rentDays = Integer.parseInt(item[0]);
                            dayCountText.setText(item[0] + "天");
                            updateStartTime(rentDays);
                            Log.e("getSelectedItem", rentDays + "");
                            getPresenter2().loadUsePrice(rentDays, true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }
    }


    /**
     * Each tab case sets rentType and reapplies it through selectTab; the other cases leave the
     * page, send the order or open the return guide, detail or insurance detail. The method
     * returns false in every case.
     */
    @Override
    public boolean doClick(View v) {
        switch (v.getId()) {
            case R.id.tab_daily:
                UmengConstant.umPoint(getContext(), "A221");
                rentType = 0;
                getBinding().selectTab(rentType);
                break;
            case R.id.tab_overnight:
                UmengConstant.umPoint(getContext(), "A222");
                rentType = 1;
                getBinding().selectTab(rentType);
                break;
            case R.id.tab_long_rent:
                UmengConstant.umPoint(getContext(), "A223");
                rentType = 2;
                getBinding().selectTab(rentType);
                break;
            case R.id.back_image:
                // Both the back button and onBackPressed clear the selected car, so User no longer
                // holds it after leaving this page.
                User.get().setSeclectCar(null);
                getPageStack().popWithResult(this, null);
                break;
            case R.id.commit_button:
                UmengConstant.umPoint(getContext(), "G205");
                getPresenter2().commitOrder();
                break;
            case R.id.back_guide:
                UmengConstant.umPoint(this.getContext(), "A230");
                Bundle guideBundle = new Bundle();
                ActivityLauncher.startActivityWithBundle(getActivity(), NormalActivity.class,
                        BackCarGuidePage.class, guideBundle);
                break;
            case R.id.car_type_detail:
                Bundle detailBundle = new Bundle();
                detailBundle.putBoolean("isTake", isTakeCar);
                // A taken car opens the price rule page, a car type opens the car type detail
                // page; both get the take flag under the key "isTake".
                if (isTakeCar) {
                    getPageStack().openChildPage(this, PriceRulePage.class, detailBundle);
                } else {
                    getPageStack().openChildPage(this, CarTypeDetailPage.class, detailBundle);
                }
                break;
            case R.id.insurance_name:
                getPresenter2().showInsuranceDetail(insurance);
                break;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        User.get().setSeclectCar(null);
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRestore) {
        // Everything here is skipped on restore, including reading isTakeCar, so a restored page
        // keeps its default false unless the field was kept. initPickupTime runs before
        // refreshCarInfo because the car type branch formats pickupTime.
        if (!isRestore) {
            UmengConstant.umPoint(this.getContext(), "A220");
            if (getArguments() != null) {
                isTakeCar = getArguments().getBoolean("isTakeCar", false);
            }
            getBinding().updateRemarkLayout(isTakeCar);
            initPickupTime();
            refreshCarInfo();
        }
    }

    /**
     * Stores the list first because initPriceList builds the adapter from this field.
     */
    public void setLongOrderPrices(List<LongOrderPriceBean> longOrderPrices) {
        this.longOrderPrices = longOrderPrices;
        getBinding().initPriceList();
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

    /**
     * Null or empty text adds no tag. Inflating with a null parent drops the layout's own layout
     * params, so wrap-content params are set here; tags other than the last get a 15-pixel right
     * margin and a gray background, and the last gets blue text.
     */
    private void addTagView(String info, boolean lastOne) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_default_tag, null);
        textView.setText(info);//设置内容
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (!lastOne) {
            layoutParams.rightMargin = 15;
            textView.setBackgroundResource(R.drawable.gray_bg);
        } else {
            textView.setTextColor(getResources().getColor(R.color.blue_color));
        }
        textView.setLayoutParams(layoutParams);

        //添加到LinearLayout
        getBinding().tagContainer.addView(textView);
    }


    @Override
    public void onStart2() {

    }

    /**
     * Works in seconds: the range starts 5 minutes (300 s) after pickup and spans 86,400 s for
     * each adjusted day; with rentDays 3 and pickup today the range is 2 days, 172,800 s. A
     * missing car type or category name is sent as an empty string.
     */
    private void showRentTimePicker() {
        User user = User.get();
        if (user != null) {
            long startTime = pickupTime / 1000 + 5 * 60;
            long endTime = startTime + 60 * 60 * 24 * adjustRentDays(pickupTime);
            rentTimeHelper.loadPriceCalendar(this, startTime, endTime,
                    TextUtils.isEmpty(user.getCarTypeName()) ? "" : user.getCarTypeName(),
                    TextUtils.isEmpty(user.getCateName()) ? "" : user.getCateName(), user.getCheckedCity().getName());
        }
    }

    /**
     * A rentDays of 0 or 1 gives 0. When the pickup date string contains today's date and more
     * than one day is left, one day is taken off: 3 days picked for today gives 2, for another day
     * stays 3. Despite its name, endTimeStr holds today's date.
     */
    private int adjustRentDays(long startTime) {
        int rentDays = this.rentDays <= 1 ? 0 : this.rentDays;
        String endTimeStr = DateUtils.formatDate(System.currentTimeMillis() / 1000, DateUtils.DATE_FORMAT_CN_YMD);
        String startTimeStr = DateUtils.formatDate(startTime / 1000, DateUtils.DATE_FORMAT_CN_YMD);
        if (startTimeStr.contains(endTimeStr) && rentDays > 1) {
            rentDays -= 1;
        }
        return rentDays;
    }

}
