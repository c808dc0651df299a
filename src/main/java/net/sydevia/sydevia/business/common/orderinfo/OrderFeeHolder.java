/*
 * Looks up the fee rows of an order detail layout and fills them from an OrderV3 order, on top of
 * the base order fields. The lookups run through the initViews override, which the base
 * constructor calls, so every view is in place before any bind call. bindFees shows most optional
 * rows only for a positive amount and formats durations and prices through string resources. It
 * ends by branching on the use time type: day rentals (type 1) go through bindFeeDetails, which
 * reworks the day and power rows, while other rentals reset those rows.
 */
package net.sydevia.sydevia.business.common.orderinfo;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;
import net.sydevia.sydevia.business.data.user.User;

public class OrderFeeHolder extends OrderBaseHolder {
    /**
     * Bound to the derate_oil_row id and shown only when the derate oil amount is positive.
     */
    protected View powerDetailRow;
    protected View halfDayRow;
    protected TextView halfDayText;
    protected TextView powerOffTimeText;
    protected TextView powerOffAmountText;
    protected View powerOffRow;
    protected View powerRow;
    protected View discountRow;
    protected TextView orderAmountText;
    protected View nightServiceRow;
    protected TextView nightServiceText;
    protected TextView returnFeeLabel;
    protected TextView remoteCarFeeText;
    protected View remoteCarRow;
    private View safeIndemnifyRow;
    private TextView safeIndemnifyLabel;
    private TextView safeIndemnifyAmountText;
    protected TextView extraTitleText;
    protected TextView extraText;
    protected View extraRow;
    protected View ticketRow;
    protected TextView ticketText;
    protected TextView ticketAmountText;
    protected View timeRow;
    protected TextView hourlyText, endTimeText;

    /**
     * Day-rental views, written only by bindFeeDetails; for other rentals bindFees only hides
     * dayRow and reliefRow.
     */
    private TextView useDayText,
            indemnifyText, reliefAmountText;
    private View dayRow, reliefRow, hourlyPriceRow;
    private TextView hourlyPriceText;

    protected TextView powerPriceText, priceHintText;
    protected View planPayRow;
    private TextView planPayText;
    protected TextView powerOnTimeText;
    protected TextView powerOnAmountText;
    protected View powerOnRow;
    protected TextView oilText;
    protected TextView oilAmountText;
    protected View oilRow;
    protected TextView derateOilText;

    public OrderFeeHolder(View contentView) {
        super(contentView);
    }

