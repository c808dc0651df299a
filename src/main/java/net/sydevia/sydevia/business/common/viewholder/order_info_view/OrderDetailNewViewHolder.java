/*
 * Adds the fare breakdown to the basic order view: after the parent's init wires the basic views,
 * initMoneyView looks up every price, fee, discount and daily-rent row. updateOrder runs the basic
 * update and then updateAmount, which fills each row from the order and mostly shows or hides it
 * by whether its amount is positive. Park and drive durations come from caluesMin, which rounds
 * seconds up to whole minutes before they are formatted as minutes, hours, or hours and minutes.
 * For orders with use_time_type 1, updateDayRent fills the daily section and then decides again
 * whether the drive, park and coupon rows are visible.
 */
package net.sydevia.sydevia.business.common.viewholder.order_info_view;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;
import net.sydevia.sydevia.business.data.user.User;

public class OrderDetailNewViewHolder extends OrderBasicInfoViewHolder {
    protected TextView mPriceContent;
    protected TextView mAdjustPriceContent;
    protected View mPaidMoney;
    private TextView mOrderDayPaidContent;
    protected TextView mTravelHourName;
    protected TextView mTravelHourCost;
    /**
     * Row holding mTravelHourName and mTravelHourCost. updateAmount forces it visible, and
     * updateDayRent hides it again when the drive amount is not positive.
     */
    protected View mTravelHourContrainer;
    protected View mHalfDayAmount;
    protected TextView mHalfDayAmountContent;
    protected TextView mTravelParkHourName;
    protected TextView mTravelParkHourCost;
    protected View mTravelParkHourContrainer;

    protected TextView mTravelOilName;
    protected TextView mTravelOilCost;
    protected View mTravelOilContrainer;

    protected TextView mTravelOilDeleteName;
    protected TextView mTravelOilDeleteCost;
    protected View mTravelOilDeleteContrainer;
    protected View mCouponContainer;
    protected TextView mCouponContent;
    protected View mCostAfterCouponContainer;
    protected TextView mCostAfterCouponContent;
    protected View mNightFeeView;
    protected TextView mNightFeeContent;
    protected TextView mBackOtherCityName;
    protected TextView mBackOtherCityCost;
    protected View mBackOtherCityContrainer;
    protected View mRealPayContainer;
    protected TextView mRealPayType;
    protected TextView mRealPayContent;

    protected View mPayTypeJourneyCardContainer;
    protected TextView mPayTypeJourneyCard;
    protected TextView mPayTypeJourneyCardExcept;

    protected View mDriveTraceContainer;

    protected TextView mTakeCarAddressLabelT;
    protected TextView mTakeCarAddressT;
    protected TextView mBackCarAddressT;

    /**
     * Daily-rent section. It is shown only through updateDayRent and hidden for any use_time_type
     * other than 1.
     */
    private View mDailyView;

    /**
     * 日租信息
     */
    private TextView mOrderDayTotalAmountContent;
    private TextView mOrderDayTSafeIndemnifyContent;
    private TextView mOrderDayTSreliefContent;
    private View mOrderDayTSreliefView;
    private TextView mSafeIndemnifyContent;
    private TextView mSafeIndemnifyLable;
    private View mSafeIndemnifyView;

    private TextView mOrderPayedContent;
    /**
     * Already-paid row in the daily flow. It is visible only when updateDayRent runs for
     * use_car_type 2.
     */
    private View mOrderMoneyPayedView;

    /**
     * The parent constructor calls init, which this class overrides, so initMoneyView runs before
     * this constructor body. These fields carry no initializers; adding one such as = null would
     * reset them after super returns and undo the lookups.
     */
    public OrderDetailNewViewHolder(View view) {
        super(view);
    }

    @Override
    protected void init(View view) {
        // super.init must stay first so that initInfo's lookups and the hiding of the address rows
        // happen before the money views are wired.
        super.init(view);
        initMoneyView(view);
    }

