/*
 * Shows an order-extension page that works in one of two modes: renewing the order, or switching
 * it from hourly to daily billing. The user picks a number of days and sees the prices that
 * result. initTitleBar picks the mode and stores it in transferToDaily, which then chooses every
 * mode-dependent label, rules link and dialog text. RenewalHolder.bindData fills the views from a
 * RenewalBean, and assigning RenewalHolder.prices recomputes the end time and price texts for the
 * count in extendDays. The day picker writes extendDays and reassigns prices to refresh the views.
 * The commit button hands the count to the presenter, and the calendar button fetches prices for
 * the chosen range. bindData must run before a non-empty price list is assigned, because the price
 * setter dereferences renewalBean with !!.
 */
package net.sydevia.sydevia.business.main.page.order_change

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lljjcoder.citypickerview.widget.DaysPicker
import com.umeng.analytics.MobclickAgent


import net.sydevia.sydevia.R
import net.sydevia.sydevia.app.component.ViewDelegate
import net.sydevia.sydevia.business.common.callback.ObjectCallback
import net.sydevia.sydevia.business.common.helper.PriceCalendarLoader
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper
import net.sydevia.sydevia.business.common.helper.order_helper.OrderApiHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.common.web.WebPageUtils
import net.sydevia.sydevia.business.data.UmengConstant
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.business.data.bean.RenewalBean
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.adapter.OrderConsumeRecordAdapter
import net.sydevia.sydevia.business.main.dialog.DialogUtil
import net.sydevia.sydevia.fnframe.tools.DateUtils
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper
import net.sydevia.sydevia.fnframe.utils.MiscUtils
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener

class OrderChangePage : CommonBasePage<OrderChangePresenter, OrderChangePage.RenewalHolder>() {

    /**
     * Mode flag: true means the hourly-to-daily switch, false means a renewal. It keeps its
     * default of true when the user has no current order detail, and it is read by the title bar,
     * the rules URL, the description dialog and every label in bindData.
     */
    private var transferToDaily = true

    override fun getLayoutId(): Int = R.layout.page_order_renewal

