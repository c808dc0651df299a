/*
 * Base holder for the order detail header. The constructor stores the root view's resources and
 * then calls bindBaseViews. bindHeaderViews looks up the order number, car, time and store views,
 * and bindOrderInfo fills them from an OrderDetail's order info, so bindHeaderViews has to run
 * first. formatMoney, shared with the subclasses, fills the order_price string resource with one
 * float.
 */
package net.sydevia.sydevia.business.common.orderdetail;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class OrderInfoHolder extends ViewDelegate.ViewHolder {
    protected View carPlateLayout;
    protected View carBrandLayout;
    protected View startStoreLayout;
    protected View returnStoreLayout;

    protected TextView orderNoText;
    protected TextView carPlateText;
    protected TextView carBrandText;
    protected TextView startTimeText;
    protected TextView endTimeText;
    protected TextView useCarPositionLabel;
    protected TextView startStoreText;
    protected TextView returnStoreText;
    protected TextView getCarTypeLabel;

    /**
     * Taken from the root view in the constructor and used by formatMoney and by the subclasses'
     * string lookups; it is set before bindBaseViews runs.
     */
    protected Resources resources;

    public OrderInfoHolder(View view) {
        super(view);
        resources = view.getResources();
        bindBaseViews(view);
    }

    /**
     * Fills the order_price resource with one float, so that format string must take a single
     * floating-point argument.
     */
    protected String formatMoney(float money) {
        return String.format(resources.getString(R.string.order_price), money);
    }

    public void bindHeaderViews(View view) {
        orderNoText = view.findViewById(R.id.order_no);
        carPlateText = view.findViewById(R.id.carPlateNumber);
        carBrandText = view.findViewById(R.id.modelType);
        startTimeText = view.findViewById(R.id.get_time);
        endTimeText = view.findViewById(R.id.return_time);
        useCarPositionLabel = view.findViewById(R.id.get_car_store_label);
        startStoreText = view.findViewById(R.id.get_car_store);
        returnStoreText = view.findViewById(R.id.return_store);
        getCarTypeLabel = view.findViewById(R.id.get_car_type_label);

        carPlateLayout = view.findViewById(R.id.car_plate_layout);
        carBrandLayout = view.findViewById(R.id.brand_layout);
        startStoreLayout = view.findViewById(R.id.get_car_layout);
        returnStoreLayout = view.findViewById(R.id.return_layout);
    }

    /**
     * bindHeaderViews must have run first, and getOrder_info() must be non-null.
     */
    public void bindOrderInfo(OrderDetail orderDetail) {
        orderNoText.setText(String.valueOf(orderDetail.getOrder_info().getOrder_no()));
        carPlateText.setText(orderDetail.getOrder_info().getCar_plate());
        carBrandText.setText(orderDetail.getOrder_info().getCar_brand());
        // get_car_type 0 labels the order 自取 and any other value labels it 送车; the position label
        // is 用车位置 in both cases.
        if (orderDetail.getOrder_info().getGet_car_type() == 0) {
            useCarPositionLabel.setText("用车位置");
            getCarTypeLabel.setText("自取");
        } else {
            useCarPositionLabel.setText("用车位置");
            getCarTypeLabel.setText("送车");
        }
        // Start and end times arrive as strings and are parsed with Long.parseLong, so a null or
        // non-numeric value throws NumberFormatException before any time text is set. The parsed
        // number is then formatted with DATE_FORMAT_YMDHM.
        startTimeText.setText(DateUtils.formatDate(Long.parseLong(orderDetail.getOrder_info().getOrder_start_time())
                , DateUtils.DATE_FORMAT_YMDHM));
        endTimeText.setText(DateUtils.formatDate(Long.parseLong(orderDetail.getOrder_info().getOrder_end_time())
                , DateUtils.DATE_FORMAT_YMDHM));
        startStoreText.setText(orderDetail.getOrder_info().getStart_store());
        returnStoreText.setText(orderDetail.getOrder_info().getReturn_store());
    }

    protected void bindBaseViews(View view) {
        // Called from the constructor; always throws a NullPointerException
        throw null;
    }
}
