/*
 * Lists the account-cancellation conditions, one row per CancelTypeBean with its content text. A
 * status icon is shown once a check result with the same type arrives through updateType: a
 * selected icon for status true and an unselected one otherwise.
 */
package net.sydevia.sydevia.business.usercenter.setting.cancel

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.bean.CancelTypeBean
import net.sydevia.sydevia.business.data.bean.CancelTypeResultBean

class CancelAccountAdapter : BaseQuickAdapter<CancelTypeBean, BaseViewHolder>(R.layout.item_cancel_account) {

    /**
     * Results are only appended, and each append redraws every row.
     */
    private val typeList = ArrayList<CancelTypeResultBean>()
    override fun convert(helper: BaseViewHolder, item: CancelTypeBean) {
        helper.setText(R.id.tv_content, item.content)
        val iv = helper.getView<ImageView>(R.id.iv_status)
        // Every stored result is compared with the row, so if two results share a type, the later
        // one sets the icon last.
        for (bean in typeList) {
            if (bean.type == item.type) {
                iv.visibility = View.VISIBLE
                iv.setImageResource(if (bean.status) R.drawable.icon_select_2 else R.drawable.icon_unselect_2)
            }
        }
    }

    fun updateType(bean: CancelTypeResultBean) {
        typeList.add(bean)
        notifyDataSetChanged()
    }
}