    override fun createPresenter(): OrderChangePresenter = OrderChangePresenter(this)

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.addDefaultBackButton(this)
        if (User.get().curOrderDetail != null) {
            // A use_time_type of 1 selects renewal mode. Any other value selects the
            // hourly-to-daily switch.
            if (User.get().curOrderDetail.order_info.use_time_type == 1) {
                transferToDaily = false
                titleBar.setTitle("订单续租")
            } else {
                transferToDaily = true
                titleBar.setTitle("时租转日租")
            }
        }
        titleBar.addRightButton(if (transferToDaily) "转日租规则" else "续租规则", object : ThrottledClickListener() {
            override fun doClick(v: View) {
                // The rules page gets type=1 in switch mode and type=2 in renewal mode.
                // transferToDaily is read when the button is clicked, not when it is created.
                val url = "${NetContract.WEB_NOTICE_HOUR_DAY}?type=${if (transferToDaily) "1" else "2"}"
                WebPageUtils.openWebPageWithCity(this@OrderChangePage, url, "客服中心")
            }
        })
    }

    override fun createViewHolder(rootView: View): RenewalHolder = RenewalHolder(rootView)

    /**
     * Selected day count. It starts at 1 and is overwritten by the day picker. The price setter
     * uses it as a 1-based index into prices, and a value of 0 blocks the commit button.
     */
    var extendDays: Int = 1

    override fun onCreate2(savedInstanceState: Bundle?, isFirstTimeCreat: Boolean) {
        // The reload and analytics event run only when isFirstTimeCreat is false.
        if (!isFirstTimeCreat) {
            StatusBarUtils.setStatusBarBackground(activity, R.drawable.bg_status_bar)

            MobclickAgent.onEvent(context, UmengConstant.delay_use)
            presenter.reloadRenewal()
        }
    }

    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_extra_fee_detail -> {
                // Expands the extra-fee list and hides the link that opened it, so this action can
                // only happen once per view.
                rv_extra_fee_detail.visibility = View.VISIBLE
                tv_extra_fee_detail.visibility = View.GONE
            }
            R.id.tv_commit -> {
                AnalyticsHelper.trackEvent(attachedContext, "btn_transfer_self_confirm")
                // A count of 0 shows a "please choose days" toast instead of calling the
                // presenter.
                if (extendDays == 0) {
                    MToast.makeTextFromString(context, "请选择天数", 0).show()
                } else {
                    applyExtendDays(extendDays)
                }
            }
            R.id.tv_safe_fee -> {
                MiscUtils.showInsuranceInfo(context!!)
            }
            R.id.tv_desc -> {
                // The dialog title reuses the current start-time label, so it follows the mode
                // chosen in bindData.
                DialogUtil.showCommonDialog(context, false, tv_extends_start_time_desc.text.toString(), resources.getString(if (transferToDaily) R.string.zhuan_rizu_desc else R.string.pay_notice), null)
            }
            R.id.btn_calendar_change_order -> {
                AnalyticsHelper.trackEvent(attachedContext, "btn_calendar_change_order")

                UmengConstant.umPoint(context, "G313")
                requestExtendOrder()
            }
        }
        return false
    }

    /**
     * Fetches an order price calendar covering the selected days and hands the raw result to the
     * presenter. viewHolder.renewalBean must already be bound, or the !! throws.
     */
    private fun requestExtendOrder() {
        if (User.get() != null) {
            val calendarLoader = PriceCalendarLoader()
            var user = User.get()
            val order_detail = user.getCurOrderDetail()
            val order_info = order_detail.getOrder_info()
            val renewalBean = viewHolder.renewalBean
            // Both ends are offset by 300 in the same unit as the start time, where a day is 3600
            // * 24. For example, with a start of 1,000,000 and extendDays 2, the range is
            // 1,000,300 to 1,173,100.
            val start_time = renewalBean!!.getZhuan_rizu_start_time() + 300
            val end_time = renewalBean!!.getZhuan_rizu_start_time() + extendDays * 3600 * 24 + 300
            calendarLoader.loadOrderCalendar(this, start_time, end_time, "" + order_info.getOrder_id(), object : ObjectCallback {
                override fun onResult(obj: Any) {
                    // The callback result is cast to String, so any other type throws
                    // ClassCastException.
                    presenter.parsePrices(obj as String)
                }
            })
        }
    }

    private fun applyExtendDays(day: Int) {
        presenter.changeDay(day)
    }

    override fun onPause2() {

    }

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent) {

    }

    override fun onStart2() {
        // Paired with onPageEnd in onDestroy2 under the same simple class name, so both calls
        // refer to one page in the analytics.
        MobclickAgent.onPageStart(OrderChangePage::class.java.simpleName)
    }

    override fun onDestroy2() {
        MobclickAgent.onPageEnd(OrderChangePage::class.java.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Being an inner class lets the holder read and write the page's extendDays and
     * transferToDaily. It also resolves the Fragment view properties at the bottom through the
     * enclosing page.
     */
    inner class RenewalHolder(rootView: View) : ViewDelegate.ViewHolder(rootView) {

        private val consumeAdapter = OrderConsumeRecordAdapter()
        /**
         * Can only be set through bindData.
         */
        var renewalBean: RenewalBean? = null
            private set
        /**
         * Every assignment recomputes the displayed end time and prices, even when the same list
         * is assigned again.
         */
        var prices: List<PriceBean>? = null
            set(prices) {
                field = prices
                // With no list, an empty list, or a day count beyond the list size, the views keep
                // their previous text. For example, extendDays 5 with 3 prices changes nothing.
                if (prices == null || prices.isEmpty() || extendDays > prices.size) {
                    return
                }
                val priceBean = prices.getOrNull(0)
                // The first entry's hourly timeout charge is added to both the total and the daily
                // price, whichever day entry is chosen.
                val shizu_timeout_money = priceBean!!.shizu_timeout_money
                updateEndTime()
                var priceBean1: PriceBean? = null
                // Day 0 falls back to the first entry. Otherwise day N reads entry N-1, so 3 days
                // reads prices[2].
                if (extendDays == 0) {
                    priceBean1 = prices[0]
                } else {
                    priceBean1 = prices[extendDays - 1]
                }
                if (priceBean1 != null) {
                    var total_money_float = 0F
                    // An empty total_money counts as 0. Any other text must parse as a float.
                    if (TextUtils.isEmpty(priceBean1.total_money)) {
                        total_money_float = 0F
                    } else {
                        total_money_float = priceBean1.total_money.toFloat()
                    }
                    // Total = the day entry's total + the timeout charge + the bean's
                    // safe_money_zhuan_xu. For example, "200" + 30 + 15 is shown as the formatted
                    // 245 with the 元 suffix.
                    tv_price.setText(StringFormatUtils.formatNumber(total_money_float + shizu_timeout_money + renewalBean!!.getSafe_money_zhuan_xu()) + "元")
                    var day_price = priceBean1.discount_price
                    val price: String = StringFormatUtils.formatNumber(day_price.toFloat() + shizu_timeout_money) + "元"
                    tv_day_price.text = price
                    // The safety fee is recomputed only when the order was placed with
                    // safe_indemnify == 1. Otherwise the text set by bindData stays.
                    if (User.get().curOrderDetail.order_info.safe_indemnify == 1) {
                        var safe_money = priceBean1.safe_money
                        val safeMoneyPrice = safe_money.toFloat() + renewalBean!!.getSafe_money_zhuan_xu()
                        if (User.get().insurances.isNotEmpty()) {
                            // The sum is truncated to Int before it is compared with the first
                            // insurance's max_monty. With a cap of 300, 299.5 is shown as the
                            // amount, while 300.0 shows the capped text.
                            if (safeMoneyPrice.toInt() < User.get().insurances[0].max_monty) {
                                tv_safe_fee.text = safeMoneyPrice.toString() + "元"
                            } else {
                                tv_safe_fee.text = "已达封顶价" + User.get().insurances.get(0).max_monty + "元"
                            }
                        } else {
                            tv_safe_fee.text = safeMoneyPrice.toString() + "元"
                        }
                    }
                }
            }

        init {
            tv_day.setOnClickListener {
                AnalyticsHelper.trackEvent(attachedContext, "btn_change_order_select_day")

                // A new picker is built on every tap, so its settings and listener never carry
                // over between taps.
                var builder = DaysPicker.Builder(context)
                builder.setTextSize(20)
                        .setDimColor(-0x60000000).setColorConfirm("#357CFE").setTitle("请选择天数").setDefaultFirst("1")
                        .setTextColor(Color.parseColor("#666666"))
                        .setTextSize(14).setCyclicFirst(false)
                        .setCyclicSecond(false).setCyclicThird(false).setVisibleItems(6)
                        .setItemSpacing(10).setHideSecondAndThird(true)
                var daysPicker = builder.build()
                // The picker opens only with a non-empty price list, whose entries label the day
                // choices. Otherwise the user gets a "no price data" toast.
                if (prices != null) {
                    if (!prices!!.isEmpty()) {
                        daysPicker.setPriceLabels(prices)
                        daysPicker.show()
                    } else {
                        MToast.makeTextFromString(attachedContext, "未获取到价格数据", 0).show()
                    }
                } else {
                    MToast.makeTextFromString(attachedContext, "未获取到价格数据", 0).show()
                }
                // The listener is attached after show(). A selection can only arrive later, from
                // user input, so it is still received.
                daysPicker.setListener(object : DaysPicker.OnDaysSelectedListener {
                    override fun onCancel() {

                    }

                    override fun onSelected(vararg citySelected: String) {
                        // The first selected value must parse as an integer. It becomes
                        // extendDays, and reassigning prices then reruns the setter so the end
                        // time and prices follow the new count.
                        tv_day.text = citySelected.get(0) + "天"
                        extendDays = citySelected.get(0).toInt()
                        prices = prices
                    }
                })
            }

            tv_recommend_extra.let {
                // The same text view is passed as both view arguments.
                OrderApiHelper.showCoronavirusTips(this@OrderChangePage, it, it)
            }

            rv_extra_fee_detail.setHasFixedSize(true)
            rv_extra_fee_detail.layoutManager = LinearLayoutManager(context)
            // consumeAdapter is bound once here. bindData later only replaces its data.
            consumeAdapter.bindToRecyclerView(rv_extra_fee_detail)
        }

        private fun updateEndTime() {
            // End = start + extendDays * 86400, so 3 days adds 259,200 to the start time.
            // renewalBean must be set first.
            tv_extends_end_time.setText(DateUtils.formatDate((renewalBean!!.getZhuan_rizu_start_time() + extendDays * 24 * 3600), DateUtils.DATE_FORMAT_YMDHM))
        }

        fun bindData(renewalBean: RenewalBean) {
            this.renewalBean = renewalBean
            tv_type.text = renewalBean!!.getBilling_type()
            tv_brand.text = renewalBean!!.car_brand
            tv_plate.text = renewalBean!!.car_plate
            tv_order_time.text = renewalBean!!.getOrder_create_time()
            if (User.get().curOrderDetail.order_info.safe_indemnify == 1) {
                // Zero or less shows the capped text.
                if (renewalBean!!.getSingle_safe_money().toFloat() > 0)
                    tv_safe_fee.setText(renewalBean!!.getSingle_safe_money() + "元")
                else
                    tv_safe_fee.setText("已达封顶价300元")
            } else {
                tv_safe_fee.setText("因下单时未勾选，不支持续费")
            }
            // This is a provisional total from the bean. The prices reassignment at the end of
            // this method replaces it when a usable price list is present.
            tv_price.setText(renewalBean!!.getTotal_money() + "元")
            ImageLoaderHelper.loadImageWithPlaceholder(context, iv_car, renewalBean!!.car_img, R.drawable.matrix_car_icon)

            tv_extra_title.setText(if (transferToDaily) "时租用时" else "是否超时")

            // In renewal mode the timeout row is shown only when is_time_out == 1. In switch mode
            // the row's visibility is left as the layout has it.
            if (!transferToDaily!!) {
                if (renewalBean!!.is_time_out == 1) {
                    ll_out_time.visibility = View.VISIBLE
                    tv_extra_desc.setText(renewalBean!!.getTimeout_time())
                } else {
                    ll_out_time.visibility = View.GONE
                }
            } else {
                // An empty use_car_time is shown as the default "1分钟".
                tv_extra_desc.setText(if (TextUtils.isEmpty(renewalBean!!.use_car_time)) "1分钟" else renewalBean!!.use_car_time)
            }

            // The extra-fee block and its itemised list appear only for a positive shizu_acount.
            // Otherwise the whole block is hidden.
            if (renewalBean!!.shizu_acount > 0) {
                ll_show_extra_price.visibility = View.VISIBLE
                tv_extra_fee_title.setText(if (transferToDaily) "时租计费" else "超时费用")
                tv_extra_fee.setText(renewalBean!!.shizu_acount.toString() + "元")
                consumeAdapter.setNewData(renewalBean!!.shizu_list)
            } else {
                ll_show_extra_price.visibility = View.GONE
            }
            tv_extends_day.setText(if (transferToDaily) "转日租天数" else "续租天数")
            tv_extends_start_time_desc.setText(if (transferToDaily) "转日租开始时间" else "续租开始时间")
            tv_extends_start_time.setText(DateUtils.formatDate(renewalBean!!.getZhuan_rizu_start_time(), DateUtils.DATE_FORMAT_YMDHM))
            tv_extends_end_time_desc.setText(if (transferToDaily) "转日租还车时间" else "续租应还车时间")
            updateEndTime()
            tv_extend_total_desc.setText(if (transferToDaily) "时租转日租预付费" else "续租预付费")
            tv_commit.setText(if (transferToDaily) "确认时租转日租" else "确认续租")
            // re-apply the current price list to refresh the price views for the new bean
            prices = prices
        }
    }
}

// Views of page_order_renewal (the kotlinx.android.synthetic names this file used).
private val androidx.fragment.app.Fragment.iv_car: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_car)!!
/**
 * Like iv_car, each of these properties runs requireView() and findViewById on every access, with
 * no caching. requireView throws IllegalStateException while the fragment has no view, and the !!
 * throws if the id is missing from the inflated layout.
 */
