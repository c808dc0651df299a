/*
 * Adds the order amount, date, status, remark and discount views on top of the fee holder.
 * bindViews looks these views up under a given root. bindAmount then writes the send-info order
 * money into the second amount text through the inherited formatMoney, so bindViews has to run
 * first.
 */
package net.sydevia.sydevia.business.common.orderdetail;

import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;

public class OrderAmountHolder extends OrderFeeHolder {
    protected TextView orderAmountText2;
    protected TextView orderDateText;
    protected View orderDateLayout;

    protected TextView orderStatusText;
    protected View orderRemarkLayout;
    protected TextView orderRemarkText;
    protected TextView orderDiscountText;
    protected TextView orderStatusLabelText;

    public OrderAmountHolder(View view) {
        super(view);
    }


    public void bindViews(View view) {
        orderAmountText2 = view.findViewById(R.id.order_amount_2);
        orderDateText = view.findViewById(R.id.order_date);
        orderDateLayout = view.findViewById(R.id.order_date_layout);

        orderStatusText = view.findViewById(R.id.order_status);
        orderStatusLabelText = view.findViewById(R.id.order_status_label);
        orderRemarkLayout = view.findViewById(R.id.order_remark_layout);
        orderRemarkText = view.findViewById(R.id.order_remark);
        orderDiscountText = view.findViewById(R.id.order_discount);
    }

    public void bindAmount(OrderDetail orderDetail) {
        // getSend_info() is dereferenced directly, so an OrderDetail without send info stops here
        // before any text is set.
        orderAmountText2.setText(formatMoney(orderDetail.getSend_info().getOrder_money()));
    }

}
