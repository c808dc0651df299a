/*
 * Shows the money section of an order-detail screen, on top of whatever base order info
 * OrderInfoViewHolder renders. init binds every fee, discount and payment row by id and gives each
 * of the three promotion lists its own adapter. updateOrder lets the base class fill its part and
 * then calls updateAmount. updateAmount reads the OrderDetail and, row by row, sets the text and
 * decides whether each row is visible or gone. Promotion lists sit in ExpandableListViews whose
 * height is set by hand to the measured height of their rows, and is recomputed whenever a group
 * expands or collapses.
 */
package net.sydevia.sydevia.business.common.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.bean.Promotion;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.tools.SpannableUtil;

public class OrderDetailViewHolder extends OrderInfoViewHolder {
    LinearLayout insuranceContainer;
    /**
     * Rows of the day-based pay-record summary (paid, total, safe indemnify, relief, active
     * relief, payed) are filled only inside the pay_record_total branch of updateAmount.
     */
    private TextView mActiveContent;
    private View mActiveView;
    protected TextView mActivityContent;
    protected TextView mAdjustPriceContent;
    protected TextView mBackCarAddressT;
    protected View mBackOtherCityContrainer;
    protected View mBackOtherCityContrainerBefore;
    protected TextView mBackOtherCityCost;
    protected TextView mBackOtherCityCostBefore;
    protected TextView mBackOtherCityName;
    protected TextView mBackOtherCityNameBefore;
    protected View mBackPayTimeoutContrainer;
    protected TextView mBackPayTimeoutCost;
    protected TextView mBackPayTimeoutName;
    protected View mCostAfterCouponContainer;
    protected TextView mCostAfterCouponContent;
    protected View mCouponContainer;
    protected TextView mCouponContent;
    private View mDailyView;
    protected View mDriveTraceContainer;
    protected View mHalfDayAmount;
    protected TextView mHalfDayAmountContent;
    protected View mInsuranceContrainer;
    protected TextView mInsuranceCost;
    protected TextView mInsuranceName;
    protected View mMileSpeed;
    private TextView mMileSpeedLabel;
    protected TextView mNightFeeContent;
    protected View mNightFeeView;
    protected TextView mOrderBackMoneyContent;
    private TextView mOrderDayPaidContent;
    private View mOrderDayTSafeIndemnify;
    private TextView mOrderDayTSafeIndemnifyContent;
    private TextView mOrderDayTSreliefContent;
    private View mOrderDayTSreliefView;
    private TextView mOrderDayTotalAmountContent;
    /**
     * Mileage and minute rows are used only when price_type is 0. The hour and park-hour rows
     * further down are used only when price_type is 2.
     */
    protected View mOrderMoneyMile;
    protected TextView mOrderMoneyMileContent;
    protected TextView mOrderMoneyMileLabel;
    protected View mOrderMoneyMinute;
    protected TextView mOrderMoneyMinuteContent;
    protected TextView mOrderMoneyMinuteLabel;
    private View mOrderMoneyPayedView;
    private TextView mOrderPayedContent;
    protected View mOrderbackMoney;
    protected View mPaidMoney;
    protected TextView mPayTypeJourneyCard;
    protected View mPayTypeJourneyCardContainer;
    protected TextView mPayTypeJourneyCardExcept;
    protected TextView mPriceContent;
    protected View mPromotionBeforeContrainer;
    /**
     * Each promotion adapter is tied to its own list view, so its expand and collapse callbacks
     * resize that list alone.
     */
    protected PromotionListAdapter mPromotionBeforeListAdapter;
    protected ExpandableListView mPromotionBeforeListView;
    protected View mPromotionContrainerInsurance;
    protected View mPromotionContrainerRemoteCity;
    protected PromotionListAdapter mPromotionListAdapterInsurance;
    protected PromotionListAdapter mPromotionListAdapterRemoteCity;
    protected ExpandableListView mPromotionListViewInsurance;
    protected ExpandableListView mPromotionListViewRemoteCity;
    protected View mRealPayContainer;
    protected TextView mRealPayContent;
    protected TextView mRealPayType;
    private TextView mSafeIndemnifyContent;
    private TextView mSafeIndemnifyLable;
    private View mSafeIndemnifyView;
    protected TextView mTakeCarAddressLabelT;
    protected TextView mTakeCarAddressT;
    protected View mTravelHourContrainer;
    protected TextView mTravelHourCost;
    protected TextView mTravelHourName;
    protected View mTravelOilContrainer;
    protected TextView mTravelOilCost;
    protected View mTravelOilDeleteContrainer;
    protected TextView mTravelOilDeleteCost;
    protected TextView mTravelOilDeleteName;
    protected TextView mTravelOilName;
    protected View mTravelParkHourContrainer;
    protected TextView mTravelParkHourCost;
    protected TextView mTravelParkHourName;
    /**
     * Bound in initMoneyView but not touched by updateAmount.
     */
    private View mViewPrice;
    private View order_money_parking;
    private TextView order_money_parking_content;


