/*
 * Binds car types to rows of a list in which the user picks up to three types, numbering the picks
 * in the order they were made. selectData holds the picks: changeIndex() toggles one and redraws
 * every row, initNewData() replaces the data with the first entry preselected, and convert() reads
 * selectData to choose each row's background and number. Rows also show a per-minute price, a
 * delivery-time note when one exists, and one of two styles chosen by is_show.
 */
package net.sydevia.sydevia.business.main.page.home.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.ViewHelper
import net.sydevia.sydevia.business.data.car.bean.CarType
import net.sydevia.sydevia.business.main.common.CarHelper
import net.sydevia.sydevia.fnframe.tools.DensityUtil
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.SpannableUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils

class BrandListAdapter : BaseQuickAdapter<CarType, BaseViewHolder>(R.layout.item_brand_list) {
    /**
     * Picked types in pick order, at most three; a type's position here plus one is the number
     * shown on its row.
     */
    val selectData = ArrayList<CarType>()
    protected override fun convert(helper: BaseViewHolder, item: CarType) {
        helper.setText(R.id.tv_car_name, item.car_brand)
                .setText(R.id.tv_pay, item.send_time_intro)
                .setVisible(R.id.ll_clock, !TextUtils.isEmpty(item.send_time_intro))
        // Example: picking A then B shows "1" on A and "2" on B; removing A moves B to index 0, so
        // B shows "1" after the redraw.
        if (selectData.contains(item)) {
            helper.setBackgroundRes(R.id.root, R.drawable.bg_select_2)
                    .setText(R.id.tv_index, (selectData.indexOf(item) + 1).toString() + "")
        } else {
            helper.setBackgroundRes(R.id.root, R.drawable.bg_unselect_2)
                    .setText(R.id.tv_index, "")
        }
        val tagLayout: LinearLayout = helper.getView(R.id.ll_tag)
        CarHelper.showCarTag(tagLayout, item.info)
        val distance: TextView = helper.getView(R.id.tv_distance)
        val pay: TextView = helper.getView(R.id.tv_pay)
        val carName: TextView = helper.getView(R.id.tv_car_name)
        val nexIv: ImageView = helper.getView(R.id.iv_right)
        val clock: ImageView = helper.getView(R.id.iv_clock)
        val carImg: ImageView = helper.getView(R.id.iv_car_img)
        val llClock: View = helper.getView(R.id.ll_clock)
        val root: View = helper.getView(R.id.root)
        ImageUtils.showImageWithDefault(mContext, carImg, item.car_image, R.drawable.img_default_car)

        var distanceStr: CharSequence
        // is_show == 1 gets the orange price and the c_24 name color; any other value gets grey
        // price text, the c_9 name color and the other clock and image state.
        if (item.is_show == 1) {
            ViewHelper.changeClockStatus(mContext, false, clock, nexIv, pay)
            ImageUtils.setImageGray(carImg, 1f)
            carName.setTextColor(mContext!!.resources.getColor(R.color.c_24))
            // Text is the price plus "元" and "/分钟", then a size-10 suffix that is empty when
            // isElcCar() is true.
            distanceStr = SpannableUtil.normal(SpannableUtil.color(Color.parseColor("#ff9025"), item.power_on_price.toString() + "元"), "/分钟",
                    SpannableUtil.fontsize(10, SpannableUtil.color(Color.parseColor("#505050"), if (item.isElcCar()) "" else " + 燃油费")))

        } else {
            ViewHelper.changeClockStatus(mContext, true, clock, nexIv, pay)
            ImageUtils.setImageGray(carImg, 0f)
            carName.setTextColor(mContext!!.resources.getColor(R.color.c_9))
            distanceStr = SpannableUtil.normal(SpannableUtil.color(Color.parseColor("#999999"), item.power_on_price.toString() + "元"), "/分钟",
                    SpannableUtil.fontsize(10, SpannableUtil.color(Color.parseColor("#999999"), if (item.isElcCar()) "" else " + 燃油费")))
        }
        distance.text = distanceStr
        // Negative top margins make rows overlap: -5dp for the first row, -15dp for the rest. Both
        // branches set the margin because recycled views keep their previous layout params.
        val layoutParams = root.layoutParams as RecyclerView.LayoutParams
        layoutParams.topMargin = if (helper.layoutPosition == 0) {
            DensityUtil.dip2px(mContext, -5f)
        } else {
            DensityUtil.dip2px(mContext, -15f)
        }
        root.layoutParams = layoutParams
    }

    fun changeIndex(index: Int) {
        val item = getData()[index]
        if (selectData.contains(item)) {
            selectData.remove(item)
        } else if (selectData.size == 3) {
            StringUtils.showToast("最多只能选择三种车型")
            return
        } else {
            selectData.add(item)
        }
        // A full redraw is needed because removing one pick can renumber every other picked row.
        notifyDataSetChanged()
    }

    fun initNewData(carTypeList: List<CarType>) {
        // Old picks are cleared so they don't carry over to the new list; an empty list leaves
        // nothing picked.
        selectData.clear()
        if (!carTypeList.isEmpty()) {
            selectData.add(carTypeList[0])
        }
        setNewData(carTypeList)
    }

    fun clearSelect() {
        // No redraw happens here, so rows keep showing their old selection until the adapter is
        // next refreshed.
        selectData.clear()
    }
}
