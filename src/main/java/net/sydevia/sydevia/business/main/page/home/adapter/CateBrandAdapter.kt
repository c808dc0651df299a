/*
 * Binds CarTypeInfoBean items into item_cate_brand rows, each drawn either active or greyed out. A
 * row is active only when the item's is_show is 1 and the public canUse flag is true. Both price
 * texts are built on every bind and one is chosen, and the clock icons, image saturation and text
 * colours switch together with it. Taps on the root view go to the child-click listener.
 */
package net.sydevia.sydevia.business.main.page.home.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.ViewHelper
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.SpannableUtil

class CateBrandAdapter() : BaseQuickAdapter<CarTypeInfoBean, BaseViewHolder>(R.layout.item_cate_brand) {
  /**
   * This flag is read only during convert. Changing it has no effect on rows already on screen
   * until the adapter is refreshed.
   */
  var canUse = true
  override fun convert(helper: BaseViewHolder, item: CarTypeInfoBean) {
    helper.setText(R.id.tv_name,item.cate_name)
      .setText(R.id.tv_timer,item.send_time_intro)
      .addOnClickListener(R.id.root)
    var ivCar = helper.getView<ImageView>(R.id.iv_car)
    var ivBg = helper.getView<ImageView>(R.id.iv_bg)
    var ivClock = helper.getView<ImageView>(R.id.iv_clock)
    var ivRight = helper.getView<ImageView>(R.id.iv_right)
    var tvPriceRight = helper.getView<TextView>(R.id.tv_price_right)
    var tvTimer = helper.getView<TextView>(R.id.tv_timer)
    var tvName = helper.getView<TextView>(R.id.tv_name)
    var llClock = helper.getView<View>(R.id.ll_clock)

    // price is assigned exactly once, in whichever branch runs, and applied after the if.
    val price: CharSequence
    ImageUtils.showImageWithDefault(mContext, ivCar, item.car_image, R.drawable.img_default_car)
    // Electric cars get no suffix. Every other car gets the fuel-fee text.
    val fuelSuffix = if (item.isElcCar) {
      ""
    } else {
      " + 燃油费"
    }
    // The greyed price uses #999999 for both the amount and the suffix.
    val priceGray = SpannableUtil.normal(SpannableUtil.color(Color.parseColor("#999999"), item.power_on_price.toString() + "元"), "/分钟", SpannableUtil.fontsize(10, SpannableUtil.color(Color.parseColor("#999999"), fuelSuffix)))
    // The active price uses #ff9025 for the amount and #505050 for the suffix.
    val priceNormal = SpannableUtil.normal(SpannableUtil.color(Color.parseColor("#ff9025"), item.power_on_price.toString() + "元"), "/分钟", SpannableUtil.fontsize(10, SpannableUtil.color(Color.parseColor("#505050"), fuelSuffix)))

    // Both conditions must hold. For example, is_show 1 with canUse false still takes the greyed
    // branch.
    if (item.is_show == 1 &&canUse) {
      llClock.visibility=View.VISIBLE
      // The clock helper gets false here and true in the greyed branch.
      ViewHelper.changeClockStatus(mContext, false, ivClock, ivRight, tvTimer)
      // setImageGray gets 1F here and 0F in the greyed branch, for both the car image and the
      // background.
      ImageUtils.setImageGray(ivCar, 1F)//彩色效果
      ImageUtils.setImageGray(ivBg, 1F)//彩色效果
      tvTimer.setTextColor(mContext.resources.getColor(R.color.c_FF9025))
      tvName.setTextColor(mContext.resources.getColor(R.color.c_3))
      tvPriceRight.setTextColor(mContext.resources.getColor(R.color.c_3))
      price = priceNormal
    } else {
      // The clock row is hidden for greyed items. Setting it explicitly in both branches keeps
      // recycled rows from keeping the other state.
      llClock.visibility=View.GONE
      ViewHelper.changeClockStatus(mContext, true, ivClock, ivRight, tvTimer)
      ImageUtils.setImageGray(ivCar, 0F)//黑白
      ImageUtils.setImageGray(ivBg, 0F)//黑白
      tvTimer.setTextColor(mContext.resources.getColor(R.color.c_9))
      tvName.setTextColor(mContext.resources.getColor(R.color.c_9))
      tvPriceRight.setTextColor(mContext.resources.getColor(R.color.c_9))
      price = priceGray
    }
    tvPriceRight.text = price
  }
}
