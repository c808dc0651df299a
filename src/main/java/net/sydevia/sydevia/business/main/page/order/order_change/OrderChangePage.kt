/*
 * Drives a screen that either converts an hourly-rental order to a day rental or renews a
 * day-rental order, depending on the current order's use_time_type. The presenter is started from
 * onCreated, and the inner ViewHolder shows a RenewalBean through update and prices through
 * updatePrice. The chosen day count lives in backTimePosition, which the page and the holder
 * share. The day picker writes it, updatePrice and updateBackCarTime read it to pick a price entry
 * and a return time, and the commit button sends it to the presenter's changeOrder. update has to
 * run before showPriceCalendar, or before updatePrice gets a non-empty list, because both read
 * renewalBean with !!.
 */
package net.sydevia.sydevia.business.main.page.order.order_change

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lljjcoder.citypickerview.widget.DaysPicker
import com.umeng.analytics.MobclickAgent


import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.PriceCalendarHelper
import net.sydevia.sydevia.business.common.helper.YGAnalysysHelper
import net.sydevia.sydevia.business.common.helper.order_helper.UserCarHelper
import net.sydevia.sydevia.business.common.impl.CallBackListenerData
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.common.web.WebHelper
import net.sydevia.sydevia.business.data.UmengConstant
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.business.data.bean.RenewalBean
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.adapter.OrderConsumeRecordAdapter
import net.sydevia.sydevia.business.main.dialog.DialogUtil
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.CommonUtils
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.MToast

/**
 * Page for converting or renewing an order, backed by OrderChangePre and the inner ViewHolder
 * below.
 */
