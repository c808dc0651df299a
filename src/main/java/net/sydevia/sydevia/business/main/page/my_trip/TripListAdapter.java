/*
 * Binds one trip row per OrderInfo: vehicle label, use place, car type name, status text,
 * formatted show time and, for ended orders, the return store.
 */
package net.sydevia.sydevia.business.main.page.my_trip;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.order_v2.OrderDetail;
import net.sydevia.sydevia.fnframe.tools.DateUtils;
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils;
import net.sydevia.sydevia.business.data.common.NetContract;

public class TripListAdapter extends BaseQuickAdapter<OrderDetail.OrderInfo, BaseViewHolder> {


    public TripListAdapter(@Nullable List<OrderDetail.OrderInfo> data) {
        super(R.layout.item_trip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetail.OrderInfo item) {
        // Falls back to brand_cate when car_plate is null or empty.
        helper.setText(R.id.text_car_plate, TextUtils.isEmpty(item.getCar_plate()) ? item.getBrand_cate() : item.getCar_plate());
        helper.setText(R.id.text_order_no, item.getUse_place());
        helper.setText(R.id.text_car_brand, StringFormatUtils.getUseCarTypeName(item.getUse_car_type()));
        // The " >" marks rows that MyTripPage's item click opens, using the same test. Example: an
        // ORDER_STATUS_CANCLE order with weiyuejin 0 shows plain status text.
        if (item.getOrder_status() == NetContract.OrderState.ORDER_STATUS_END || (item.getOrder_status() == NetContract.OrderState.ORDER_STATUS_CANCLE && item.getWeiyuejin() > 0)) {// 可查看详情的订单显示箭头
            helper.setText(R.id.text_order_status, StringFormatUtils.getOrderStatusText(item.getOrder_status()) + " >");
        } else {
            helper.setText(R.id.text_order_status, StringFormatUtils.getOrderStatusText(item.getOrder_status()));
        }
        TextView textView = helper.getView(R.id.text_order_time);
        textView.setText(DateUtils.formatDate(item.getShow_time(), DateUtils.DATE_FORMAT_YMDHM));

        // The return store row appears only for ended orders with a non-empty return_store.
        if (item.getOrder_status() == NetContract.OrderState.ORDER_STATUS_END && !TextUtils.isEmpty(item.getReturn_store())) {
            helper.setText(R.id.text_return_point, item.getReturn_store());
            helper.setGone(R.id.text_return_point, true);
        } else {
            // Rows are recycled, so this branch must hide the view; otherwise a row that last
            // showed a return store would keep it.
            helper.setGone(R.id.text_return_point, false);
        }
    }


}
