/*
 * Binds each OrderDetail.CarInfo into an item_car row. Each row shows the plate, address,
 * remaining range, a limit tip coloured by drive_limit, tag rows, images, the brand and category
 * text, and a per-minute price. The constructor's page serves both the helper calls and
 * navigation, and specialTop turns on a category header on the first row. init sets showMore and
 * selectCate, which convert reads when each row is bound. Footer, category and iv_double_in taps
 * go to the adapter's child-click listener. Tapping the info area puts the car as JSON into the
 * page's arguments and opens the confirm-order page.
 */
package net.sydevia.sydevia.business.main.page.home.adapter

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.data.order_v2.OrderDetail
import net.sydevia.sydevia.business.main.common.CarHelper
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.NumberUtil
import net.sydevia.sydevia.fnframe.tools.SpannableUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.widget.MOnclickListener

class CarItemAdapter(private var page: BasePage<*, *>, private var specialTop: Boolean) : BaseQuickAdapter<OrderDetail.CarInfo, BaseViewHolder>(R.layout.item_car) {
    /**
     * Defaults to true, so unless init says otherwise the last row shows the ll_show_more footer.
     */
    private var showMore = true
    /**
     * Stays empty until init is called, and the header label then falls back to the fixed text in
     * convert.
     */
    private var selectCate = ""

    /**
     * No notifyDataSetChanged is called here, so rows already bound keep their old footer and
     * header until they are bound again.
     */
    fun init(showMore: Boolean, selectCate: String){
        this.showMore = showMore
        this.selectCate = selectCate
    }

    override fun convert(helper: BaseViewHolder, carInfo: OrderDetail.CarInfo) {
        carInfo.let {
            // layoutPosition is checked against 0 for the header and mData.size - 1 for the
            // footer. With 4 cars and no header views, the footer goes on position 3.
            val position = helper.layoutPosition
            // the first item shows the selected category header
            if (specialTop && position == 0) {
                // setGone(id, true) shows the view, so the divider appears only on row 0 when
                // specialTop is set. An empty selectCate shows the fixed label instead.
                helper.setGone(R.id.v_divider, true).setText(R.id.tv_car_cate, if (TextUtils.isEmpty(selectCate)) "全部车型" else selectCate)
            } else {
                // The divider is hidden explicitly on every other row because holders are recycled
                // and may still carry the visible state from row 0.
                helper.setGone(R.id.v_divider, false)
            }
            // The footer shows only when showMore is true and this is the last row. The footer and
            // category label are registered as child clicks, not handled here.
            helper.setGone(R.id.ll_show_more, showMore && position == mData.size - 1).addOnClickListener(R.id.ll_show_more).addOnClickListener(R.id.tv_car_cate)
            // The miles row and address row are shown on every row. remile is formatted by
            // NumberUtil.changeNumDot with "0" as its second argument before the km unit is
            // appended.
            helper.setText(R.id.tv_plate_select, carInfo.car_plate)
                    .setVisible(R.id.ll_miles, true)
                    .addOnClickListener(R.id.iv_double_in)
                    .setText(R.id.tv_limit_tip, carInfo.drive_limit_tip)
                    .setGone(R.id.ll_show_address, true)
                    .setText(R.id.tv_address, carInfo.address)
                    .setText(R.id.tv_miles,  "约" + NumberUtil.changeNumDot(carInfo.remile,"0") +"km")
            val tv = helper.getView<TextView>(R.id.tv_limit_tip)
            // drive_limit equal to 1 gives c_F42B2B. Any other value, 0 included, gives c_FF9025.
            if (carInfo.drive_limit != 1) {
                tv.setTextColor(mContext.getResources().getColor(R.color.c_FF9025))
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.c_F42B2B))
            }
            val llInfo = helper.getView<LinearLayout>(R.id.ll_tag)
            // The two tag rows are filled by CarHelper, from info and from is_car_clear_arr.
            CarHelper.showCarTag(llInfo, carInfo.info)

            val llInfoNew = helper.getView<LinearLayout>(R.id.ll_tag_new)
            CarHelper.showCarTagNew(llInfoNew, carInfo.is_car_clear_arr)

            val ivEnergy = helper.getView<ImageView>(R.id.iv_car_energy)
            ivEnergy.setImageResource(carInfo.enduranceIcon)//设置图标
            val iv2 = helper.getView<ImageView>(R.id.iv_take_car)
            ImageUtils.checkNetTakeCar(iv2)
            val tv_cate_brand = helper.getView<TextView>(R.id.tv_cate_brand)
            // The brand is bold. The category follows it in parentheses at size 11 in #242424.
            val cateBrand = SpannableUtil.normal(SpannableUtil.bold(carInfo.car_brand), SpannableUtil.fontsize(11, SpannableUtil.color(Color.parseColor("#242424"), "(" + carInfo.brand_cate + ")")))
            tv_cate_brand.setText(cateBrand)

            // fuelSuffix is empty for electric cars and the fixed fuel-fee text for all others.
            val fuelSuffix: String
            val isElc = carInfo.isElcCar
            fuelSuffix = if (isElc) {
                ""
            } else {
                " + 燃油费"
            }
            // The amount is coloured #FF9025 and the suffix is size 10 in #505050. For
            // power_on_price 0.5 the text is "0.5元/分钟" followed by the suffix.
            val price = SpannableUtil.normal(SpannableUtil.color(Color.parseColor("#FF9025"), carInfo.power_on_price.toString() + "元"), "/分钟", SpannableUtil.fontsize(10, SpannableUtil.color(Color.parseColor("#505050"), fuelSuffix)))
            helper.setText(R.id.tv_car_price, price)
            ImageUtils.showImage(mContext, helper.getView<ImageView>(R.id.iv_car_img), carInfo.car_image)
            val ivLimit: ImageView = helper.getView(R.id.iv_limit)
            val rlLimit: View = helper.getView(R.id.ll_show_limit)
            // drive_limit drives both limit helpers: one for the ll_show_limit block and one for
            // the top icon.
            ImageUtils.showLimitImage2(this.page, carInfo.drive_limit, rlLimit, ivLimit)
            ImageUtils.showLimitImage(this.page, carInfo.drive_limit, helper.getView(R.id.iv_limit_top))
            ImageUtils.showActivityText(page.context, carInfo.active, carInfo.brand_cate, helper.getView(R.id.tv_activity), helper.getView(R.id.ll_show_activity))
            helper.setText(R.id.tv_distance, "距我" +StringUtils.transformMaxDistance(carInfo.distanceToMe))
            // A tap on the address block hands the whole car to CarHelper, using page.myActivity.
            helper.setOnClickListener(R.id.ll_show_address, object : MOnclickListener() {
                override fun doClick(v: View) {
                    CarHelper.showCarLocationDetail(page.myActivity, carInfo)
                }
            }).setOnClickListener(R.id.ll_car_info, object : MOnclickListener() {
                override fun doClick(v: View) {
                    // A Bundle is created when the page has none, so the !! reads below cannot
                    // throw.
                    if (page.arguments == null) {
                        page.arguments = Bundle()
                    }
                    // These entries go into the page's own arguments, so they stay there after
                    // navigation. The empty "brandData" overwrites any value an earlier tap left
                    // in the same bundle.
                    page.arguments!!.putString("carData", Gson().toJson(carInfo))
                    page.arguments!!.putString("brandData", "")
                    PageSwitchHelper.goConfirmOrderPage(page, page.arguments)
                }
            })
        }
    }
}
