/*
 * Fills each self-pay row with the plate, the amount with a 元 suffix and the creation time shown
 * as yyyy_MM_dd_HH_mm, then labels the pay button with the amount.
 */
package net.sydevia.sydevia.business.usercenter.paymoney

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.selfpay.bean.SelfPayInfo
import net.sydevia.sydevia.fnframe.tools.SpannableUtil
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.widget.ShowLayoutView

class PayMoneyAdapter() : BaseQuickAdapter<SelfPayInfo, BaseViewHolder>(R.layout.item_self_pay) {
    override fun convert(helper: BaseViewHolder, item: SelfPayInfo) {
        helper.getView<ShowLayoutView>(R.id.slv_plate).setTextR(item.car_plate)
        helper.getView<ShowLayoutView>(R.id.slv_money).setTextR(item.money+"元")
        helper.getView<ShowLayoutView>(R.id.slv_time).setTextR(TimeUtil.timeFormat(item.create_time,TimeUtil.yyyy_MM_dd_HH_mm))
        // The amount is appended at font size 18 after the plain prefix, so an item with money
        // "25" shows "应支付 ¥25" with "25" enlarged.
        val spannable = SpannableUtil.normal("应支付 ¥", SpannableUtil.fontsize(18, item.money))
        // Registers tv_pay as a child click target, so taps go to the adapter's item-child click
        // listener instead of being handled here.
        helper.addOnClickListener(R.id.tv_pay).setText(R.id.tv_pay,spannable)

    }
}
