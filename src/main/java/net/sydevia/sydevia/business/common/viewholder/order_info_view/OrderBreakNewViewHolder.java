/*
 * Extends the order detail holder with a penalty-payment row, wiring its views after the parent
 * constructor has already run init for the basic and money views. updateOrder runs the parent's
 * basic and amount updates first. It then fills the penalty amount from the order's first pay
 * record when that record has type 5.
 */
package net.sydevia.sydevia.business.common.viewholder.order_info_view;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.order_v3.OrderPayRecordBean;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;

public class OrderBreakNewViewHolder extends OrderDetailNewViewHolder {

    protected TextView mBreakMoneyContent;
    protected TextView mBreakMoneyTip;
    protected View mBreakMoneyPayContainer;
    protected TextView mBreakMoneyPayType;
    protected TextView mBreakMoneyPayContent;

    protected View mBreakPayTypeJourneyCardContainer;
    protected TextView mBreakPayTypeJourneyCard;
    protected TextView mBreakPayTypeJourneyCardExcept;

    public OrderBreakNewViewHolder(View view) {
        super(view);
        // This runs only after super(view) has finished init, so these fields are still null while
        // the parent constructor executes.
        initBreakMoneyView(view);
    }

    public void initBreakMoneyView(View view) {
        mBreakMoneyContent = (TextView) view.findViewById(R.id.order_money_break_content);
        mBreakMoneyTip = (TextView) view.findViewById(R.id.order_money_break_tip);
        mBreakMoneyPayContainer = view.findViewById(R.id.order_money_break_pay);
        mBreakMoneyPayType = (TextView) view.findViewById(R.id.order_money_break_pay_label);
        mBreakMoneyPayContent = (TextView) view.findViewById(R.id.order_money_break_pay_content);

        mBreakPayTypeJourneyCardContainer = view.findViewById(R.id.pay_type_journey_card_container_b);
        mBreakPayTypeJourneyCard = (TextView) view.findViewById(R.id.pay_type_journey_card_b);
        mBreakPayTypeJourneyCardExcept = (TextView) view.findViewById(R.id.pay_type_journey_card_except_b);
    }

    @Override
    public void updateOrder(OrderV3 order) {
        super.updateOrder(order);
        updateBreakAmount(order);
    }

    /**
     * Only record index 0 is checked. If the list is null or empty, or starts with a record of
     * another type, the content text is left unchanged rather than cleared.
     */
    public void updateBreakAmount(OrderV3 order) {
        if (order.getPay_record() != null && order.getPay_record().size() > 0
                && ((OrderPayRecordBean) order.getPay_record().get(0)).getRecord_type() == 5) {
            mBreakMoneyContent.setText(getCostString(((OrderPayRecordBean) order.getPay_record().get(0)).getPay_amount()));
        }
    }
}
