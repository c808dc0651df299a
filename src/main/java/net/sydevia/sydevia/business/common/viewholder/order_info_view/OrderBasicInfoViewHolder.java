/*
 * Binds one order's basic fields (number, plate, brand, start and end times, pickup and return
 * stores, mode text) to views in an order detail layout. The constructor caches the view's
 * Resources and then calls the overridable init, so subclasses look up their own views during
 * construction. updateOrder is the matching overridable entry point that subclasses extend to fill
 * more rows. updateInfo picks the pickup label and mode text from the order's use_car_type and
 * use_time_type codes, and getCostString is the money formatter the subclasses reuse for their
 * amount rows.
 */
package net.sydevia.sydevia.business.common.viewholder.order_info_view;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order.order_v3.OrderV3;
import net.sydevia.sydevia.fnframe.pagestack.IView;
import net.sydevia.sydevia.fnframe.tools.TimeUtil;

public class OrderBasicInfoViewHolder extends IView.ViewHolder {
    protected TextView mOrderIdView;
    protected TextView mCarNumView;
    protected TextView mCarBrandView;
    protected TextView mStartOrderTime;
    protected TextView mEndOrderTime;
    protected TextView mTakeCarAddressLabel;
    protected TextView mTakeCarAddress;
    protected TextView mBackCarAddress;
    protected TextView mModeText;
    protected Resources mResources;

    protected View mUseTimeContainer;
    protected View mTakeAddressContainer;
    protected View mBackAddressContainer;
    protected View mModeContainer;

    public OrderBasicInfoViewHolder(View view) {
        super(view);
        // This must come before init, because subclass overrides of init and the update methods,
        // and getCostString, all read mResources.
        mResources = view.getResources();
        init(view);
    }

    protected void init(View view) {
        initInfo(view);
    }

    public void initInfo(View view) {
        mOrderIdView = (TextView) view.findViewById(R.id.order_id);
        mCarNumView = (TextView) view.findViewById(R.id.car_num);
        mCarBrandView = (TextView) view.findViewById(R.id.car_brand);
        mStartOrderTime = view.findViewById(R.id.order_create_time);
        mEndOrderTime = view.findViewById(R.id.order_end_time);
        mTakeCarAddressLabel = view.findViewById(R.id.order_begin_station_label);
        mTakeCarAddress = view.findViewById(R.id.order_begin_station);
        mBackCarAddress = view.findViewById(R.id.order_end_station);
        mModeText = view.findViewById(R.id.order_mode_content);
        mUseTimeContainer = view.findViewById(R.id.order_use_time_layout);
        mTakeAddressContainer = view.findViewById(R.id.order_begin_station_layout);
        mBackAddressContainer = view.findViewById(R.id.order_end_station_layout);
        // Both address rows start hidden; updateInfo only fills their text and never changes this
        // visibility.
        mTakeAddressContainer.setVisibility(View.GONE);
        mBackAddressContainer.setVisibility(View.GONE);
        mModeContainer = view.findViewById(R.id.order_mode);
    }

    public void updateOrder(OrderV3 order) {
        updateInfo(order);
    }

    public void updateInfo(OrderV3 order) {
        mOrderIdView.setText(order.getOrder_no());
        mCarNumView.setText(order.getCar_plate());
        mCarBrandView.setText(order.getCar_brand());
        // Codes 0, 1 and 2 share one pickup label and differ only in mode text. Any other code,
        // such as 3 or -1, gets the other label and the same mode text as code 0.
        if (order.getUse_car_type() == 0) {
            mTakeCarAddressLabel.setText("用车位置");
            mModeText.setText("自助取车");
        } else if (order.getUse_car_type() == 1) {
            mTakeCarAddressLabel.setText("用车位置");
            mModeText.setText("立即用车");
        } else if (order.getUse_car_type() == 2) {
            mTakeCarAddressLabel.setText("用车位置");
            // Within code 2, use_time_type 1 selects the daily text, and every other value falls
            // to the hourly one.
            if (order.getUse_time_type() == 1) {
                mModeText.setText("预约日租");
            } else {
                mModeText.setText("预约时租");
            }
        } else {
            mTakeCarAddressLabel.setText("取车位置");
            mModeText.setText("自助取车");
        }
        mStartOrderTime.setText(TimeUtil.timeFormat(order.getOrder_start_time(), "yyyy-MM-dd HH:mm"));
        mEndOrderTime.setText(TimeUtil.timeFormat(order.getOrder_end_time(), "yyyy-MM-dd HH:mm"));
        mTakeCarAddress.setText(order.getStart_store());
        mBackCarAddress.setText(order.getReturn_store());
    }


    /**
     * Fills the order_cost string resource through String.format, so that resource must hold
     * exactly one placeholder that accepts a float.
     */
    protected String getCostString(float cost) {
        return String.format(mResources.getString(R.string.order_cost), cost);
    }
}