    /**
     * The constructor does no binding of its own. The money views exist only after init has run,
     * and the base class decides when that happens.
     */
    public OrderDetailViewHolder(View view) {
        super(view);
    }

    protected void init(View view) {
        // Base views are bound first, so anything in the base class that init relies on is ready
        // before the money views are looked up.
        super.init(view);
        initMoneyView(view);
    }

    /**
     * Binds each money-section view by id. If an id is missing from the inflated layout,
     * findViewById returns null and updateAmount fails at the first use of that field. The three
     * promotion list views must exist here, because setAdapter is called on them at once.
     */
    public void initMoneyView(View view) {
        mPriceContent = view.findViewById(R.id.order_money_price_content);
        mAdjustPriceContent = view.findViewById(R.id.order_money_price_adjust);
        mViewPrice = view.findViewById(R.id.view_price);
        mPaidMoney = view.findViewById(R.id.order_money_day_paid);
        mOrderDayPaidContent = view.findViewById(R.id.order_money_day_paid_content);
        mTravelHourName = view.findViewById(R.id.order_money_hour_label);
        mTravelHourCost = view.findViewById(R.id.order_money_hour_content);
        mTravelHourContrainer = view.findViewById(R.id.order_money_hour);
        mHalfDayAmount = view.findViewById(R.id.view_order_money_half_day);
        mHalfDayAmountContent = view.findViewById(R.id.order_money_half_day_text);
        mTravelParkHourName = view.findViewById(R.id.order_money_park_car_label);
        mTravelParkHourCost = view.findViewById(R.id.order_money_park_car_content);
        mTravelParkHourContrainer = view.findViewById(R.id.order_money_park_car);
        mOrderMoneyMile = view.findViewById(R.id.order_money_mile);
        mOrderMoneyMileLabel = view.findViewById(R.id.order_money_mile_label);
        mOrderMoneyMileContent = view.findViewById(R.id.order_money_mile_content);
        mOrderMoneyMinute = view.findViewById(R.id.order_money_minute);
        mOrderMoneyMinuteLabel = view.findViewById(R.id.order_money_minute_label);
        mOrderMoneyMinuteContent = view.findViewById(R.id.order_money_minute_content);
        mTravelOilName = view.findViewById(R.id.order_money_oil_label);
        mTravelOilCost = view.findViewById(R.id.order_money_oil_content);
        mTravelOilContrainer = view.findViewById(R.id.order_money_oil);
        mTravelOilDeleteName = view.findViewById(R.id.order_money_oil_delete_label);
        mTravelOilDeleteCost = view.findViewById(R.id.order_money_oil_delete_content);
        mTravelOilDeleteContrainer = view.findViewById(R.id.order_money_oil_delete);
        this.mMileSpeed = view.findViewById(R.id.order_money_mile_speed);
        this.mMileSpeedLabel = view.findViewById(R.id.order_money_mile_speed_label);
        this.mCouponContainer = view.findViewById(R.id.order_money_coupon);
        this.mCouponContent = view.findViewById(R.id.order_money_coupon_content);
        this.mActivityContent = view.findViewById(R.id.order_money_activity_content);
        this.mCostAfterCouponContainer = view.findViewById(R.id.order_money_after_coupon);
        this.mCostAfterCouponContent = view.findViewById(R.id.order_money_after_coupon_content);
        this.mNightFeeView = view.findViewById(R.id.order_money_night_fee);
        this.mNightFeeContent = view.findViewById(R.id.order_money_night_fee_content);
        this.mBackOtherCityName = view.findViewById(R.id.order_money_two_city_label);
        this.mBackOtherCityCost = view.findViewById(R.id.order_money_two_city_content);
        this.mBackOtherCityContrainer = view.findViewById(R.id.order_money_two_city);
        this.mBackPayTimeoutName = view.findViewById(R.id.order_money_pay_timeout_label);
        this.mBackPayTimeoutCost = view.findViewById(R.id.order_money_pay_timeout_content);
        this.mBackPayTimeoutContrainer = view.findViewById(R.id.order_money_pay_timeout);
        this.mSafeIndemnifyView = view.findViewById(R.id.order_money_safe_indemnify);
        this.mSafeIndemnifyLable = view.findViewById(R.id.order_money_safe_indemnify_label);
        this.mSafeIndemnifyContent = view.findViewById(R.id.order_money_safe_indemnify_content);
        this.mRealPayContainer = view.findViewById(R.id.order_money_pay);
        this.mRealPayType = view.findViewById(R.id.order_money_pay_label);
        this.mRealPayContent = view.findViewById(R.id.order_money_pay_content);
        this.mPayTypeJourneyCardContainer = view.findViewById(R.id.pay_type_journey_card_container);
        this.mPayTypeJourneyCard = view.findViewById(R.id.pay_type_journey_card);
        this.mPayTypeJourneyCardExcept = view.findViewById(R.id.pay_type_journey_card_except);
        this.mDriveTraceContainer = view.findViewById(R.id.order_drive_trace);
        this.mTakeCarAddressLabelT = view.findViewById(R.id.order_begin_station_label_t);
        this.mTakeCarAddressT = view.findViewById(R.id.order_begin_station_t);
        this.mBackCarAddressT = view.findViewById(R.id.order_end_station_t);
        this.mBackOtherCityNameBefore = view.findViewById(R.id.order_money_two_city_label_before);
        this.mBackOtherCityCostBefore = view.findViewById(R.id.order_money_two_city_content_before);
        this.mBackOtherCityContrainerBefore = view.findViewById(R.id.order_money_two_city_before);
        this.mOrderbackMoney = view.findViewById(R.id.order_money_back);
        this.mOrderBackMoneyContent = view.findViewById(R.id.order_money_back_content);
        this.mPromotionBeforeContrainer = view.findViewById(R.id.order_activity_before);
        this.mPromotionBeforeListView = view.findViewById(R.id.order_activity_before_list);
        // The adapter takes the list view at construction and keeps it, so onGroupExpanded and
        // onGroupCollapsed can resize exactly this list.
        this.mPromotionBeforeListAdapter = new PromotionListAdapter(this.mPromotionBeforeListView);
        this.mPromotionBeforeListView.setAdapter(this.mPromotionBeforeListAdapter);
        this.mPromotionContrainerRemoteCity = view.findViewById(R.id.order_activity_remote_city);
        this.mPromotionListViewRemoteCity = view.findViewById(R.id.order_activity_remote_city_list);
        this.mPromotionListAdapterRemoteCity = new PromotionListAdapter(this.mPromotionListViewRemoteCity);
        this.mPromotionListViewRemoteCity.setAdapter(this.mPromotionListAdapterRemoteCity);
        this.mPromotionContrainerInsurance = view.findViewById(R.id.order_activity_insurance);
        this.mPromotionListViewInsurance = view.findViewById(R.id.order_activity_insurance_list);
        this.mPromotionListAdapterInsurance = new PromotionListAdapter(this.mPromotionListViewInsurance);
        this.mPromotionListViewInsurance.setAdapter(this.mPromotionListAdapterInsurance);
        this.order_money_parking_content = view.findViewById(R.id.order_money_parking_content);
        // The cast requires the layout element with this id to be a RelativeLayout, or a
        // ClassCastException is thrown during binding.
        this.order_money_parking = (RelativeLayout) view.findViewById(R.id.order_money_parking);
        this.mDailyView = view.findViewById(R.id.view_daily);
        this.mOrderDayTotalAmountContent = view.findViewById(R.id.order_money_day_total_amount_content);
        this.mOrderDayTSafeIndemnify = view.findViewById(R.id.order_money_day_safe_indemnify);
        this.mOrderDayTSafeIndemnifyContent = view.findViewById(R.id.order_money_day_safe_indemnify_content);
        this.mOrderDayTSreliefContent = view.findViewById(R.id.order_money_day_srelief_content);
        this.mOrderDayTSreliefView = view.findViewById(R.id.order_money_day_relief);
        this.mActiveView = view.findViewById(R.id.order_money_day_active);
        this.mActiveContent = view.findViewById(R.id.order_money_day_active_content);
        this.mOrderMoneyPayedView = view.findViewById(R.id.order_money_payed);
        this.mOrderPayedContent = view.findViewById(R.id.order_payed_content);
    }