    public void initMoneyView(View view) {
        mPriceContent = (TextView) view.findViewById(R.id.order_money_price_content);
        mAdjustPriceContent = (TextView) view.findViewById(R.id.order_money_price_adjust);
        mPaidMoney = view.findViewById(R.id.order_money_day_paid);
        mOrderDayPaidContent = view.findViewById(R.id.order_money_day_paid_content);
        mTravelHourName = (TextView) view.findViewById(R.id.order_money_hour_label);
        mTravelHourCost = (TextView) view.findViewById(R.id.order_money_hour_content);
        mTravelHourContrainer = view.findViewById(R.id.order_money_hour);
        mTravelParkHourName = (TextView) view.findViewById(R.id.order_money_park_car_label);
        mTravelParkHourCost = (TextView) view.findViewById(R.id.order_money_park_car_content);
        mTravelParkHourContrainer = view.findViewById(R.id.order_money_park_car);
        mHalfDayAmount = view.findViewById(R.id.view_order_money_half_day);
        mHalfDayAmountContent = view.findViewById(R.id.order_money_half_day_text);
        mTravelOilName = (TextView) view.findViewById(R.id.order_money_oil_label);
        mTravelOilCost = (TextView) view.findViewById(R.id.order_money_oil_content);
        mTravelOilContrainer = view.findViewById(R.id.order_money_oil);
        mTravelOilDeleteName = (TextView) view.findViewById(R.id.order_money_oil_delete_label);
        mTravelOilDeleteCost = (TextView) view.findViewById(R.id.order_money_oil_delete_content);
        mTravelOilDeleteContrainer = view.findViewById(R.id.order_money_oil_delete);
        mCouponContainer = view.findViewById(R.id.order_money_coupon);
        mCouponContent = (TextView) view.findViewById(R.id.order_money_coupon_content);
        mCostAfterCouponContainer = view.findViewById(R.id.order_money_after_coupon);
        mCostAfterCouponContent = (TextView) view.findViewById(R.id.order_money_after_coupon_content);
        mNightFeeView = view.findViewById(R.id.order_money_night_fee);
        mNightFeeContent = (TextView) view.findViewById(R.id.order_money_night_fee_content);
        mBackOtherCityName = (TextView) view.findViewById(R.id.order_money_two_city_label);
        mBackOtherCityCost = (TextView) view.findViewById(R.id.order_money_two_city_content);
        mBackOtherCityContrainer = view.findViewById(R.id.order_money_two_city);
        mSafeIndemnifyView = view.findViewById(R.id.order_money_safe_indemnify);
        mSafeIndemnifyLable = (TextView) view.findViewById(R.id.order_money_safe_indemnify_label);
        mSafeIndemnifyContent = (TextView) view.findViewById(R.id.order_money_safe_indemnify_content);
        mRealPayContainer = view.findViewById(R.id.order_money_pay);
        mRealPayType = (TextView) view.findViewById(R.id.order_money_pay_label);
        mRealPayContent = (TextView) view.findViewById(R.id.order_money_pay_content);

        mPayTypeJourneyCardContainer = view.findViewById(R.id.pay_type_journey_card_container);
        mPayTypeJourneyCard = (TextView) view.findViewById(R.id.pay_type_journey_card);
        mPayTypeJourneyCardExcept = (TextView) view.findViewById(R.id.pay_type_journey_card_except);

        mDriveTraceContainer = view.findViewById(R.id.order_drive_trace);
        mTakeCarAddressLabelT = view.findViewById(R.id.order_begin_station_label_t);
        mTakeCarAddressT = view.findViewById(R.id.order_begin_station_t);
        mBackCarAddressT = view.findViewById(R.id.order_end_station_t);
        mDailyView = view.findViewById(R.id.view_daily);
        mOrderDayTotalAmountContent = view.findViewById(R.id.order_money_day_total_amount_content);
        mOrderDayTSafeIndemnifyContent = view.findViewById(R.id.order_money_day_safe_indemnify_content);
        mOrderDayTSreliefContent = view.findViewById(R.id.order_money_day_srelief_content);
        mOrderDayTSreliefView = view.findViewById(R.id.order_money_day_relief);

        mOrderMoneyPayedView = view.findViewById(R.id.order_money_payed);
        mOrderPayedContent = view.findViewById(R.id.order_payed_content);
    }

    @Override
    public void updateOrder(OrderV3 order) {
        super.updateOrder(order);
        updateAmount(order, false);
    }

