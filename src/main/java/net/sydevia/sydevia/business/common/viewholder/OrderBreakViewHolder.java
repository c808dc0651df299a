/*
 * Extends the order detail holder with the views of the break money section. The init override
 * binds the parent's views first and then this section's views. The updateOrder override runs the
 * parent's update first and then writes the break amount, formatted through the inherited
 * getCostString.
 */
package net.sydevia.sydevia.business.common.viewholder;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;

public class OrderBreakViewHolder extends OrderDetailViewHolder {
    protected TextView mBreakMoneyContent;
    protected TextView mBreakMoneyTip;
    protected View mBreakMoneyPayContainer;
    protected TextView mBreakMoneyPayType;
    protected TextView mBreakMoneyPayContent;

    /**
     * Container and texts for a journey-card payment line in this section. They are bound in
     * initBreakMoneyView, and this class writes no values into them.
     */
    protected View mBreakPayTypeJourneyCardContainer;
    //出行卡支付内容提示
    protected TextView mBreakPayTypeJourneyCard;
    //出行卡支付异常提示
    protected TextView mBreakPayTypeJourneyCardExcept;

    public OrderBreakViewHolder(View container) {
        super(container);
    }

    /**
     * Calling super.init first keeps the parent's view binding in place before this section's
     * views are looked up.
     */
    @Override
    protected void init(View v) {
        super.init(v);
        initBreakMoneyView(v);
    }

    public void initBreakMoneyView(View v) {
        mBreakMoneyContent = (TextView) v.findViewById(R.id.order_money_break_content);
        mBreakMoneyTip = (TextView) v.findViewById(R.id.order_money_break_tip);
        mBreakMoneyPayContainer = v.findViewById(R.id.order_money_break_pay);
        mBreakMoneyPayType = (TextView) v.findViewById(R.id.order_money_break_pay_label);
        mBreakMoneyPayContent = (TextView) v.findViewById(R.id.order_money_break_pay_content);

        mBreakPayTypeJourneyCardContainer = v.findViewById(R.id.pay_type_journey_card_container_b);
        mBreakPayTypeJourneyCard = (TextView) v.findViewById(R.id.pay_type_journey_card_b);
        mBreakPayTypeJourneyCardExcept = (TextView) v.findViewById(R.id.pay_type_journey_card_except_b);
    }

    @Override
    public void updateOrder(OrderDetail detail) {
        super.updateOrder(detail);
        updateBreakAmount(detail);

    }

    public void updateBreakAmount(OrderDetail detail) {
        // detail and its send info must be non-null. The order money is formatted through the
        // order_cost string resource.
        mBreakMoneyContent.setText(getCostString(detail.getSend_info().getOrder_money()));
    }
}
