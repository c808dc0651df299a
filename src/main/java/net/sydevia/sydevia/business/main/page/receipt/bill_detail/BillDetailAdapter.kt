/*
 * Binds each BillBean to one item_ride_detail row, showing its info as the project, its company as
 * the title, and its money as a highlighted formatted amount.
 */
package net.sydevia.sydevia.business.main.page.receipt.bill_detail

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.bean.BillBean
import net.sydevia.sydevia.fnframe.tools.SpannableUtils
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils

class BillDetailAdapter(list: List<BillBean>) : BaseQuickAdapter<BillBean, BaseViewHolder>(R.layout.item_ride_detail, list) {

    override fun convert(helper: BaseViewHolder, item: BillBean) {
        // The formatted amount is coloured orange and followed by the uncoloured unit 元, so only
        // the number stands out.
        val textContent = SpannableUtils.plain(
                SpannableUtils.foregroundColor(Color.parseColor("#ff9025"), StringFormatUtils.formatNumber(item.money)), "元")
        helper.setText(R.id.tv_project, item.info)
        helper.setText(R.id.tv_title, item.company)
        helper.setText(R.id.tv_money, textContent)
    }
}