    public void updateOrder(OrderDetail orderDetail) {
        super.updateOrder(orderDetail);
        // Passes false for isRefresh on a normal update.
        updateAmount(orderDetail, false);
    }

    /**
     * Expects orderDetail and getOrder_info() to be non-null, since almost every step dereferences
     * them. String amounts from the pay record are parsed with Float.parseFloat, so a non-numeric
     * string throws NumberFormatException. Float amounts from order info decide visibility with a
     * greater-than-zero test. Each row is either filled and shown, or set to GONE, so repeated
     * calls reflect only the latest order.
     */
    public void updateAmount(OrderDetail orderDetail, boolean isRefresh) {
        int i;
        // The day summary is filled only when order_amount parses above 0. With no else branch,
        // the paid row and its sub-rows otherwise keep the visibility and text they already had.
        if (orderDetail.getPay_record_total() != null && !TextUtils.isEmpty(orderDetail.getPay_record_total().getOrder_amount()) && Float.parseFloat(orderDetail.getPay_record_total().getOrder_amount()) > 0.0f) {
            this.mPaidMoney.setVisibility(View.VISIBLE);
            this.mOrderDayPaidContent.setText(orderDetail.getPay_record_total().getPay_amount() + "元");
            this.mOrderDayTotalAmountContent.setText(orderDetail.getPay_record_total().getUse_car_amount() + "元");
            // Hidden only for an empty string or the exact text "0". A value such as "0.00" is
            // still shown. For amount "30" and use_num 3, the row reads "30元(3天)".
            if (TextUtils.isEmpty(orderDetail.getPay_record_total().getSafe_indemnify_amount()) || "0".equals(orderDetail.getPay_record_total().getSafe_indemnify_amount())) {
                this.mOrderDayTSafeIndemnify.setVisibility(View.GONE);
            } else {
                this.mOrderDayTSafeIndemnify.setVisibility(View.VISIBLE);
                this.mOrderDayTSafeIndemnifyContent.setText(orderDetail.getPay_record_total().getSafe_indemnify_amount() + "元(" + orderDetail.getPay_record_total().getUse_num() + "天)");
            }
            // The row appears only if relief_amount parses above 0. The amount is shown with a
            // leading minus sign, so "12.5" reads "-12.5元".
            if (TextUtils.isEmpty(orderDetail.getPay_record_total().getRelief_amount()) || !(Float.parseFloat(orderDetail.getPay_record_total().getRelief_amount()) > 0.0f)) {
                this.mOrderDayTSreliefView.setVisibility(View.GONE);
            } else {
                this.mOrderDayTSreliefContent.setText("-" + orderDetail.getPay_record_total().getRelief_amount() + "元");
                this.mOrderDayTSreliefView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(orderDetail.getPay_record_total().getActive_relief_amount()) || !(Float.parseFloat(orderDetail.getPay_record_total().getActive_relief_amount()) > 0.0f)) {
                this.mActiveView.setVisibility(View.GONE);
            } else {
                this.mActiveView.setVisibility(View.VISIBLE);
                this.mActiveContent.setText("-" + orderDetail.getPay_record_total().getActive_relief_amount() + "元");
            }
            // The payed row shows plan_pay_amount only for use_car_type 2 combined with
            // use_time_type 0. Every other combination hides it.
            if (orderDetail.getOrder_info().getUse_car_type() == 2 && orderDetail.getOrder_info().getUse_time_type() == 0) {
                this.mOrderMoneyPayedView.setVisibility(View.VISIBLE);
                this.mOrderPayedContent.setText(getCostString(orderDetail.getOrder_info().getPlan_pay_amount()));
            } else {
                this.mOrderMoneyPayedView.setVisibility(View.GONE);
            }
        }
        // Writing the test as !(x > 0) also hides the row when the value is NaN. The row also
        // stays hidden for price_type 0, even with a positive half-day amount.
        if (!(orderDetail.getOrder_info().getHalf_day_amount() > 0.0f) || orderDetail.getOrder_info().getPrice_type() == 0) {
            this.mHalfDayAmount.setVisibility(View.GONE);
        } else {
            this.mHalfDayAmount.setVisibility(View.VISIBLE);
            this.mHalfDayAmountContent.setText(orderDetail.getOrder_info().getHalf_day_amount() + "元");
        }
        if (orderDetail.getOrder_info().getOil_amount() > 0.0f) {
            this.mTravelOilContrainer.setVisibility(View.VISIBLE);
            // The label joins litres and unit price as written, for example 20 and 7.5 give
            // "油费（20.0升 * 7.5元/升)   自费加油". The cost is formatted through the order_cost string
            // resource with the amount boxed as a Float.
            this.mTravelOilName.setText("油费（" + orderDetail.getOrder_info().getOil_num() + "升 * " + orderDetail.getOrder_info().getOil_price() + "元/升)   自费加油");
            this.mTravelOilCost.setText(String.format(this.mPriceContent.getResources().getString(R.string.order_cost), Float.valueOf(orderDetail.getOrder_info().getOil_amount())));
        } else {
            this.mTravelOilContrainer.setVisibility(View.GONE);
        }
        if (orderDetail.getOrder_info().getDerate_oil_amount() > 0.0f) {
            this.mTravelOilDeleteContrainer.setVisibility(View.VISIBLE);
            this.mTravelOilDeleteCost.setText(String.format(this.mPriceContent.getResources().getString(R.string.order_cost), Float.valueOf(orderDetail.getOrder_info().getDerate_oil_amount())));
        } else {
            this.mTravelOilDeleteContrainer.setVisibility(View.GONE);
        }
        // Shown if either mileage or speed is positive, so one of the two may print as 0.0.
        if (orderDetail.getOrder_info().getSpeed() > 0.0f || orderDetail.getOrder_info().getTotal_miles() > 0.0f) {
            this.mMileSpeed.setVisibility(View.VISIBLE);
            this.mMileSpeedLabel.setText("里程:" + orderDetail.getOrder_info().getTotal_miles() + "km   平均速度:" + orderDetail.getOrder_info().getSpeed() + "km/h");
        } else {
            this.mMileSpeed.setVisibility(View.GONE);
        }
        // The prefix stays empty unless the user mode is 3. It is then placed in front of each
        // duration label built below.
        String overStr = "";
        // The time-based layout is used for price_type 2. The mileage and minute rows are hidden,
        // and the power-on and power-off rows are shown only when their times are positive.
        if (orderDetail.getOrder_info().getPrice_type() == 2) {
            this.mOrderMoneyMile.setVisibility(View.GONE);
            this.mOrderMoneyMinute.setVisibility(View.GONE);
            this.mTravelParkHourContrainer.setVisibility(View.VISIBLE);
            this.mTravelHourContrainer.setVisibility(View.VISIBLE);
            if (orderDetail.getOrder_info().getPower_on_time() > 0.0f) {
                this.mTravelHourContrainer.setVisibility(View.VISIBLE);
            } else {
                this.mTravelHourContrainer.setVisibility(View.GONE);
            }
            if (orderDetail.getOrder_info().getPower_off_time() > 0.0f) {
                this.mTravelParkHourContrainer.setVisibility(View.VISIBLE);
            } else {
                this.mTravelParkHourContrainer.setVisibility(View.GONE);
            }
            if (User.get().getMode() == 3) {
                overStr = "超出";
            }
            // The time is cast to int, then caluesMin rounds it up to whole minutes. For 3725,
            // that gives 62 + 1 = 63 minutes. This is at least 60 with a remainder of 3, so the
            // hour_minute string gets 1 and 3.
            int mins = caluesMin((int) orderDetail.getOrder_info().getPower_off_time());
            if (mins < 60) {
                this.mTravelParkHourName.setText(overStr + String.format(this.mResources.getString(R.string.order_time_park_car_minute), Integer.valueOf(mins)));
            } else {
                int rh = mins % 60;
                // A remainder of 0 picks the hours-only string. For example, 7200 becomes 120
                // minutes, which is shown as 2 hours.
                if (rh == 0) {
                    this.mTravelParkHourName.setText(overStr + String.format(this.mResources.getString(R.string.order_time_park_car_hour), Integer.valueOf(mins / 60)));
                } else {
                    this.mTravelParkHourName.setText(overStr + String.format(this.mResources.getString(R.string.order_time_park_car_hour_minute), Integer.valueOf(mins / 60), Integer.valueOf(rh)));
                }
            }
            this.mTravelParkHourCost.setText(String.format(this.mPriceContent.getResources().getString(R.string.order_cost), Float.valueOf(orderDetail.getOrder_info().getPower_off_amount())));
            // The power-on time goes through the same rounding and the same three-way choice of
            // minute, hour or hour-plus-minute string as the park time above.
            int powMins = caluesMin((int) orderDetail.getOrder_info().getPower_on_time());
            if (powMins < 60) {
                this.mTravelHourName.setText(overStr + String.format(this.mResources.getString(R.string.order_time_minute), Integer.valueOf(powMins)));
            } else {
                int rh2 = powMins % 60;
                if (rh2 == 0) {
                    this.mTravelHourName.setText(overStr + String.format(this.mResources.getString(R.string.order_time_hour), Integer.valueOf(powMins / 60)));
                } else {
                    this.mTravelHourName.setText(overStr + String.format(this.mResources.getString(R.string.order_time_hour_minute), Integer.valueOf(powMins / 60), Integer.valueOf(rh2)));
                }
            }
            this.mTravelHourCost.setText(getCostString(orderDetail.getOrder_info().getPower_on_amount()));
        } else if (orderDetail.getOrder_info().getPrice_type() == 0) {
            this.mTravelParkHourContrainer.setVisibility(View.GONE);
            this.mTravelHourContrainer.setVisibility(View.GONE);
            this.mOrderMoneyMile.setVisibility(View.VISIBLE);
            this.mOrderMoneyMinute.setVisibility(View.VISIBLE);
            this.mOrderMoneyMileLabel.setText(String.format(this.mResources.getString(R.string.order_mile), Float.valueOf(orderDetail.getOrder_info().getTotal_miles())));
            this.mOrderMoneyMileContent.setText(getCostString(orderDetail.getOrder_info().getMiles_amount()));
            // In mode 3, order_current_times is shown with the prefix. Otherwise total_times is
            // shown. Either value is used directly as minutes, without caluesMin.
            if (User.get().getMode() == 3) {
                i = (int) orderDetail.getOrder_info().getOrder_current_times();
                overStr = "超出";
            } else {
                i = (int) orderDetail.getOrder_info().getTotal_times();
            }
            // The same split as in the time-based layout. For example, 135 gives 135 / 60 = 2 and
            // 135 % 60 = 15, so the hour_minute string is used.
            if (i < 60) {
                // The prefix is joined into the format pattern itself, before String.format runs,
                // rather than being added to the formatted result.
                this.mOrderMoneyMinuteLabel.setText(String.format(overStr + this.mResources.getString(R.string.order_time_minute), Integer.valueOf(i)));
            } else {
                int r = i % 60;
                if (r == 0) {
                    this.mOrderMoneyMinuteLabel.setText(String.format(overStr + this.mResources.getString(R.string.order_time_hour), Integer.valueOf(i / 60)));
                } else {
                    this.mOrderMoneyMinuteLabel.setText(String.format(overStr + this.mResources.getString(R.string.order_time_hour_minute), Integer.valueOf(i / 60), Integer.valueOf(r)));
                }
            }
            this.mOrderMoneyMinuteContent.setText(getCostString(orderDetail.getOrder_info().getTimes_amount()));
        }
        String priceString = "";
        // The intro is added on a new line below the label only when use_time_type is not 1 and
        // the intro is non-empty. Otherwise the empty string clears any earlier text.
        if (orderDetail.getOrder_info().getUse_time_type() != 1 && !TextUtils.isEmpty(orderDetail.getOrder_info().getPrice_intro())) {
            priceString = "\n" + orderDetail.getOrder_info().getPrice_intro();
        }
        this.mPriceContent.setText(priceString);
        if (orderDetail.getOrder_info().getRemote_car_money() > 0.0f) {
            this.mBackOtherCityContrainer.setVisibility(View.VISIBLE);
            this.mBackOtherCityCost.setText(getCostString(orderDetail.getOrder_info().getRemote_car_money()));
            // The return distance is shown in the label, for example 15 gives "还车服务费(15.0公里)".
            this.mBackOtherCityName.setText("还车服务费(" + orderDetail.getOrder_info().getReturn_car_distance() + "公里)");
        } else {
            this.mBackOtherCityContrainer.setVisibility(View.GONE);
        }
        if (orderDetail.getOrder_info().getInterest_amount() > 0.0f) {
            this.mBackPayTimeoutContrainer.setVisibility(View.VISIBLE);
            this.mBackPayTimeoutCost.setText(getCostString(orderDetail.getOrder_info().getInterest_amount()));
        } else {
            this.mBackPayTimeoutContrainer.setVisibility(View.GONE);
        }
        if (orderDetail.getOrder_info().getNight_service_fee() > 0.0f) {
            this.mNightFeeView.setVisibility(View.VISIBLE);
            this.mNightFeeContent.setText(getCostString(orderDetail.getOrder_info().getNight_service_fee()));
        } else {
            this.mNightFeeView.setVisibility(View.GONE);
        }
        // The after-coupon row always shows order_amount and is never hidden here.
        this.mCostAfterCouponContent.setText(getCostString(orderDetail.getOrder_info().getOrder_amount()));
        this.mActivityContent.setText(orderDetail.getOrder_info().getValid_active_count() + "项优惠活动可选");
        // One row serves both indemnify cases. When use_time_type is 1 it shows
        // out_indemnify_amount with the out label; otherwise it shows safe_indemnify_amount with
        // the plain label. Both the label and the amount are rewritten each time, so switching
        // between cases leaves nothing stale.
        if (orderDetail.getOrder_info().getUse_time_type() == 1) {
            if (orderDetail.getOrder_info().getOut_indemnify_amount() > 0.0f) {
                this.mSafeIndemnifyLable.setText("超出车损免赔");
                this.mSafeIndemnifyContent.setText(getCostString(orderDetail.getOrder_info().getOut_indemnify_amount()));
                this.mSafeIndemnifyView.setVisibility(View.VISIBLE);
            } else {
                this.mSafeIndemnifyView.setVisibility(View.GONE);
            }
        } else if (orderDetail.getOrder_info().getSafe_indemnify_amount() > 0.0f) {
            this.mSafeIndemnifyLable.setText("车损免赔");
            this.mSafeIndemnifyContent.setText(getCostString(orderDetail.getOrder_info().getSafe_indemnify_amount()));
            this.mSafeIndemnifyView.setVisibility(View.VISIBLE);
        } else {
            this.mSafeIndemnifyView.setVisibility(View.GONE);
        }
        // Hidden only when park_money equals exactly 0. Any other value, including a negative one,
        // is shown.
        if (orderDetail.getOrder_info().getPark_money() == 0.0f) {
            this.order_money_parking.setVisibility(View.GONE);
        } else {
            this.order_money_parking.setVisibility(View.VISIBLE);
            this.order_money_parking_content.setText(String.format(this.mResources.getString(R.string.order_cost), Float.valueOf(orderDetail.getOrder_info().getPark_money())));
        }
    }