class OrderChangePage : CommonBasePage<OrderChangePre, OrderChangePage.ViewHolder>() {
    /**
     * Number of days chosen, starting at 1. The commit check treats 0 as nothing chosen, and
     * updatePrice uses the value as a 1-based index into the price list.
     */
    var backTimePosition = 1 //归还时间
    /**
     * True means an hourly order is being converted to a day rental, false means a day order is
     * being renewed. initTitleBar sets it, and it stays true when there is no current order
     * detail.
     */
    private var isToDay = true //是否是转日租，默认是日租

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this)
        // If curOrderDetail is null the run block is skipped, so the title is left unset and the
        // page keeps the conversion mode.
        val orderDetail = User.get().curOrderDetail
        orderDetail?.run {
            // A use_time_type of 1 marks an order that is already a day rental, so the page
            // switches to renewal.
            if (orderDetail.order_info.use_time_type == 1) {//日租：续租
                isToDay = false
                titleBar.setTitle("订单续租")
            } else {//小时
                isToDay = true
                titleBar.setTitle("时租转日租")
            }
        }
        // Both the button label and the rules URL follow isToDay. Conversion appends type=1 and
        // renewal appends type=2 to WEB_NOTICE_HOUR_DAY.
        titleBar.initRightTextButton(if (isToDay) "转日租规则" else "续租规则", object : MOnclickListener() {
            override fun doClick(v: View) {
                val notice = NetContract.WEB_NOTICE_HOUR_DAY + "?type=" + if (isToDay) "1" else "2"
                WebHelper.loadWebPage(this@OrderChangePage, notice, "客服中心")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_order_change
    }

    override fun newPresenter(): OrderChangePre {
        return OrderChangePre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    /**
     * Every branch falls through to return false, whichever view was tapped.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_safe_click -> {
                CommonUtils.showSafeTip(context!!)
            }
            R.id.tv_calendar -> {
                YGAnalysysHelper.trackEvent(mContext, "btn_calendar_change_order")
                UmengConstant.umPoint(context, "G313")
                showPriceCalendar()
            }
            R.id.tv_commit -> { //转日租/续租 确定
                YGAnalysysHelper.trackEvent(mContext, "btn_transfer_self_confirm")
                // The field starts at 1 and the picker defaults to "1", so 0 is reached only if
                // the picker hands back "0".
                if (backTimePosition == 0) {
                    MToast.makeText(context, "请选择天数", Toast.LENGTH_SHORT).show()
                } else {
                    // checkHolidayPrice only forwards the day count to presenter.changeOrder.
                    checkHolidayPrice(backTimePosition)
                }
            }
            R.id.tv_action_tip -> {
                // The dialog title is the start-time label that update wrote, so it reads as
                // either the conversion or the renewal wording.
                DialogUtil.commonTipsDialog(
                    context, false,
                    getView().tv_extends_start_time_desc.text.toString(), //根据转日租/续租显示 开始时间
                    resources.getString(if (isToDay) R.string.trans_day_order_tips else R.string.extends_order_tips),
                    null
                )
            }
            // Tapping expands the fee-detail list and hides the link that opened it. Nothing in
            // this page collapses the list again.
            R.id.tv_extra_fee_detail -> {
                getView().rv_extra_fee_detail.visibility = View.VISIBLE
                getView().tv_extra_fee_detail.visibility = View.GONE
            }

        }
        return false
    }

    private fun showPriceCalendar() {
        if (User.get() != null) {
            val priceCalendar = PriceCalendarHelper()
            val orderDetail = User.get().curOrderDetail
            // The calendar range starts 300 seconds after zhuan_rizu_start_time and runs
            // backTimePosition whole days past that. For example, a start of 1,000,000 with 2 days
            // gives 1,000,300 to 1,173,100. renewalBean must already be set by update.
            val endTime = viewHolder!!.renewalBean!!.zhuan_rizu_start_time + 5 * 60 + backTimePosition*3600*24
            priceCalendar.getPriceListRenewal(
                this,
                viewHolder!!.renewalBean!!.zhuan_rizu_start_time + 5 * 60,
                endTime,
                "" + orderDetail.order_info.order_id,
                object : CallBackListenerData {
                    override fun callBack(`object`: Any?) {
                        // The callback payload is cast straight to String, so any other type
                        // throws ClassCastException here.
                        presenter!!.initPrice(`object` as String)
                    }
                })
        }
    }


    private fun checkHolidayPrice(day: Int) {
        presenter!!.changeOrder(day)
    }


    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // Returning to this page (isBack) skips the status-bar setup, the analytics event and
        // presenter.init, so they run once per creation.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            MobclickAgent.onEvent(context, UmengConstant.delay_use)
            presenter!!.init()
        }
    }

    override fun onResumed() {
        // Paired with onPageEnd in onPaused, using the same class name so the page's Umeng session
        // opens and closes under one key.
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPaused() {
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onDestroyed() {

    }


    /** 还车时间改变后的价格table相关展示 */
    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        /**
         * Null until update stores the bean the presenter delivers. The calendar range and the
         * return time both depend on it.
         */
        var renewalBean: RenewalBean? = null
        /**
         * Holds whatever list updatePrice last received, even an empty one. The day picker will
         * not open without entries.
         */
        var mPriceList: List<PriceBean>? = null //价格列表
        /**
         * Lists the shizu_list entries inside rv_extra_fee_detail.
         */
        val mAdapter: OrderConsumeRecordAdapter = OrderConsumeRecordAdapter()

        init {
            getView().tv_day.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    YGAnalysysHelper.trackEvent(mContext, "btn_change_order_select_day")
                    // A new one-column picker is built on every tap, showing six items and
                    // defaulting to "1".
                    val daysPicker = DaysPicker.Builder(context)
                        .setTextSize(20)
                        .setDimColor(-0x60000000)
                        .setColorConfirm("#357CFE")
                        .setTitle("请选择天数")
                        .setDefaultFirst("1")
                        .setTextColor(Color.parseColor("#666666"))
                        .setTextSize(14)
                        .setCyclicFirst(false)
                        .setCyclicSecond(false)
                        .setCyclicThird(false)
                        .setVisibleItems(6)
                        .setItemSpacing(10)
                        .setHideSecondAndThird(true)
                        .build()
                    // With no prices only the toast appears. The listener below is still attached
                    // to a picker that is never shown.
                    if (mPriceList == null || mPriceList!!.isEmpty()) {
                        MToast.makeText(mContext, "未获取到价格数据", Toast.LENGTH_SHORT).show()
                    } else {
                        daysPicker.setPriceLabels(mPriceList!!)
                        daysPicker.show()
                    }
                    daysPicker.setListener(object :
                        DaysPicker.OnDaysSelectedListener {
                        // Only the first column is used. Picking "3" sets the label to "3天" and
                        // backTimePosition to 3, then re-runs updatePrice on the held list so the
                        // price and return time refresh. toInt throws on a non-numeric value.
                        override fun onSelected(vararg citySelected: String) {
                            getView().tv_day.text = citySelected[0] + "天"
                            backTimePosition = citySelected[0].toInt()
                            updatePrice(mPriceList)
                        }


                        override fun onCancel() {

                        }
                    })
                }


            })
            val orderDetail = User.get().curOrderDetail
            if (orderDetail?.car_info != null) {
                // Reads curOrderDetail a second time after the null-safe check above, then puts
                // the adapter in its electric-car mode.
                if (User.get().curOrderDetail.car_info.isElcCar) { //电车无能耗
                    mAdapter.setElcCar()
                }
            }
            // isToDay is read only once, here, so the adapter's mode follows the value it has when
            // the holder is created.
            if (isToDay) { //转日租详情
                mAdapter.setChangeDay()
            }
            // The same TextView is passed for both view arguments.
            UserCarHelper.showRenewTip(
                this@OrderChangePage,
                view.tv_recommend_extra,
                view.tv_recommend_extra
            )

            view.rv_extra_fee_detail.setHasFixedSize(true)
            view.rv_extra_fee_detail.layoutManager = LinearLayoutManager(context)
            // The adapter is bound after the layout manager is set, so later setNewData calls
            // render into this list.
            mAdapter.bindToRecyclerView(view.rv_extra_fee_detail)
        }

        fun update(bean: RenewalBean) {
            // Stored first because updateBackCarTime and updatePrice, both called below,
            // dereference renewalBean.
            renewalBean = bean
            getView().tv_type.text = bean.billing_type
            getView().tv_brand.text = bean.car_brand
            getView().tv_plate.text = bean.car_plate
            getView().tv_order_time.text = bean.order_create_time //下单时间
            val safeDay = bean.single_safe_money
            // For an order placed with insurance (safe_indemnify == 1), a positive
            // single_safe_money is shown as a fee. Zero or less shows the fixed cap text, and
            // toFloat throws on a non-numeric string. An uninsured order gets the not-supported
            // text.
            if (User.get().curOrderDetail.order_info.safe_indemnify == 1) {
                if (safeDay.toFloat() > 0) {
                    view.tv_safe_fee.text = bean.single_safe_money + "元"
                } else {
                    view.tv_safe_fee.text = "已达封顶价300元"
                }
            } else {
                view.tv_safe_fee.text = "因下单时未勾选，不支持续费"
            }
            // This is the initial total. updatePrice overwrites it once a usable price list is
            // held.
            view.tv_price.text = bean.total_money + "元"
            ImageUtils.showImageWithDefault(context, view.iv_car, bean.car_img, R.drawable.image_car_default)

            view.tv_extra_title.text = if (isToDay) "时租用时" else "是否超时"
            // Renewal shows the timeout row only when is_time_out == 1. Conversion shows
            // use_car_time instead, falling back to "1分钟" when it is null or empty.
            if (!isToDay) {
                if (bean.is_time_out == 1) { //是否超时
                    view.ll_out_time.visibility = View.VISIBLE
                    view.tv_extra_desc.text = bean.timeout_time
                } else {
                    view.ll_out_time.visibility = View.GONE
                }
            } else {
                if (bean.use_car_time.isNullOrEmpty()) {
                    view.tv_extra_desc.text = "1分钟"
                } else {
                    view.tv_extra_desc.text = bean.use_car_time
                }
            }
            // The extra-fee block and its detail list appear only for a positive shizu_acount.
            // Otherwise the whole block is hidden.
            if (bean.shizu_acount > 0) {//显示超时或时租费用
                view.ll_show_extra_price.visibility = View.VISIBLE
                view.tv_extra_fee_title.text = if (isToDay) "时租计费" else "超时费用"
                view.tv_extra_fee.text = "${bean.shizu_acount}" + "元"
                mAdapter.setNewData(bean.shizu_list)
            } else {
                view.ll_show_extra_price.visibility = View.GONE
            }

            view.tv_extends_day.text = if (isToDay) "转日租天数" else "续租天数"
            view.tv_extends_start_time_desc.text = if (isToDay) "转日租开始时间" else "续租开始时间"
            view.tv_extends_start_time.text =
                TimeUtil.timeFormat(bean.zhuan_rizu_start_time, TimeUtil.yyyy_MM_dd_HH_mm)


            view.tv_extends_end_time_desc.text = if (isToDay) "转日租还车时间" else "续租应还车时间"
            // Shows the return time for the current backTimePosition, which defaults to one day
            // after the start.
            updateBackCarTime()
            view.tv_extend_total_desc.text = if (isToDay) "时租转日租预付费" else "续租预付费"

            view.tv_commit.text = if (isToDay) "确认时租转日租" else "确认续租"

            // Re-applies the held list to the new bean. This does nothing while the list is still
            // null or empty.
            updatePrice(mPriceList)

        }


        /** 切换天数 更新价格 */
        fun updatePrice(list: List<PriceBean>?) {
            // The list is kept before the checks, so the picker can still offer it when the
            // current selection is out of range.
            mPriceList = list
            if (list == null || list.isEmpty()) {
                return
            }
            // If the selection exceeds the list, for example 8 days against 7 entries, the method
            // returns and leaves the previous price and return time in place.
            if (backTimePosition > list.size) {
                return
            }
            val oldPrice: Float
            val newDayPrice: Float
            // The first entry's shizu_timeout_money is added to both the total and the day price,
            // whichever day is picked.
            val fullPrice = list[0].shizu_timeout_money
            updateBackCarTime()
            // Day N maps to list[N-1], so 3 days reads list[2]. A value of 0 falls back to
            // list[0].
            val priceBean = if (backTimePosition == 0) list[0] else list[backTimePosition - 1]
            if (null != priceBean) {
                // The total is total_money (0 when empty) plus fullPrice plus safe_money_zhuan_xu.
                // For example, "200" plus 30 plus 10 is shown as 240 through getMoneyString.
                oldPrice = if (TextUtils.isEmpty(priceBean!!.total_money)) 0f
                else priceBean!!.total_money!!.toFloat()
                view.tv_price.text = "${StringUtils.getMoneyString(oldPrice + fullPrice + renewalBean!!.safe_money_zhuan_xu)}元"
                // discount_price is dereferenced with !!, so a null value throws here after the
                // total has already been updated.
                newDayPrice = priceBean!!.discount_price!!.toFloat() + fullPrice
                view.tv_day_price.text = "${StringUtils.getMoneyString(newDayPrice)}元"

                // For an insured order the fee is the entry's safe_money plus safe_money_zhuan_xu.
                // Its Int part is compared with the first insurance's max_monty: 45.5 against 300
                // shows "45.5元", while 300 or more shows the cap. With no insurances the fee is
                // shown uncapped, and an uninsured order keeps the label from update.
                if (User.get().curOrderDetail.order_info.safe_indemnify == 1) {
                    val tmpSafe = priceBean!!.safe_money!!.toFloat() + renewalBean!!.safe_money_zhuan_xu //补全保险差价
                    if (User.get().insurances.isNotEmpty()) {
                        if (tmpSafe.toInt() < User.get().insurances.get(0).max_monty) {
                            view.tv_safe_fee.text = "${tmpSafe}元"
                        } else {
                            view.tv_safe_fee.text = "已达封顶价${User.get().insurances.get(0).max_monty}元"
                        }
                    } else {
                        view.tv_safe_fee.text = "${tmpSafe}元"
                    }
                }

            }
        }

        /**
         * Return time is zhuan_rizu_start_time plus whole days of 86,400 seconds, so 2 days adds
         * 172,800. Unlike the calendar range, it adds no 300-second offset.
         */
        private fun updateBackCarTime() {
            view.tv_extends_end_time.text = TimeUtil.timeFormat(
                renewalBean!!.zhuan_rizu_start_time + backTimePosition*24*3600,
                TimeUtil.yyyy_MM_dd_HH_mm
            )
        }
    }
}

