/*
 * Lists category names in item_text and colours the tapped row c_ff9025, leaving the others c_6.
 * The selection is held as a layout position, and each tap redraws all rows. getSelectData returns
 * the bean at that position, or null before any tap.
 */
package net.sydevia.sydevia.business.main.page.home.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean

class ShowCateAdapter : BaseQuickAdapter<CarTypeInfoBean, BaseViewHolder>(R.layout.item_text) {

  /**
   * -1 means nothing is selected, which getSelectData reports as null.
   */
  private var selectIndex = -1

  override fun convert(helper: BaseViewHolder, item: CarTypeInfoBean) {
    var color = R.color.c_6
    // The row's layoutPosition is compared with the stored index, so the selection is tied to a
    // position rather than to an item.
    if (helper.layoutPosition == selectIndex) {
      color = R.color.c_ff9025
    }
    helper.setText(R.id.tv_text, item.cate_name)
        .setTextColor(R.id.tv_text, mContext.resources.getColor(color))
        .setOnClickListener(R.id.tv_text,object :View.OnClickListener{
          override fun onClick(p0: View?) {
            // layoutPosition is read at tap time, so it gives the row's current position, not the
            // one it had when it was bound.
            selectIndex = helper.layoutPosition
            notifyDataSetChanged()
          }
        })
  }

  /**
   * The bean is read from mData at the stored index when this method is called.
   */
  fun getSelectData():CarTypeInfoBean?{
    if(selectIndex>=0){
      return mData[selectIndex]
    }else{
      return null
    }
  }
}
