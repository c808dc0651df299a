/*
 * Shows one reserved order on a map, with its details in a bottom sheet that can be dragged up.
 * onCreated builds the map frame and a MapControlCenter from the frame's MapManager and the shared
 * location manager, then passes the "order_id" argument to the presenter. ViewHolder.updateUI
 * fills the sheet from a PreOrderBean, draws the destination marker and walk route, and stores the
 * pay id that the pay button later hands to the presenter. The resume, pause, low-memory and
 * destroy hooks pass on to the map frame and location picker only when the frame was found.
 * onDestroy also clears the user's stored pay id.
 */
package net.sydevia.sydevia.business.main.page.order.lookPreOrder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.greenrobot.event.EventBus

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.MapControlCenter
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.helper.ProblemListHelper
import net.sydevia.sydevia.business.common.map.MapControlCenterImpl
import net.sydevia.sydevia.business.common.map.MapHelper
import net.sydevia.sydevia.business.common.map.infowindow.UseCarTipsAdapter
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.bean.PreOrderBean
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.common.BaseMapPage
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout
import net.sydevia.sydevia.fnframe.map.MapManager
import net.sydevia.sydevia.fnframe.map.impl.LocationManagerImpl
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.DensityUtil
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.SpannableUtil
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.CommonUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.ShowLayoutView
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

/**
 * Page whose map fields are set up in onCreated and then read by the lifecycle hooks and by the
 * inner ViewHolder.
 */
class LookPreOrderPage : BaseMapPage<LookPreOrderPre, LookPreOrderPage.ViewHolder>() {
    /**
     * Stays null until onCreated runs, or if the layout has no fn_map view; each map call below
     * checks it first.
     */
    var mFnMapFrameLayout: FNMapFrameLayout? = null
    var mMapControlCenter: MapControlCenter? = null
    var mapManager: MapManager? = null
    private var useLatlng: LatLng? = null
    /**
     * Stays -1 until updateUI gets a positive pay_id, so a pay click before that, or for an order
     * without one, passes -1 to goPay.
     */
    private var payID = -1

