/*
 * Binds the order-summary views of a layout and fills them from an OrderDetail. The constructor
 * caches Resources and then calls init. Subclasses override init to bind extra views and
 * updateOrder to fill them, each calling super first. getCostString formats a money value through
 * the order_cost string resource.
 */
package net.sydevia.sydevia.business.common.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;

public class OrderInfoViewHolder extends IView.ViewHolder {
    /**
     * Taken from the container in the constructor before init runs, so init overrides and
     * getCostString can use it.
     */
    protected Resources mResources;


    protected TextView mOrderIdView;
    protected TextView mCarNumView;
    protected TextView mCarBrandView;
    protected TextView mTakeCarAddressLabel;
    protected TextView mTakeCarAddress;
    protected TextView mBackCarAddress;
    protected TextView mStartOrderTime;
    protected TextView mEndOrderTime;
    protected TextView mModeText;

    protected View mBackAddressContainer;
    protected View mTakeAddressContainer;
    protected View mUseTimeContainer;
    protected View mModeContainer;


    public OrderInfoViewHolder(View container) {
        super(container);
        mResources = container.getResources();
        // init runs inside the constructor, before subclass field initializers. Fields that a
        // subclass assigns in its init override must therefore have no initializer, or the
        // initializer would overwrite the bound view.
        init(container);
    }

    protected void init(View v) {
        initInfo(v);
    }

    public void initInfo(View v) {
        mOrderIdView = (TextView) v.findViewById(R.id.order_id);
        mCarNumView = (TextView) v.findViewById(R.id.car_num);
        mCarBrandView = (TextView) v.findViewById(R.id.car_brand);
        mStartOrderTime = (TextView) v.findViewById(R.id.order_create_time);
        mEndOrderTime = (TextView) v.findViewById(R.id.order_end_time);
        mTakeCarAddressLabel = (TextView) v.findViewById(R.id.order_begin_station_label);
        mTakeCarAddress = (TextView) v.findViewById(R.id.order_begin_station);
        mBackCarAddress = (TextView) v.findViewById(R.id.order_end_station);
        mModeText = (TextView) v.findViewById(R.id.order_mode_content);
        mUseTimeContainer = v.findViewById(R.id.order_use_time_layout);
        mTakeAddressContainer = v.findViewById(R.id.order_begin_station_layout);
        mBackAddressContainer = v.findViewById(R.id.order_end_station_layout);
        mModeContainer = v.findViewById(R.id.order_mode);
    }

    public void updateOrder(OrderDetail detail) {
        updateInfo(detail);
    }

    public void updateInfo(OrderDetail detail) {
        mOrderIdView.setText(String.valueOf(detail.getOrder_info().getOrder_no()));
        mCarNumView.setText(detail.getOrder_info().getCar_plate());
        mCarBrandView.setText(detail.getOrder_info().getCar_brand());
        // Only the mode text depends on the pickup type: 0 shows self pickup, and any other value
        // shows delivery. The location label gets the same text in both branches.
        if (detail.getOrder_info().getGet_car_type() == 0) {
            mTakeCarAddressLabel.setText("用车位置");
            mModeText.setText("自取");
        } else {
            mTakeCarAddressLabel.setText("用车位置");
            mModeText.setText("送车");
        }
        // Start and end times arrive as strings and are parsed with Long.parseLong. A null or
        // non-numeric value throws, so the remaining fields in updateInfo are left unset.
        mStartOrderTime.setText(TimeUtil.timeFormat(Long.parseLong(detail.getOrder_info().getOrder_start_time()), TimeUtil.yyyy_MM_dd_HH_mm));
        mEndOrderTime.setText(TimeUtil.timeFormat(Long.parseLong(detail.getOrder_info().getOrder_end_time()), TimeUtil.yyyy_MM_dd_HH_mm));
        mTakeCarAddress.setText(detail.getOrder_info().getStart_store());
        mBackCarAddress.setText(detail.getOrder_info().getReturn_store());
    }

    protected String getCostString(float cost) {
        // The order_cost string must contain a specifier that accepts a float, for example %.2f;
        // otherwise String.format throws. The default locale decides the decimal separator.
        return String.format(mResources.getString(R.string.order_cost), cost);
    }
}