// Views of layout_order_change (the kotlinx.android.synthetic names this file used).
private val android.view.View.iv_car: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_car)!!
/**
 * Each accessor calls findViewById on every use, and its !! throws if the id is absent from the
 * view it is called on.
 */
private val android.view.View.ll_out_time: android.view.View get() = findViewById<android.view.View>(R.id.ll_out_time)!!
private val android.view.View.ll_show_extra_price: android.view.View get() = findViewById<android.view.View>(R.id.ll_show_extra_price)!!
private val android.view.View.rv_extra_fee_detail: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_extra_fee_detail)!!
private val android.view.View.tv_brand: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_brand)!!
private val android.view.View.tv_commit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_commit)!!
private val android.view.View.tv_day: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_day)!!
private val android.view.View.tv_day_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_day_price)!!
private val android.view.View.tv_extend_total_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extend_total_desc)!!
private val android.view.View.tv_extends_day: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extends_day)!!
private val android.view.View.tv_extends_end_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extends_end_time)!!
private val android.view.View.tv_extends_end_time_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extends_end_time_desc)!!
private val android.view.View.tv_extends_start_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extends_start_time)!!
private val android.view.View.tv_extends_start_time_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extends_start_time_desc)!!
private val android.view.View.tv_extra_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extra_desc)!!
private val android.view.View.tv_extra_fee: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extra_fee)!!
private val android.view.View.tv_extra_fee_detail: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extra_fee_detail)!!
private val android.view.View.tv_extra_fee_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extra_fee_title)!!
private val android.view.View.tv_extra_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_extra_title)!!
private val android.view.View.tv_order_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_order_time)!!
private val android.view.View.tv_plate: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_plate)!!
private val android.view.View.tv_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_price)!!
private val android.view.View.tv_recommend_extra: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_recommend_extra)!!
private val android.view.View.tv_safe_fee: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_safe_fee)!!
private val android.view.View.tv_type: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_type)!!