    /**
     * The right button opens the problem list with a fixed category and id, not with data from
     * this order.
     */
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "预约订单")
        titleBar.initRightImageButton(R.drawable.icon_service_2, object : MOnclickListener() {
            override fun doClick(v: View) {
                ProblemListHelper.getProblemByCate(mContext, 5, "2890682")
            }
        })
    }

    override fun newPresenter(): LookPreOrderPre {
        return LookPreOrderPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    /**
     * Setup runs only on first creation; when the page is returned to (isBack), the existing map
     * and control center are kept.
     */
    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            mFnMapFrameLayout = view!!.findViewById<net.sydevia.sydevia.fnframe.map.FNMapFrameLayout>(R.id.fn_map)
            if (mFnMapFrameLayout != null) {
                mFnMapFrameLayout!!.onCreate(savedInstanceState)
            }
            mapManager = if (mFnMapFrameLayout != null) mFnMapFrameLayout!!.mapManager else null
            val locationManager = LocationManagerImpl.getInstance()
            mMapControlCenter = MapControlCenterImpl(mapManager, locationManager)
            val mapPainterManager = mMapControlCenter!!.mapPainterManager
            // The info window adapter is set before updateUI draws the marker, so the marker's
            // title and info window go through UseCarTipsAdapter.
            mapPainterManager.mapManager.setInfoWindowAdapter(UseCarTipsAdapter(context) as AMap.InfoWindowAdapter)
            if (arguments != null) {

                // Bundle.getInt returns 0 when the key is missing, so id is never null here and a
                // missing order id reaches init as 0.
                val id = if (arguments != null) arguments!!.getInt("order_id") else null
                presenter.init(id!!)
            }
        }
    }

    /**
     * Each branch returns false after dispatching; any other view id is ignored.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_look_role -> {
                // The web page gets the text now shown in tv_cate, which updateUI sets to the
                // brand category, plus the current time as a string.
                PageSwitchHelper.goTopBarWeb(activity, NetContract.WEB_VALUATION_RLUES, (this.view!!.findViewById<View>(R.id.tv_cate) as TextView).text.toString(), "", "",
                    System.currentTimeMillis().toString(), 0, "", "")
            }
            R.id.tv_get_start_place -> {
                // Asks the presenter for times starting from now.
                presenter.loadTime(0, System.currentTimeMillis())
            }
            R.id.iv_location -> {
                CommonUtils.clickLocation(this, mMapControlCenter)
            }
            R.id.tv_pay -> {
                presenter.goPay(payID)
            }
            R.id.ll_cancel -> {
                presenter.cancelOrder()
            }
        }
        return false
    }

    /**
     * The location picker is started only together with the map frame, so without fn_map no
     * location updates run.
     */
    override fun onResumed() {
        if (mFnMapFrameLayout != null) {
            mFnMapFrameLayout!!.onResume()
            mMapControlCenter!!.locationPicker.start()
        }
    }

    /**
     * Mirrors onResumed, pausing the picker so location work stops while the page is hidden.
     */
    override fun onPaused() {
        if (mFnMapFrameLayout != null) {
            mFnMapFrameLayout!!.onPause()
            mMapControlCenter!!.locationPicker.pause()
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onLowMemory() {
        super.onLowMemory()
        if (mFnMapFrameLayout != null) {
            mFnMapFrameLayout!!.onLowMemory()
        }
    }

    /**
     * Tears down the map, clears the pay id kept on User, then destroys the location picker and
     * removes the walk line.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mFnMapFrameLayout != null) {
            mFnMapFrameLayout!!.onDestroy()
        }
        User.get().setPayId("")
        if (mMapControlCenter != null) {
            if (mMapControlCenter!!.locationPicker != null) {
                mMapControlCenter!!.locationPicker!!.destory()
                mMapControlCenter!!.removeWalkLine()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_look_pre_page
    }

    /**
     * Left empty; cleanup is done in onDestroy.
     */
    override fun onDestroyed() {

    }

    /**
     * Inner class, so it can write the page's useLatlng and payID and use its mapManager.
     */
    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        /**
         * Last recorded slide offset, updated only on jumps larger than 0.2, which limits
         * background flicker.
         */
        private var mSlideOffset = 0f

        init {
            // Type 2024 picks which event is posted if the sheet is hidden; the sheet peeks at 200
            // dp.
            initBehavior(2024, 200)
        }

        /**
         * Peek height is converted from dp with the application context, and the same dp value is
         * passed to MapHelper.showMapHeight.
         */
        fun initBehavior(type: Int, peekDp: Int) {
            val behavior = BottomSheetBehavior.from(view!!.findViewById<NestedScrollView>(R.id.ll_bottom))
            val peekHeight = DensityUtil.dip2px(ContextHolder.getInstance().applicationContext, peekDp.toFloat())
            MapHelper.showMapHeight(activity, false, peekDp)
            behavior.peekHeight = peekHeight//这里设置的是最低高度
            // With hiding off, STATE_HIDDEN should not normally occur; the callback still handles
            // it by collapsing again.
            behavior.isHideable = false
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Background is white when expanded and transparent when collapsed, so the map
                // shows through the peeking sheet.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            view!!.findViewById<View>(R.id.ll_bottom).setBackgroundResource(R.color.white)
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            view!!.findViewById<View>(R.id.ll_bottom).setBackgroundResource(R.color.transparent)
                        }
                    }
                    // A hidden sheet is put back to collapsed, then an event is posted for type
                    // 2024 or 2028; any other type posts nothing.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        if (behavior != null) {
                            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                        if (type == 2024) {
                            EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_BOTTOM_SHEET_HIDDE))
                        } else if (type == 2028) {
                            EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_BOTTOM_SHEET_CAR_TYPE_HIDDE))
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Example: stored 0, slide 0.15 gives a gap of 0.15, not over 0.2, so it stays
                    // 0 and the sheet stays transparent; slide 0.5 gives a gap of 0.5, stored 0.5
                    // > 0.4, so it turns white.
                    if (Math.abs(mSlideOffset - slideOffset) > 0.2) {
                        mSlideOffset = slideOffset
                    }
                    view!!.findViewById<View>(R.id.ll_bottom).setBackgroundResource(if (mSlideOffset > 0.4) R.color.white else R.color.transparent)
                }
            })
        }

        fun updateUI(orderInfo: PreOrderBean) {
            // The change-time view is only ever made visible here, never hidden, so a reused view
            // keeps an earlier VISIBLE.
            if (orderInfo.use_car_type > 1) {
                view!!.findViewById<View>(R.id.tv_change_time).visibility = View.VISIBLE
            }
            useLatlng = orderInfo.useLatlng
            // The map calls are null-safe, so without a MapManager the marker, bounds and route
            // are skipped while the text fields still fill.
            mapManager?.fitMapBound(260, 250, User.get().latestLatlng, orderInfo.useLatlng)
            val marker = mapManager?.drawMarker(orderInfo.useLatlng, R.drawable.icon_point_normal)
            marker?.title = "配送目的地"
            marker?.showInfoWindow()
            // The walk route listener ignores its results.
            mapManager?.drawWalkRoute(User.get().latestLatlng, orderInfo.useLatlng, true,
                MapManager.WalkLineListener { _, _, _ -> })
            // A pay_id of zero or below leaves payID and the iv_pay visibility as they were.
            if (orderInfo.pay_id > 0) {
                payID = orderInfo.pay_id
                view!!.findViewById<View>(R.id.iv_pay).visibility = View.VISIBLE
            }

            ImageUtils.showImageWithDefault(context!!, view!!.findViewById(R.id.iv_car), orderInfo.car_image, R.drawable.image_car_default)
            (view!!.findViewById<View>(R.id.tv_brand) as TextView).text = orderInfo.car_brand
            (view!!.findViewById<View>(R.id.tv_cate) as TextView).text = orderInfo.brand_cate
            (view!!.findViewById<View>(R.id.slv_address) as ShowLayoutView).setTextR(orderInfo.use_place)

            // use_time is multiplied by 1000 for getTimeString but passed unscaled to timeFormat
            // two lines below.
            val text = SpannableUtil.normal("预计", SpannableUtil.color(Color.parseColor("#FF9025"), TimeUtil.getTimeString(orderInfo.use_time * 1000, TimeUtil.MD_H_M)), "送达")
            (view!!.findViewById<View>(R.id.tv_send_time) as TextView).text = text
            (view!!.findViewById<View>(R.id.slv_create_time) as ShowLayoutView).setTextR(
                TimeUtil.timeFormat(orderInfo.order_create_time, TimeUtil.yyyy_MM_dd_HH_mm))
            (view!!.findViewById<View>(R.id.slv_get_time) as ShowLayoutView).setTextR(TimeUtil.timeFormat(orderInfo.use_time, TimeUtil.yyyy_MM_dd_HH_mm))
            (view!!.findViewById<View>(R.id.slv_oil_price) as ShowLayoutView).setTextR(orderInfo.oil_price_desc)

            (view!!.findViewById<View>(R.id.slv_memo) as ShowLayoutView).setTextR(if (TextUtils.isEmpty(orderInfo.use_memo))
                "无"
            else
                orderInfo.use_memo)
            (view!!.findViewById<View>(R.id.slv_safe_fee) as ShowLayoutView).setTextR(orderInfo.safe_indemnify_amount_desc.toString())
            (view!!.findViewById<View>(R.id.ll_show_safe) as LinearLayout).visibility = View.VISIBLE

            // A use_time_type of 1 shows daily rental: day_price 100 and use_day 3 give a car fee
            // of 300, and adding send_car_price_discount 20 and safe_indemnify_amount 10 gives a
            // total of 330.
            if (1 == orderInfo.use_time_type) {
                (view!!.findViewById<View>(R.id.slv_use_day) as ShowLayoutView).setText("日租天数",
                    orderInfo.use_day.toString() + "天")
                (view!!.findViewById<View>(R.id.slv_pre_pay) as ShowLayoutView).setText("车辆费用",
                    (orderInfo.day_price * orderInfo.use_day).toString() + "元")
                (view!!.findViewById<View>(R.id.ll_show_total) as LinearLayout).visibility = View.VISIBLE
                (view!!.findViewById<View>(R.id.slv_total) as ShowLayoutView).setRTextColor(R.color.c_FF9025)
                (view!!.findViewById<View>(R.id.slv_total) as ShowLayoutView).setText("预付费合计",
                    (orderInfo.day_price * orderInfo.use_day + orderInfo.send_car_price_discount + orderInfo.safe_indemnify_amount).toString() + "元")
            } else {
                // Any other type shows per-minute driving and parking prices, and the delivery fee
                // line shows only when send_car_desc is non-empty.
                if (!TextUtils.isEmpty(orderInfo.send_car_desc)) {
                    (view!!.findViewById<View>(R.id.tv_send_fee_desc) as TextView).visibility = View.VISIBLE
                    (view!!.findViewById<View>(R.id.tv_send_fee_desc) as TextView).text = (orderInfo.send_car_desc + "元")
                }
                (view!!.findViewById<View>(R.id.tv_send_fee) as TextView).text = (orderInfo.send_car_money.toString() + "元")
                (view!!.findViewById<View>(R.id.ll_send_fee) as LinearLayout).visibility = View.VISIBLE
                (view!!.findViewById<View>(R.id.slv_use_day) as ShowLayoutView).setText("行驶费", orderInfo.power_on_price.toString() + "元/分钟")
                (view!!.findViewById<View>(R.id.slv_pre_pay) as ShowLayoutView).setText("临停费", orderInfo.power_off_price.toString() + "元/分钟")
                // An empty or null package name leaves the price rows unchanged; otherwise the
                // package row replaces ll_price.
                if (orderInfo.shizu_package_name == null || orderInfo.shizu_package_name.isEmpty()) {
                } else {
                    (view!!.findViewById<View>(R.id.slv_hour_meal) as ShowLayoutView).visibility = View.VISIBLE
                    (view!!.findViewById<View>(R.id.ll_price) as LinearLayout).visibility = View.GONE
                    (view!!.findViewById<View>(R.id.slv_hour_meal) as ShowLayoutView).setText(orderInfo.shizu_package_name,
                        "¥" + orderInfo.shizu_package_price)
                }
            }
        }
    }


}