private val androidx.fragment.app.Fragment.ll_out_time: android.view.View get() = requireView().findViewById<android.view.View>(R.id.ll_out_time)!!
private val androidx.fragment.app.Fragment.ll_show_extra_price: android.view.View get() = requireView().findViewById<android.view.View>(R.id.ll_show_extra_price)!!
private val androidx.fragment.app.Fragment.rv_extra_fee_detail: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_extra_fee_detail)!!
private val androidx.fragment.app.Fragment.tv_brand: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_brand)!!
private val androidx.fragment.app.Fragment.tv_commit: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_commit)!!
private val androidx.fragment.app.Fragment.tv_day: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_day)!!
private val androidx.fragment.app.Fragment.tv_day_price: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_day_price)!!
private val androidx.fragment.app.Fragment.tv_extend_total_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extend_total_desc)!!
private val androidx.fragment.app.Fragment.tv_extends_day: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extends_day)!!
private val androidx.fragment.app.Fragment.tv_extends_end_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extends_end_time)!!
private val androidx.fragment.app.Fragment.tv_extends_end_time_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extends_end_time_desc)!!
private val androidx.fragment.app.Fragment.tv_extends_start_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extends_start_time)!!
private val androidx.fragment.app.Fragment.tv_extends_start_time_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extends_start_time_desc)!!
private val androidx.fragment.app.Fragment.tv_extra_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extra_desc)!!
private val androidx.fragment.app.Fragment.tv_extra_fee: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extra_fee)!!
private val androidx.fragment.app.Fragment.tv_extra_fee_detail: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extra_fee_detail)!!
private val androidx.fragment.app.Fragment.tv_extra_fee_title: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extra_fee_title)!!
private val androidx.fragment.app.Fragment.tv_extra_title: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_extra_title)!!
private val androidx.fragment.app.Fragment.tv_order_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_order_time)!!
private val androidx.fragment.app.Fragment.tv_plate: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_plate)!!
private val androidx.fragment.app.Fragment.tv_price: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_price)!!
private val androidx.fragment.app.Fragment.tv_recommend_extra: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_recommend_extra)!!
private val androidx.fragment.app.Fragment.tv_safe_fee: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_safe_fee)!!
private val androidx.fragment.app.Fragment.tv_type: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_type)!!
