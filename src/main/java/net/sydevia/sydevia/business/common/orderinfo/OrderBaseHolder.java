/*
 * Holds the views of an order summary layout and fills them from an OrderV3 order. The constructor
 * caches the layout's Resources and then calls initViews, the hook that subclasses override to
 * look up more views, so every lookup finishes before a subclass constructor body runs. bindOrder
 * writes the order number, car, use-type labels, start and end times and both stores; it leaves
 * moreRow and startSection untouched.
 */
package net.sydevia.sydevia.business.common.orderinfo;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class OrderBaseHolder extends ViewDelegate.ViewHolder {
    protected TextView orderNoView,
            plateView, brandView, startTimeView, endTimeView, useLocationView, startStoreView,
            returnStoreView, useTypeView;

    protected View immediateRow, appointmentRow, moreRow;

    protected Resources resources;

    protected View startSection;

    public OrderBaseHolder(View parent) {
        super(parent);
        resources = parent.getResources();
        initViews(parent);
    }

    /**
     * Fills the price_legal_tender resource with the amount; that string needs a placeholder that
     * accepts a float, otherwise String.format throws.
     */
    protected String formatAmount(float amount) {
        return String.format(resources.getString(R.string.price_legal_tender), amount);
    }

    protected void initViews(View contentView) {
        findViews(contentView);
    }

    public void findViews(View contentView) {
        orderNoView = contentView.findViewById(R.id.order_no);
        plateView = contentView.findViewById(R.id.plate);
        brandView = contentView.findViewById(R.id.brand);
        startTimeView = contentView.findViewById(R.id.start_time);
        endTimeView = contentView.findViewById(R.id.end_time);
        useLocationView = contentView.findViewById(R.id.use_location);
        startStoreView = contentView.findViewById(R.id.start_store);
        returnStoreView = contentView.findViewById(R.id.return_store);
        useTypeView = contentView.findViewById(R.id.use_type);
        startSection = contentView.findViewById(R.id.start_section);
        immediateRow = contentView.findViewById(R.id.immediate_row);
        appointmentRow = contentView.findViewById(R.id.appointment_row);
        // Both booking rows start hidden here and bindOrder never shows them; a layout missing
        // either id makes this line throw a NullPointerException.
        immediateRow.setVisibility(View.GONE);
        appointmentRow.setVisibility(View.GONE);
        moreRow = contentView.findViewById(R.id.more);
    }

    public void bindOrder(OrderV3 order) {
        orderNoView.setText(order.getOrder_no());
        plateView.setText(order.getCar_plate());
        brandView.setText(order.getCar_brand());
        // Types 0, 1 and 2 share the same location label; any other value switches to the
        // pickup-location label and reuses the self-pickup text of type 0.
        if (order.getUse_car_type() == 0) {
            useLocationView.setText("用车位置");
            useTypeView.setText("自助取车");
        } else if (order.getUse_car_type() == 1) {
            useLocationView.setText("用车位置");
            useTypeView.setText("立即用车");
        } else if (order.getUse_car_type() == 2) {
            useLocationView.setText("用车位置");
            // Within type 2, use time type 1 selects the day-rental booking text; every other
            // value, 0 included, falls to the hourly booking text.
            if (order.getUse_time_type() == 1) {
                useTypeView.setText("预约日租");
            } else {
                useTypeView.setText("预约时租");
            }
        } else {
            useLocationView.setText("取车位置");
            useTypeView.setText("自助取车");
        }
        startTimeView.setText(DateUtils.formatDate(order.getOrder_start_time(), "yyyy-MM-dd HH:mm"));
        endTimeView.setText(DateUtils.formatDate(order.getOrder_end_time(), "yyyy-MM-dd HH:mm"));
        startStoreView.setText(order.getStart_store());
        returnStoreView.setText(order.getReturn_store());
    }
}
