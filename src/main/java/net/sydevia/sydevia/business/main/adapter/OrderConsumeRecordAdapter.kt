/*
 * Binds each HourOrderBean to an item_time_order_consume row, showing its time range, car and stop
 * descriptions, fee and 24-hour tag.
 */
package net.sydevia.sydevia.business.main.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.bean.HourOrderBean

/**
 * 订单消费记录Adapter
 */
class OrderConsumeRecordAdapter : BaseQuickAdapter<HourOrderBean, BaseViewHolder>(R.layout.item_time_order_consume) {

    override fun convert(helper: BaseViewHolder, item: HourOrderBean) {
        // The range joins start_time and end_time with a dash, so "10:00" and "12:00" give
        // "10:00—12:00". The fee gets a 元 suffix. The tag view's visibility depends on whether
        // top_24h_tag is empty.
        helper.setText(R.id.hour_record_time, item.start_time + "—" + item.end_time)
                .setText(R.id.car_desc, item.driver_desc)
                .setText(R.id.stop_desc, item.stop_desc)
                .setText(R.id.car_ride_fee, item.time_amount + "元")
                .setText(R.id.top_24h_tag, item.top_24h_tag)
                .setGone(R.id.top_24h_tag, !TextUtils.isEmpty(item.top_24h_tag))
    }
}