    // Seconds to whole minutes, rounded up.
    private int caluesMin(int mins) {
        // For 125, this gives 125 / 60 = 2, and a remainder of 5 adds 1, so the result is 3. For
        // exactly 120 the result is 2. For 0 the result is 0.
        return (mins / 60) + ((mins % 60) == 0 ? 0 : 1);
    }

    /**
     * For a null or empty list, the container is hidden and false is returned, without touching
     * the adapter. Otherwise the data is set before the container is shown and the list is
     * resized, so that the measurement counts the new groups. The result tells the caller whether
     * the section is now visible.
     */
    private boolean fillPromotion(List<Promotion> promotion, View view, PromotionListAdapter adapter, ExpandableListView listView) {
        if (promotion == null || promotion.size() <= 0) {
            view.setVisibility(View.GONE);
            return false;
        }
        adapter.setPromotions(promotion);
        view.setVisibility(View.VISIBLE);
        setListViewHeightBasedOnChildren(listView);
        return true;
    }

    /**
     * Sets the list's layout height to the sum of measured group rows plus the child rows of
     * expanded groups, including dividers. This way the list shows every row at once instead of
     * scrolling inside itself. It returns without change when no adapter is attached.
     */
    protected void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        // Before the list has been laid out its width is 0, and a measure spec of 0 is
        // UNSPECIFIED. Rows are then measured at their natural width, which can make wrapped text
        // shorter than it ends up being on screen.
        int width = listView.getWidth() == 0 ? 0 : View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        MLog.d("===========listView.getWidth():" + listView.getWidth());
        MLog.d("===========listView.getMeasuredWidth():" + listView.getMeasuredWidth());
        int totalHeight = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each row is created fresh for measuring, by passing a null convertView. The height
            // spec of 0 lets the row take its full natural height.
            View groupItem = adapter.getGroupView(i, true, null, listView);
            groupItem.measure(width, 0);
            int height = groupItem.getMeasuredHeight();
            MLog.d("====height : group" + i + "---" + height);
            totalHeight += height;
            int j = 0;
            // Only expanded groups add child heights. With PromotionListAdapter this is one
            // description row per expanded group.
            if (listView.isGroupExpanded(i)) {
                while (j < adapter.getChildrenCount(i)) {
                    View listItem = adapter.getChildView(i, j, false, null, listView);
                    listItem.measure(width, 0);
                    height = listItem.getMeasuredHeight();
                    MLog.d("======height :group:" + i + " child:" + j + "----" + height);
                    // Each child adds its own height plus one divider height.
                    totalHeight += height + listView.getDividerHeight();
                    j++;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider height is counted here between groups. For example, 3 groups with 2px dividers
        // add 4px, and each child row already added its own divider above. Callers only reach this
        // with at least one group.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getGroupCount() - 1));
        MLog.d("======totalHeight" + totalHeight);
        listView.setLayoutParams(params);
    }

    /**
     * An inner, non-static adapter, so it can reach the holder's mResources and call back into
     * setListViewHeightBasedOnChildren. Each promotion is one group that shows name and price,
     * with exactly one child holding its description. Until setPromotions is called the list is
     * null, and the count methods report an empty adapter.
     */
    protected class PromotionListAdapter extends BaseExpandableListAdapter {
        protected Context mContext;
        protected ExpandableListView mPromotionListView;
        List<Promotion> promotions;

        public PromotionListAdapter(ExpandableListView promotionListView) {
            this.mPromotionListView = promotionListView;
            this.mContext = promotionListView.getContext();
        }

        /**
         * Copies the given elements into the adapter's own list, so later changes to the caller's
         * list do not reach the adapter. A null argument throws at addAll. notifyDataSetChanged
         * makes the list view rebuild its rows.
         */
        protected void setPromotions(List<Promotion> promotions) {
            if (this.promotions == null) {
                this.promotions = new ArrayList<>();
            } else {
                this.promotions.clear();
            }
            this.promotions.addAll(promotions);
            MLog.d("==========promotions:" + promotions.size());
            notifyDataSetChanged();
        }

        public int getGroupCount() {
            return this.promotions != null ? this.promotions.size() : 0;
        }

        /**
         * Every group has exactly one child, whatever the promotion holds.
         */
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        public Object getGroup(int groupPosition) {
            if (this.promotions != null) {
                return this.promotions.get(groupPosition);
            }
            return null;
        }

        /**
         * The child is the same Promotion as its group, because the description is read from it.
         */
        public Object getChild(int groupPosition, int childPosition) {
            if (this.promotions != null) {
                return this.promotions.get(groupPosition);
            }
            return null;
        }

        public long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            // Ids are group * 10 + child. With one child per group this gives 0, 10, 20 and so on,
            // which stay distinct and stable across refreshes.
            return (long) ((groupPosition * 10) + childPosition);
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates a new row on every call, so the null convertView passed during height
         * measurement works. The name and price are set only when present. The price line adds the
         * del_price, when there is one, after a space, at size 11, in grey and struck through.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView showPrice;
            Promotion promotion = this.promotions.get(groupPosition);
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.mpage_pay_car_promotion_name, parent, false);
            TextView name = view.findViewById(R.id.promotion_name);
            showPrice = view.findViewById(R.id.promotion_show_price);
            if (promotion.getName() != null) {
                name.setText(promotion.getName());
            }
            if (promotion.getShow_price() != null) {
                if (!TextUtils.isEmpty(promotion.getDel_price())) {
                    showPrice.setText(SpannableUtil.normal(promotion.getShow_price(), " ",
                            SpannableUtil.fontsize(11,
                                    SpannableUtil.strikethrough(SpannableUtil.color(Color.parseColor("#999999"), promotion.getDel_price())))));
                } else {
                    showPrice.setText(promotion.getShow_price());
                }
            }
            View except = view.findViewById(R.id.promotion_except);
            TextView name_except = view.findViewById(R.id.promotion_except_name);
            TextView exceptShowPrice = view.findViewById(R.id.promotion_except_show_price);
            // Only the first entry of the other list is displayed. The except block is hidden when
            // that list is null or empty.
            if (promotion.getOther() == null || promotion.getOther().size() <= 0) {
                except.setVisibility(View.GONE);
            } else {
                name_except.setText(((Promotion.PromotionOther) promotion.getOther().get(0)).getOther_info());
                exceptShowPrice.setText(((Promotion.PromotionOther) promotion.getOther().get(0)).getOther_price());
                except.setVisibility(View.VISIBLE);
            }
            // The arrow points up for an expanded group and down for a collapsed one. It is drawn
            // at the right of the price text.
            if (isExpanded) {
                changeRightIcon(showPrice, R.drawable.arrow_up_grey);
            } else {
                changeRightIcon(showPrice, R.drawable.arrow_down_grey);
            }
            return view;
        }

