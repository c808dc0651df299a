/*
 * Binds hour package rows in a list where one row is selected, tracked by its layout position.
 * changeSelect moves that position and redraws every row, so the old row loses its mark and the
 * new one gains it.
 */
package net.sydevia.sydevia.business.main.page.home.confirm

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.bean.HourMealBean

class HourMealAdapter : BaseQuickAdapter<HourMealBean, BaseViewHolder>(R.layout.item_hour_meal) {
    /**
     * Layout position of the selected row. It starts at 0, so the first row is selected until
     * changeSelect is called.
     */
    private var index: Int = 0

    override fun convert(helper: BaseViewHolder, item: HourMealBean) {
        val isSelect = helper.layoutPosition == index
        helper.setGone(R.id.tv_price, isSelect)
                .setGone(R.id.tv_discount, !TextUtils.isEmpty(item.package_tag))
                .setText(R.id.tv_meal, item.package_name)
                .setText(R.id.tv_price, item.package_content)
                .setText(R.id.tv_length, item.package_price)
                .setText(R.id.tv_discount, item.package_tag)
        val container: View = helper.getView<View>(R.id.cl_root)
        container.isSelected = isSelect
    }

    fun changeSelect(select: Int) {
        index = select
        notifyDataSetChanged()
    }


}