    public void updateAmount(OrderV3 order, boolean isRestrain) {
        // The adjust-price view is hidden on every update and is never shown by this class.
        mAdjustPriceContent.setVisibility(View.GONE);
        // Amounts here are joined to a plain suffix rather than formatted, so the number appears
        // in its type's default string form. The half-day row follows the same pattern.
        if (order.getPlan_pay_amount() > 0) {
            mPaidMoney.setVisibility(View.VISIBLE);
            mOrderDayPaidContent.setText(order.getPlan_pay_amount() + "元");
        } else {
            mPaidMoney.setVisibility(View.GONE);
        }
        if (order.getHalf_day_amount() > 0) {
            mHalfDayAmount.setVisibility(View.VISIBLE);
            mHalfDayAmountContent.setText(order.getHalf_day_amount() + "元");
        } else {
            mHalfDayAmount.setVisibility(View.GONE);
        }
        if (order.getOil_amount() > 0) {
            mTravelOilContrainer.setVisibility(View.VISIBLE);
            // The label embeds volume and unit price. The cost uses the order_cost resource
            // through mPriceContent's Resources, the same pattern getCostString applies through
            // mResources.
            mTravelOilName.setText("油费（" + order.getOil_num() + "升 * " + order.getOil_price() + "元/升）");
            mTravelOilCost.setText(String.format(mPriceContent.getResources().getString(R.string.order_cost), order.getOil_amount()));
        } else {
            mTravelOilContrainer.setVisibility(View.GONE);
        }
        // Only the cost text is set here; mTravelOilDeleteName is left as it was.
        if (order.getDerate_oil_amount() > 0) {
            mTravelOilDeleteContrainer.setVisibility(View.VISIBLE);
            mTravelOilDeleteCost.setText(String.format(mPriceContent.getResources().getString(R.string.order_cost), order.getDerate_oil_amount()));
        } else {
            mTravelOilDeleteContrainer.setVisibility(View.GONE);
        }

        // Forced visible here. updateDayRent may hide them again, so that call must stay after these
        // lines.
        mTravelParkHourContrainer.setVisibility(View.VISIBLE);
        mTravelHourContrainer.setVisibility(View.VISIBLE);
        mCouponContainer.setVisibility(View.VISIBLE);
        // This is the global user mode, not order data. Mode 3 puts a fixed prefix on both
        // duration labels.
        int mode = User.get().getMode();
        String timePrefix = mode == 3 ? "超出" : "";
        String priceTip = "";
        // Example: power_off_time 4000 gives caluesMin 67 (66 with 40 left over, rounded up), so
        // the hour-and-minute string gets 1 and 7. A value of 7200 gives 120, and the whole-hour
        // string gets 2. Anything that rounds to 59 minutes or fewer uses the minute string.
        int minute = caluesMin(order.getPower_off_time());
        if (minute < 60) {
            mTravelParkHourName.setText(timePrefix +
                    String.format(mResources.getString(R.string.order_time_park_car_minute), minute));
        } else {
            int temp = minute % 60;
            if (temp == 0) {
                mTravelParkHourName.setText(timePrefix +
                        String.format(mResources.getString(R.string.order_time_park_car_hour), minute / 60));
            } else {
                mTravelParkHourName.setText(timePrefix +
                        String.format(mResources.getString(R.string.order_time_park_car_hour_minute),
                                minute / 60, temp));
            }
        }
        // The park cost comes from getPower_off_amount and is set whether or not the row ends up
        // visible.
        mTravelParkHourCost.setText(String.format(mPriceContent.getResources().getString(R.string.order_cost), order.getPower_off_amount()));

        // isDetail is true for use_time_type 1, the same code that triggers updateDayRent below.
        // It adds a daily-rate line before the per-minute on and off prices.
        boolean isDetail = order.getUse_time_type() == 1;
        if (isDetail) {
            priceTip = "￥0/天\n超出部分:";
        }
        priceTip += String.format(mPriceContent.getResources().getString(R.string.order_price_min_new),
                order.getPower_on_price(), order.getPower_off_price());
        mPriceContent.setText(priceTip);

        // minute is reused for the drive time. The branches mirror the park label but use the
        // order_time_* strings.
        minute = caluesMin(order.getPower_on_time());
        if (minute < 60) {
            mTravelHourName.setText(timePrefix + String.format(mResources.getString(R.string.order_time_minute), minute));
        } else {
            int temp = minute % 60;
            if (temp == 0) {
                mTravelHourName.setText(timePrefix + String.format(mResources.getString(R.string.order_time_hour), minute / 60));
            } else {
                mTravelHourName.setText(timePrefix + String.format(mResources.getString(R.string.order_time_hour_minute),
                        minute / 60, temp));
            }
        }
        mTravelHourCost.setText(getCostString(order.getPower_on_amount()));

        if (order.getRemote_car_money() > 0) {
            mBackOtherCityContrainer.setVisibility(View.VISIBLE);
            mBackOtherCityCost.setText(getCostString(order.getRemote_car_money()));
            // The label is a constant string; only the cost varies with remote_car_money.
            mBackOtherCityName.setText("还车服务费(0公里)");
        } else {
            mBackOtherCityContrainer.setVisibility(View.GONE);
        }

        if (order.getNight_service_fee() > 0) {
            mNightFeeView.setVisibility(View.VISIBLE);
            mNightFeeContent.setText(getCostString(order.getNight_service_fee()));
        } else {
            mNightFeeView.setVisibility(View.GONE);
        }

        // The after-coupon amount is the order total, and this method does not change its
        // container's visibility.
        mCostAfterCouponContent.setText(getCostString(order.getOrder_amount()));
        if (order.getSafe_indemnify_amount() > 0) {
            // This is the same use_time_type 1 test as the daily section; it picks the label
            // variant used when daily rent applies.
            if (order.getUse_time_type() == 1) {
                mSafeIndemnifyLable.setText("超出车损免赔");
            } else {
                mSafeIndemnifyLable.setText("车损免赔");
            }
            mSafeIndemnifyView.setVisibility(View.VISIBLE);
            mSafeIndemnifyContent.setText(getCostString(order.getSafe_indemnify_amount()));
        } else {
            mSafeIndemnifyView.setVisibility(View.GONE);
        }
        // The daily section is shown only for use_time_type 1 and hidden for other types.
        if (order.getUse_time_type() == 1) {
            updateDayRent(order);
        } else {
            mDailyView.setVisibility(View.GONE);
            mOrderMoneyPayedView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from updateAmount when use_time_type is 1. On that path the use_time_type checks
     * inside always pass, so the paid row depends in practice only on use_car_type being 2.
     */
    private void updateDayRent(OrderV3 order) {

        mDailyView.setVisibility(View.VISIBLE);
        mOrderDayPaidContent.setText(order.getPlan_pay_amount() + "元");
        if (order.getUse_car_type() == 2 && order.getUse_time_type() == 1) {
            mOrderMoneyPayedView.setVisibility(View.VISIBLE);
            mOrderPayedContent.setText(getCostString(order.getPlan_pay_amount()));
        } else {
            mOrderMoneyPayedView.setVisibility(View.GONE);
        }

        if (order.getUse_time_type() == 1) {
            // The daily total text is built from use_day with a fixed zero rate; for example,
            // use_day 3 gives a string starting with 0*3.
            mOrderDayTotalAmountContent.setText("0*" + order.getUse_day() + "天");
            // This uses raw concatenation, unlike the getCostString rows, so no resource
            // formatting applies.
            mOrderDayTSafeIndemnifyContent.setText(order.getSafe_indemnify_amount() + "元");
            // Relief is shown only when positive, with a leading minus; for example, 15 shows as
            // -15 with the unit suffix.
            if (order.getRelief_amount() > 0) {
                mOrderDayTSreliefContent.setText("-" + order.getRelief_amount() + "元");
                mOrderDayTSreliefView.setVisibility(View.VISIBLE);
            } else {
                mOrderDayTSreliefView.setVisibility(View.GONE);
            }
        }

        // For daily orders only, these checks override the forced VISIBLE set in updateAmount.
        // Non-daily orders keep both rows visible even at zero.
        if (order.getPower_on_amount() > 0) {
            mTravelHourContrainer.setVisibility(View.VISIBLE);
        } else {
            mTravelHourContrainer.setVisibility(View.GONE);
        }
        if (order.getPower_off_amount() > 0) {
            mTravelParkHourContrainer.setVisibility(View.VISIBLE);
        } else {
            mTravelParkHourContrainer.setVisibility(View.GONE);
        }
        // The coupon row is hidden only when both the drive and park amounts are at most zero. For
        // example, drive 5 and park 0 keeps it visible while hiding the park row.
        if (order.getPower_on_amount() <= 0
                && order.getPower_off_amount() <= 0) {
            mCouponContainer.setVisibility(View.GONE);
        } else {
            mCouponContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts seconds to minutes, rounding up any partial minute; hour holds the whole-minute
     * quotient and temp the leftover seconds. Examples: 0 gives 0, 60 gives 1, 61 gives 2 and 125
     * gives 3. Java division truncates toward zero, so -30 gives 0 with remainder -30 and returns
     * 1.
     */
    private int caluesMin(int seconds) {
        int hour = seconds / 60;
        int temp = seconds % 60;
        if (temp == 0) {
            return hour;
        } else {
            return hour + 1;
        }
    }
}
