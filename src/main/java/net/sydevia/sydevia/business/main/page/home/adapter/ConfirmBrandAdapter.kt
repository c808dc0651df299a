/*
 * Pager adapter that inflates one item_confirm_brand page per CarType. Each page shows the car
 * image, brand and category names, the arrival time, the use address and a parameters link.
 * arriveTime and canSelectTIme are read only when a page is built. setUseTime, canSelectTime and
 * setmPosition call notifyDataSetChanged, but getItemPosition marks only the page tagged with mPos
 * for rebuilding. The time row is clickable only when a listener is set and time selection is
 * allowed.
 */
package net.sydevia.sydevia.business.main.page.home.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import java.util.ArrayList

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.data.car.bean.CarType
import net.sydevia.sydevia.business.main.common.CarHelper
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.SpannableUtil
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.ShowLayoutView

class ConfirmBrandAdapter( data: ArrayList<CarType>,private val context: Context,
                          private var useTime: Long, private var useAddress: String,
                          private var arriveTime: String) : PagerAdapter() {
  /**
   * The caller's list is held by reference, so getCount follows later changes to it.
   */
  private var dataList: ArrayList<CarType> = data
  private var listener: MOnclickListener? = null
  /**
   * mPos starts at 0, so before setmPosition is called the first page is the one rebuilt on
   * refresh.
   */
  private var mPos: Int = 0
  private var canSelectTIme = false

  fun setUseTime(time: Long, arriveTime: String) {
    this.useTime = time
    this.arriveTime = arriveTime
    notifyDataSetChanged()
  }

  fun canSelectTime(can: Boolean) {
    this.canSelectTIme = can
    notifyDataSetChanged()
  }

  override fun getCount(): Int {
    return dataList.size
  }

  fun setOnChildClickLister(lister: MOnclickListener) {
    this.listener = lister
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val type = dataList[position]
    // The page is inflated with no parent and attached by the addView call below.
    val view = LayoutInflater.from(context).inflate(R.layout.item_confirm_brand, null)
    val slvAddress = view.findViewById<ShowLayoutView>(R.id.slv_address)
    val slvTime = view.findViewById<ShowLayoutView>(R.id.slv_time)
    val ivCar = view.findViewById<ImageView>(R.id.iv_car)
    val tvCateName = view.findViewById<TextView>(R.id.tv_cate_name)
    val tvBrandName = view.findViewById<TextView>(R.id.tv_brand_name)
    tvBrandName.setText(type.car_brand)
    tvCateName.setText(type.cate_name)
    ImageUtils.showImageWithDefault(context, ivCar, type.car_image,
        R.drawable.image_car_default)
    slvTime.setRiceTextR(SpannableUtil.normal(SpannableUtil.color(Color.parseColor("#ff9025"),arriveTime)))
    // When time selection is allowed, the left label gets a size 11, #999999 hint after it.
    // Otherwise it is plain text.
    if (canSelectTIme) {
      slvTime.setRiceTextL(SpannableUtil.normal("预计送达", SpannableUtil.fontsize(11, SpannableUtil.color(Color.parseColor("#999999"), "(可修改)"))))
    } else {
      slvTime.setTextL("预计送达")
    }
    // The listener is set on new pages only. A listener registered after a page is built reaches
    // it only when that page is rebuilt.
    if (listener != null && canSelectTIme) {
      slvTime.setOnClickListener(listener)
    }
    slvAddress.setTextR(useAddress)
    // The context is cast to Activity, so this adapter must be built with an Activity context.
    CarHelper.showParameter(view.findViewById<View>(R.id.tv_params), context as Activity,
      type.car_params_url)
    container.addView(view)
    // The position tag is what getItemPosition compares with mPos.
    view.tag = position
    return view
  }

  override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
    container.removeView(any as View)
  }

  fun setmPosition(pos: Int) {
    mPos = pos
    notifyDataSetChanged()
  }

  /**
   * With mPos 2, a refresh rebuilds only the page tagged 2. Pages 1 and 3 keep the old time text
   * and listener.
   */
  override fun getItemPosition(v: Any): Int {
    return if ((v as View).tag == mPos) {
      PagerAdapter.POSITION_NONE
    } else PagerAdapter.POSITION_UNCHANGED
  }

  /**
   * Pages are matched by identity, because instantiateItem returns the page view itself.
   */
  override fun isViewFromObject(view: View, any: Any): Boolean {
    return view === any
  }
}
