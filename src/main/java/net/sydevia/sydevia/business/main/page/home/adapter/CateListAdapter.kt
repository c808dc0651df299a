/*
 * Shows category names and marks the one whose name equals selectCate with c_FF9025 text, a white
 * background and a visible line. Every other row gets c_3 text on c_f8 with no line. changeIndex
 * sets the selected name and redraws all rows.
 */
package net.sydevia.sydevia.business.main.page.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean

class CateListAdapter : BaseQuickAdapter<CarTypeInfoBean, BaseViewHolder>(R.layout.item_cate_list) {
  private var selectCate = ""
  override fun convert(helper: BaseViewHolder, item: CarTypeInfoBean) {
    helper.setText(R.id.tv_name,item.cate_name)

    // Matching is by name, not position, so two items with the same cate_name would both be
    // highlighted.
    if(selectCate==item.cate_name){
      helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.c_FF9025))
        .setBackgroundColor(R.id.root,mContext.resources.getColor(R.color.white))
        .setVisible(R.id.line,true)
    }else{
      helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.c_3))
        .setVisible(R.id.line,false)
        .setBackgroundColor(R.id.root,mContext.resources.getColor(R.color.c_f8))
    }
  }

  /**
   * The whole list is refreshed, because the previously selected row must also lose its highlight.
   */
  fun changeIndex(cateName:String){
    selectCate  =cateName
    notifyDataSetChanged()
  }
}