    /**
     * Called only from the end of bindFees for day rentals (use time type 1), after every generic
     * row has been set, so its visibility choices for the power rows are the ones left on screen.
     */
    private void bindFeeDetails(OrderV3 order) {
        dayRow.setVisibility(View.VISIBLE);
        // Writes the plan-pay text even when bindFees hid planPayRow for a zero amount; this
        // method does not change that row's visibility.
        planPayText.setText(order.getPlan_pay_amount() + "元");
        if (order.getUse_car_type() == 2 && order.getUse_time_type() == 0) {
            hourlyPriceRow.setVisibility(View.VISIBLE);
            hourlyPriceText.setText(formatAmount(order.getPlan_pay_amount()));
        } else {
            hourlyPriceRow.setVisibility(View.GONE);
        }
        if (order.getUse_time_type() == 1) {//包日
            // The day count is concatenated after a fixed "0*" price, with no number formatting.
            useDayText.setText("0*" + order.getUse_day() + "天");
            indemnifyText.setText(order.getSafe_indemnify_amount() + "元");
            // Relief gets a leading minus sign and is shown only when positive; zero or a negative
            // relief hides the row.
            if (order.getRelief_amount() > 0) {
                reliefAmountText.setText("-" + order.getRelief_amount() + "元");
                reliefRow.setVisibility(View.VISIBLE);
            } else {
                reliefRow.setVisibility(View.GONE);
            }
        }
        // Each power row appears only for a positive amount, which replaces the unconditional
        // VISIBLE that bindFees set on powerOffRow.
        if (order.getPower_on_amount() > 0) {
            powerOnRow.setVisibility(View.VISIBLE);
        } else {
            powerOnRow.setVisibility(View.GONE);
        }

        if (order.getPower_off_amount() > 0) {
            powerOffRow.setVisibility(View.VISIBLE);
        } else {
            powerOffRow.setVisibility(View.GONE);
        }
        // The summary power row stays visible when either amount is positive and is hidden only
        // when both are zero or less.
        if (order.getPower_on_amount() <= 0 && order.getPower_off_amount() <= 0) {
            powerRow.setVisibility(View.GONE);
        } else {
            powerRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs inside the base constructor, before this class's field initializers would run; the
     * fields have none, so these assignments survive, but adding one such as = null would wipe the
     * lookups once super returns.
     */
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        findFeeViews(contentView);
    }

    /**
     * A missing id leaves its field null, and any bind step that later writes that field throws a
     * NullPointerException.
     */
    public void findFeeViews(View contentView) {
        powerPriceText = contentView.findViewById(R.id.power_price_text);
        priceHintText = contentView.findViewById(R.id.price_hint_text);
        planPayRow = contentView.findViewById(R.id.plan_pay_panel);
        planPayText = contentView.findViewById(R.id.plan_pay_amount);
        powerOnTimeText = contentView.findViewById(R.id.power_on_time_text);
        powerOnAmountText = contentView.findViewById(R.id.power_on_amount_text);
        powerOnRow = contentView.findViewById(R.id.power_on_row);
        powerOffTimeText = contentView.findViewById(R.id.power_off_time_text);
        powerOffAmountText = contentView.findViewById(R.id.power_off_amount_text);
        powerOffRow = contentView.findViewById(R.id.power_off_row);
        halfDayRow = contentView.findViewById(R.id.half_day_row);
        halfDayText = contentView.findViewById(R.id.half_day_amount);
        oilText = contentView.findViewById(R.id.oil_text);
        oilAmountText = contentView.findViewById(R.id.oil_amount_text);
        oilRow = contentView.findViewById(R.id.oil_row);
        TextView derateOilLabel = contentView.findViewById(R.id.derate_oil_label);
        derateOilText = contentView.findViewById(R.id.derate_oil_text);
        powerDetailRow = contentView.findViewById(R.id.derate_oil_row);
        powerRow = contentView.findViewById(R.id.power_row);
        TextView powerAmountText = contentView.findViewById(R.id.power_amount_text);
        discountRow = contentView.findViewById(R.id.discount_row);
        orderAmountText = contentView.findViewById(R.id.order_amount_text);
        nightServiceRow = contentView.findViewById(R.id.night_service_row);
        nightServiceText = contentView.findViewById(R.id.night_service_text);
        returnFeeLabel = contentView.findViewById(R.id.return_fee_label);
        remoteCarFeeText = contentView.findViewById(R.id.remote_car_fee_text);
        remoteCarRow = contentView.findViewById(R.id.remote_car_row);
        safeIndemnifyRow = contentView.findViewById(R.id.safe_indemnify_row);
        safeIndemnifyLabel = contentView.findViewById(R.id.safe_indemnify_label);
        safeIndemnifyAmountText = contentView.findViewById(R.id.safe_indemnify_amount);
        extraRow = contentView.findViewById(R.id.extra_row);
        extraText = contentView.findViewById(R.id.extra_text);
        extraTitleText = contentView.findViewById(R.id.extra_title_text);
        ticketRow = contentView.findViewById(R.id.ticket_row);
        ticketText = contentView.findViewById(R.id.ticket_text);
        ticketAmountText = contentView.findViewById(R.id.ticket_amount_text);
        timeRow = contentView.findViewById(R.id.time_row);
        TextView actualLabel = contentView.findViewById(R.id.actual_time_label);
        hourlyText = contentView.findViewById(R.id.hourly_amount);
        endTimeText = contentView.findViewById(R.id.end_time_text);
        dayRow = contentView.findViewById(R.id.day_row);
        useDayText = contentView.findViewById(R.id.use_day_amount);
        indemnifyText = contentView.findViewById(R.id.indemnify_day_amount);
        // The relief views use the indemnify ids: the amount text and its row, toggled together in
        // bindFeeDetails.
        reliefAmountText = contentView.findViewById(R.id.indemnify_day_amount_text);
        reliefRow = contentView.findViewById(R.id.indemnify_row);
        hourlyPriceRow = contentView.findViewById(R.id.hourly_price_row);
        hourlyPriceText = contentView.findViewById(R.id.hourly_price_amount);
    }

    /**
     * Each optional row below gets an explicit VISIBLE or GONE on every call, so zero or negative
     * amounts hide their rows and a reused holder does not keep an earlier order's state on them.
     */
    public void bindFees(OrderV3 order, boolean short_term_rental_without_power) {
        // Hidden on every call; nothing in this method shows it again.
        priceHintText.setVisibility(View.GONE);
        if (order.getPlan_pay_amount() > 0) {
            planPayRow.setVisibility(View.VISIBLE);
            planPayText.setText(order.getPlan_pay_amount() + "元");
        } else {
            planPayRow.setVisibility(View.GONE);
        }
        if (order.getHalf_day_amount() > 0) {
            halfDayRow.setVisibility(View.VISIBLE);
            halfDayText.setText(order.getHalf_day_amount() + "元");
        } else {
            halfDayRow.setVisibility(View.GONE);
        }
        if (order.getOil_amount() > 0) {
            oilRow.setVisibility(View.VISIBLE);
            // The oil label joins litres and unit price by plain concatenation; the amount uses
            // the same price resource as formatAmount, read through powerPriceText's resources.
            oilText.setText("油费（" + order.getOil_num() + "升 * " + order.getOil_price() + "元/升）");
            oilAmountText.setText(String.format(powerPriceText.getResources()
                    .getString(R.string.price_legal_tender), order.getOil_amount()));
        } else {
            oilRow.setVisibility(View.GONE);
        }
        if (order.getDerate_oil_amount() > 0) {
            powerDetailRow.setVisibility(View.VISIBLE);
            derateOilText.setText(String.format(powerPriceText.getResources()
                    .getString(R.string.price_legal_tender), order.getDerate_oil_amount()));
        } else {
            powerDetailRow.setVisibility(View.GONE);
        }
        // Shown for every rental here; for day rentals bindFeeDetails later hides it again when
        // the power-off amount is not positive.
        powerOffRow.setVisibility(View.VISIBLE);
        // User mode 3 prefixes both duration texts with an over-limit word; any other mode leaves
        // them unprefixed.
        int details_date_tag = User.get().getMode();
        String overtime = "";
        if (details_date_tag == 3) {
            overtime = "超出";
        }
        int duration = order.getPower_off_time();
        // Durations are split into minutes and hours: 45 uses the minute format with 45, 120 the
        // hour format with 2, and 135 the hour-and-minute format with 2 and 15. Negative values
        // also take the minute branch.
        if (duration < 60) {
            powerOffTimeText.setText(overtime + String.format(resources.getString(R.string.fee_use_time_in_minute), duration));
        } else if (duration % 60 == 0)
            powerOffTimeText.setText(overtime + String.format(resources.getString(R.string.fee_use_time_in_hour), duration / 60));
        else
            powerOffTimeText.setText(overtime + String.format(resources.getString(R.string.fee_use_time_in_hour_in_minute), duration / 60, duration % 60));
        powerOffAmountText.setText(String.format(powerPriceText.getResources()
                .getString(R.string.price_legal_tender), order.getPower_off_amount()));
        String hintText;
        // Day rentals put a zero daily price and an over-limit line before the price hint; other
        // rentals show only the power-on and power-off prices.
        if (order.getUse_time_type() == 1) {
            hintText = "￥0/天" + "\n超出部分:";
        } else {
            hintText = "";
        }
        hintText += String.format(powerPriceText.getResources().getString(R.string.contain_return_power_fee_legal_tender),
                order.getPower_on_price(), order.getPower_off_price());
        powerPriceText.setText(hintText);

        // Reuses duration and the same minute and hour split as the power-off time, with the
        // power_on_time formats.
        duration = order.getPower_on_time();
        if (duration < 60)
            powerOnTimeText.setText(overtime + (String.format(resources.getString(R.string.power_on_time_in_minute), duration)));
        else if (duration % 60 == 0)
            powerOnTimeText.setText(overtime + String.format(resources.getString(R.string.power_on_time_in_hour), duration / 60));
        else
            powerOnTimeText.setText(overtime + (String.format(resources.getString(R.string.power_on_time_in_hour_in_minute), duration / 60, duration % 60)));
        powerOnAmountText.setText(formatAmount(order.getPower_on_amount()));
        // The return-fee label text is rewritten only in this branch; the zero branch leaves it as
        // it was.
        if (order.getRemote_car_money() > 0) {
            remoteCarRow.setVisibility(View.VISIBLE);
            remoteCarFeeText.setText(formatAmount(order.getRemote_car_money()));
            returnFeeLabel.setText("还车服务费(0公里)");
        } else {
            remoteCarRow.setVisibility(View.GONE);
        }
        if (order.getNight_service_fee() > 0) {
            nightServiceRow.setVisibility(View.VISIBLE);
            nightServiceText.setText(formatAmount(order.getNight_service_fee()));
        } else {
            nightServiceRow.setVisibility(View.GONE);
        }
        // The order total is written on every call, even when it is zero.
        orderAmountText.setText(formatAmount(order.getOrder_amount()));
        if (order.getSafe_indemnify_amount() > 0) {
            // Day rentals label this fee as the over-limit part; the amount comes from the same
            // field in both cases.
            if (order.getUse_time_type() == 1) {//包日
                safeIndemnifyLabel.setText("超出车损免赔");
            } else {
                safeIndemnifyLabel.setText("车损免赔");
            }
            safeIndemnifyRow.setVisibility(View.VISIBLE);
            safeIndemnifyAmountText.setText(formatAmount(order.getSafe_indemnify_amount()));
        } else {
            safeIndemnifyRow.setVisibility(View.GONE);
        }
        // Must stay last so that bindFeeDetails can override the row visibility set above. Other
        // rentals hide the day-only rows and show the power rows, as powerOffRow above, so none
        // keeps what a day rental bound earlier left on it.
        if (order.getUse_time_type() == 1) {
            bindFeeDetails(order);
        } else {
            dayRow.setVisibility(View.GONE);
            reliefRow.setVisibility(View.GONE);
            // Unlike day rentals, these rentals show the power-on and summary power rows even when
            // their amounts are zero.
            powerOnRow.setVisibility(View.VISIBLE);
            powerRow.setVisibility(View.VISIBLE);
        }
    }
}
