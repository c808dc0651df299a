/*
 * Adapter for the whole-day price list that binds each PriceBean's title, discounted price with a
 * 元 suffix and discount into a row, and tracks at most one selected row by position, where -1
 * means nothing is selected.
 */
package net.sydevia.sydevia.fnframe.widget.whole_day

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.bean.PriceBean

class WholeDayAdapter : BaseQuickAdapter<PriceBean, BaseViewHolder>(R.layout.item_whole_day) {
    private var selectPos = -1

    override fun convert(helper: BaseViewHolder, item: PriceBean) {
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_amount, item.discount_price.toString() + "元")
                .setText(R.id.tv_discount, item.discount.toString())
        val view = helper.getView<View>(R.id.v_root)
        // Both branches set the flag because rows are recycled, so a reused view must drop any
        // earlier selected state.
        if (helper.layoutPosition == selectPos) {
            view.isSelected = true
        } else {
            view.isSelected = false
        }
    }

    fun changeSelect(pos: Int) {
        selectPos = pos
        notifyDataSetChanged()
    }

    fun getSelectData(): PriceBean? {
        if (selectPos < 0) {
            return null
        }
        return data[selectPos]
    }
}