        /**
         * Inflates a new description row for every call. The text is set only when desc is
         * non-null.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Promotion promotion = this.promotions.get(groupPosition);
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.mpage_pay_car_promotion_describe, parent, false);
            TextView desc = view.findViewById(R.id.promotion_desc);
            if (promotion.getDesc() != null) {
                desc.setText(promotion.getDesc());
            }
            return view;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * True both before setPromotions has been called and after an empty list was set.
         */
        public boolean isEmpty() {
            return this.promotions == null || this.promotions.size() == 0;
        }

        /**
         * Called on expand, so the list's fixed height grows to take in the newly shown
         * description row. Without this, the fixed height would clip it.
         */
        public void onGroupExpanded(int groupPosition) {
            OrderDetailViewHolder.this.setListViewHeightBasedOnChildren(this.mPromotionListView);
        }

        /**
         * Called on collapse, so the list's fixed height shrinks back after the description row is
         * removed.
         */
        public void onGroupCollapsed(int groupPosition) {
            OrderDetailViewHolder.this.setListViewHeightBasedOnChildren(this.mPromotionListView);
        }

        /**
         * setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first,
         * to the drawable's minimum size. Any left, top or bottom drawable on the TextView is
         * cleared.
         */
        public void changeRightIcon(TextView tv, int drawableRes) {
            Drawable drawable = OrderDetailViewHolder.this.mResources.getDrawable(drawableRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
