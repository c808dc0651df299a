/*
 * Drives the order confirmation screen for a car, in one of two modes chosen from the fragment
 * arguments: taking one specific car (the "carData" JSON) or having a car type delivered from a
 * pager of brands (the "brandData" JSON). ViewHolder.initShow reads the arguments into the page's
 * fields. changeType then redraws the fee area for either day-package or hourly billing, and
 * changeSafe totals the prepaid amount in day mode. The page fields (useTake, useSend, carInfo,
 * selectCarType, useTime, hourActId) are shared state read by the view holder, by click handling
 * and by ConfirmOrderPre. The presenter is created through newPresenter and initialised only on a
 * fresh create, and the commit button passes the chosen hourly package id to it.
 */
package net.sydevia.sydevia.business.main.page.home.confirm

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.LeadHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.helper.ViewHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.HourMealBean
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.business.data.car.bean.Car
import net.sydevia.sydevia.business.data.car.bean.CarType
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.business.data.order_v2.OrderDetail
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.Insurance
import net.sydevia.sydevia.business.main.common.CarHelper
import net.sydevia.sydevia.business.main.page.home.adapter.ConfirmBrandAdapter
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.SpannableUtil
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.ShowLayoutView
import net.sydevia.sydevia.fnframe.widget.gallery.LoopViewPager
import net.sydevia.sydevia.fnframe.widget.whole_day.WholeDayLayout

class ConfirmOrderPage : CommonBasePage<ConfirmOrderPre, ConfirmOrderPage.ViewHolder>() {

    /**
     * List of hourly billing options. Position 0 is always the local per-minute entry from
     * getLocalHourMeal with id 0, followed by any server packages.
     */
    private val hourAdapter = HourMealAdapter()
    /**
     * First insurance from the user data, set in the ViewHolder init. It is force-unwrapped when
     * iv_select_safe is tapped, so it must be non-null before that click.
     */
    var mInsurance: Insurance? = null
    var adapter: ConfirmBrandAdapter? = null
    /**
     * Filled only from the "carData" argument (take mode). Later code force-unwraps it whenever
     * useTake is true.
     */
    var carInfo: OrderDetail.CarInfo? = null
    /**
     * In send mode this starts as the first brand and then follows the page shown in the vp_send
     * pager.
     */
    var selectCarType: CarType? = null
    /**
     * Use time in milliseconds. initShow replaces any value below 100 with the current time.
     */
    var useTime = 0L
    /**
     * If both flags end up true, useTake wins, because getBrandCateStr, changeType and
     * getLocalHourMeal all test it first.
     */
    var useSend = false
    var useTake = false
    var address = ""
    var useLocation = ""
    var brandInfo: MutableList<CarType> = mutableListOf()
    var storeID: String = ""
    var sendArriveTime: String = ""
    var brandCate: String = ""
    /**
     * Id of the selected hourly package. 0 means the local per-minute billing, and the value is
     * reset to 0 whenever showHourMeal is called with a time change.
     */
    private var hourActId = 0


    override fun newPresenter(): ConfirmOrderPre {
        return ConfirmOrderPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_confirm_order
    }

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.visibility = View.GONE
    }

    /**
     * Skipped when coming back to this page, so the presenter keeps its state instead of
     * reloading.
     */
    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        if (!isBack) {
            presenter.init()
        }
    }

    /**
     * The orange status bar is applied on every resume and swapped back to white with dark icons
     * in onPaused, so the colour never leaks to other pages.
     */
    override fun onResumed() {
        ImmersionBar.with(activity!!).statusBarColor(R.color.c_ff9025).statusBarDarkFont(false).init()
    }

    override fun onPaused() {
        ImmersionBar.with(activity!!).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }


    override fun onDestroyed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarUtil.initBarColor(activity, R.drawable.bg_white)

    }

    /**
     * Only request code 5101 with RESULT_OK is handled. A missing "memo" extra clears the memo
     * text to an empty string.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 5101) {
            val memo = data?.getStringExtra("memo") ?: ""
            view.findViewById<TextView>(R.id.tv_add_memo).text = memo
        }
    }

    override fun doClick(v: View): Boolean {
        when (v.id) {
            R.id.iv_back, R.id.iv_back_2 -> pageSwitcher.goBack(this, null)
            R.id.tv_add_memo -> {
                // The current memo text is passed along so the presenter can prefill the editor.
                presenter.addRemarks(view.findViewById<TextView>(R.id.tv_add_memo).text.toString())
            }

            R.id.tv_commit -> {
                // Day mode always sends 0, so a leftover hourly selection is not attached to a
                // day-package order.
                val hourId = if (viewHolder.chooseDay) 0 else hourActId
                presenter.createOrder(useTake, view.findViewById<TextView>(R.id.tv_add_memo).text.toString(), hourId)
            }
            R.id.iv_select_safe ->
                presenter.showSafeDialog(view.findViewById<ImageView>(R.id.iv_select_safe).isSelected, mInsurance!!)
            R.id.tv_type_day -> {
                viewHolder.changeType(true)
            }
            R.id.tv_type_hour -> {
                viewHolder.changeType(false)
            }
            R.id.tv_rule -> {
                showRole()
            }
            R.id.tv_calender -> {
                presenter.showPriceCalendar()
            }
        }
        // Always returns false, whichever id was clicked.
        return false
    }

    private fun showRole() {
        val brandCate = getBrandCateStr()
        // Opens the valuation-rules web page with the current brand category and the use time in
        // milliseconds as a string.
        PageSwitchHelper.goTopBarWeb(activity, NetContract.WEB_VALUATION_RLUES, brandCate, "", "", useTime.toString(), 0, "", "")
    }

    /**
     * Take mode reads carInfo.brand_cate and send mode reads selectCarType.cate_name; any null or
     * missing case gives "". The result is also cached in the brandCate field.
     */
    fun getBrandCateStr(): String {
        brandCate = if (useTake) {
            if (carInfo != null) carInfo!!.brand_cate ?: "" else ""
        } else {
            if (useSend) {
                if (selectCarType != null) {
                    selectCarType!!.cate_name ?: ""
                } else ""
            } else ""
        }

        return brandCate
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {

        /**
         * True when entered from the whole-day flow. In that case the type switch is hidden and
         * the page stays in day mode.
         */
        private var fromWhole = false
        /**
         * True selects day-package billing, false selects hourly billing. changeType keeps it in
         * sync with the visible layout.
         */
        var chooseDay = false

        /**
         * Insurance is read before initShow because initShow ends in changeType, whose hourly
         * branch shows mInsurance.info.
         */
        init {
            initCoordinatorLayout()
            if (User.get().insurances != null) {
                mInsurance = User.get().insurances[0]
                view.findViewById<ImageView>(R.id.iv_select_safe).isSelected = User.get().userInfoLocal.safeIsShow
            }
            initHourMeal()
            initShow(true)
        }

        private fun initHourMeal() {
            view.findViewById<RecyclerView>(R.id.rv_hour).setHasFixedSize(true)
            view.findViewById<RecyclerView>(R.id.rv_hour).layoutManager = LinearLayoutManager(context)
            // Binding happens once here, and later showHourMeal calls only replace the data.
            hourAdapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.rv_hour))
            hourAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    hourAdapter.changeSelect(position)
                    // The id is read from the adapter data, so positions line up with the list
                    // built in showHourMeal.
                    hourActId = hourAdapter.data[position].id
                }
            }
        }

        /**
         * Rebuilds the list with the local entry first. For example, two server packages give
         * three rows, and tapping row 2 stores the second package's id. With isChangeTime the
         * selection goes back to row 0 and hourActId to 0.
         */
        fun showHourMeal(isChangeTime: Boolean, data: MutableList<HourMealBean>?) {
            val localHourMeal = getLocalHourMeal()
            val hourList = mutableListOf<HourMealBean>()
            hourList.add(localHourMeal)
            if (data != null) hourList.addAll(data)
            hourAdapter.setNewData(hourList)
            if (isChangeTime) {
                hourAdapter.changeSelect(0)
                hourActId = 0
            }
        }

        /**
         * The WholeDayLayout callback gets a null view when a day option changes, which then
         * forwards the layout's data to setDayData if there is any. A non-null view triggers
         * presenter.initUseDay instead.
         */
        fun initDayPackage(data: List<PriceBean>?) {
            view.findViewById<WholeDayLayout>(R.id.v_whole).initData(data, object : MOnclickListener() {
                override fun doClick(v: View?) {
                    if (v == null) {
                        val wholeData = view.findViewById<WholeDayLayout>(R.id.v_whole).getWholeData()
                        if (wholeData != null)
                            presenter.setDayData(wholeData)
                    } else {
                        presenter.initUseDay()
                    }
                }
            })
            initWholeInfo()
        }

        /**
         * Reads every launch argument into page fields. The take branch and the send branch run
         * independently, depending on which JSON argument is non-empty.
         */
        fun initShow(isInit: Boolean) {
            if (arguments != null) {
                val carJson = arguments!!.getString("carData", "")
                val brandJson = arguments!!.getString("brandData", "")
                address = arguments!!.getString("address", "")
                storeID = arguments!!.getString("store_id", "")
                sendArriveTime = arguments!!.getString("arriveTime", "")
                useTime = arguments!!.getLong("use_time", 0)
                fromWhole = arguments!!.getBoolean("fromWHole", false)
                val day = arguments!!.getInt("day", 1)
                // From the whole-day flow, the "day" argument (default 1) becomes the presenter's
                // day count and the top type switch is replaced by the whole-day title.
                if (fromWhole) {
                    chooseDay = true
                    view.findViewById<LinearLayout>(R.id.ll_top_type).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_whole_title).visibility = View.VISIBLE
                    presenter.dayTimes = day
                }
                // The raw argument value is stored before the fallback below, so User can receive
                // 0 while this page continues with the current time.
                User.get().setStartTime(useTime)
                if (useTime < 100) {
                    useTime = System.currentTimeMillis()
                }
                useLocation = arguments!!.getString("location", "")
                if (!TextUtils.isEmpty(carJson)) {
                    // Parsing the car JSON switches the page into take mode and clears the stored
                    // car type name.
                    carInfo = Gson().fromJson<OrderDetail.CarInfo>(carJson, OrderDetail.CarInfo::class.java)
                    useTake = true
                    User.get().carTypeName = ""
                    carInfo?.let {
                        User.get().seclectCar = Car(carInfo)
                        view.findViewById<TextView>(R.id.tv_plate).text = carInfo!!.car_plate
                        view.findViewById<TextView>(R.id.tv_brand).text = carInfo!!.car_brand
                        // Shows the remaining range as "约" + remile + "km", for example 约300km.
                        view.findViewById<TextView>(R.id.tv_endurance).text = "约" + carInfo!!.remile + "km"
                        CarHelper.showCarTag(view.findViewById<LinearLayout>(R.id.ll_tag), carInfo!!.info)
                        ImageUtils.showImage(mContext, view.findViewById<ImageView>(R.id.iv_car), carInfo!!.car_image)
                        CarHelper.showParameter(view.findViewById<TextView>(R.id.tv_parameter), activity as Activity, carInfo!!.car_params_url)
                        ViewHelper.setDrawableLeft(view.findViewById<TextView>(R.id.tv_endurance), carInfo!!.enduranceIcon)
                    }
                }
                if (!TextUtils.isEmpty(brandJson)) {
                    // The brand JSON is an array. An empty array leaves selectCarType null but
                    // still enables send mode.
                    brandInfo = Gson().fromJson<Array<CarType>>(brandJson, Array<CarType>::class.java).toMutableList()
                    if (brandInfo.size > 0) selectCarType = brandInfo[0]
                    User.get().seclectCar = null
                    view.findViewById<LinearLayout>(R.id.ll_memo).visibility = View.VISIBLE
                    useSend = true
                    initSend()
                }
                // The send-fee row starts visible only in send mode, and changeType may hide it
                // again.
                view.findViewById<LinearLayout>(R.id.ll_send_fee).visibility = if (useSend) View.VISIBLE else View.GONE
                //完成订单计算内容初始化
                if (fromWhole) return
                changeType(chooseDay)
            }
        }

        private fun initWholeInfo() {
            // Only the whole-day flow needs this, since other entries already called changeType
            // from initShow.
            if (!fromWhole) return
            changeType(chooseDay)
            // timeFormat is given seconds, hence the division of the millisecond value by 1000.
            val timeStr = TimeUtil.timeFormat(useTime / 1000, TimeUtil.yyyy_MM_dd_HH_mm)
            adapter?.setUseTime(useTime, timeStr)
            view.findViewById<LinearLayout>(R.id.ll_info).setBackgroundResource(R.drawable.bg_shadow_9)
            view.findViewById<WholeDayLayout>(R.id.v_whole).selectDay(presenter.getFirstDayText(presenter.dayTimes))
        }

        private fun showLead() {
            // The guide appears only when there is more than one brand to swipe and the "guide6"
            // guide has not been shown.
            if (brandInfo.size > 1 && !LeadHelper.checkHasGuide("guide6")) {
                LeadHelper.initCommon(activity, "guide6", R.layout.lead_container_six, null, view.findViewById<LoopViewPager>(R.id.vp_send))
            }
        }

        /**
         * Stores the new time, pushes the formatted text to the brand adapter, and redraws the
         * fees so time-dependent rows update.
         */
        fun updateUseTime(useTimeNew: Long) {
            useTime = useTimeNew
            val timeStr = TimeUtil.timeFormat(useTime / 1000, TimeUtil.yyyy_MM_dd_HH_mm)
            adapter?.setUseTime(useTime, timeStr)
            changeType(chooseDay)
        }


        /**
         * Redraws the fee area for the given mode. Day mode shows the day-package rows, the
         * insurance amount and the computed return time. Hourly mode shows the hour list and the
         * top fee. The take/send block below then applies the oil, electric-car and send-fee
         * rules.
         */
        fun changeType(chooseDay: Boolean) {
            this.chooseDay = chooseDay
            view.findViewById<LinearLayout>(R.id.ll_top_fee).visibility = if (chooseDay) View.GONE else View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_choose_day).visibility = if (chooseDay) View.VISIBLE else View.GONE
            view.findViewById<LinearLayout>(R.id.ll_pre_price).visibility = if (chooseDay) View.VISIBLE else View.GONE
            view.findViewById<LinearLayout>(R.id.ll_show_2).visibility = if (chooseDay) View.VISIBLE else View.GONE
            view.findViewById<RecyclerView>(R.id.rv_hour).visibility = if (chooseDay) View.GONE else View.VISIBLE
            view.findViewById<ShowLayoutView>(R.id.slv_text_2).visibility = View.VISIBLE
            //调整type样式
            if (chooseDay) {
                view.findViewById<LinearLayout>(R.id.ll_top_type).setBackgroundResource(R.drawable.bg_confirm_top_r)
                view.findViewById<TextView>(R.id.tv_type_day).setTextColor(context!!.resources.getColor(R.color.c_3))
                view.findViewById<TextView>(R.id.tv_type_day).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view.findViewById<TextView>(R.id.tv_type_hour).setTextColor(context!!.resources.getColor(R.color.c_6))
                view.findViewById<TextView>(R.id.tv_type_hour).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                view.findViewById<TextView>(R.id.tv_safe).text = "车损免赔 (${presenter.selectPriceBean?.day_safe_indemnify_amount}元)"
                view.findViewById<ShowLayoutView>(R.id.slv_text_1).setText("车辆费用", "${presenter.selectPriceBean?.discount_price}元")
                // Return time is use time plus dayTimes full days. For example, 2 days from 10:00
                // gives 10:00 two days later. The L suffix keeps the multiplication in Long.
                view.findViewById<ShowLayoutView>(R.id.slv_text_2).setText("还车时间", TimeUtil.timeFormat((useTime + presenter.dayTimes * 86400000L) / 1000, TimeUtil.yyyy_MM_dd_HH_mm))

                // The car fee row is hidden in day mode even though its text was set just above.
                view.findViewById<ShowLayoutView>(R.id.slv_text_1).visibility = View.GONE
                changeSafe()

            } else {
                view.findViewById<LinearLayout>(R.id.ll_top_type).setBackgroundResource(R.drawable.bg_confirm_top_l)
                view.findViewById<TextView>(R.id.tv_type_day).setTextColor(context!!.resources.getColor(R.color.c_6))
                view.findViewById<TextView>(R.id.tv_type_day).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                view.findViewById<TextView>(R.id.tv_type_hour).setTextColor(context!!.resources.getColor(R.color.c_3))
                view.findViewById<TextView>(R.id.tv_type_hour).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val safeStr = SpannableUtil.normal("车损免赔 ", SpannableUtil.fontsize(11, SpannableUtil.color(Color.parseColor("#666666"), mInsurance?.info)))
                view.findViewById<TextView>(R.id.tv_safe).text = safeStr
                //顶部车费总额
                val topFee = if (useTake) carInfo!!.all_day_price
                else {
                    if (useSend) {
                        selectCarType?.all_day_price
                    } else "--"
                }
                view.findViewById<ShowLayoutView>(R.id.slv_top_fee).setTextR("${topFee}元")
            }
            //还车后结算说明
            if (useTake) {
                view.findViewById<ShowLayoutView>(R.id.slv_text_oil).setTextR(carInfo?.oil_price_desc ?: "还车后结算")

                if (carInfo!!.isElcCar) {
                    view.findViewById<ShowLayoutView>(R.id.slv_text_oil).visibility = View.GONE
                    if (!chooseDay) {
                        view.findViewById<ShowLayoutView>(R.id.slv_text_2).visibility = View.GONE
                        view.findViewById<ShowLayoutView>(R.id.slv_text_1).setTextL("时长费")
                    }
                    view.findViewById<LinearLayout>(R.id.ll_send_fee).visibility = View.GONE
                }
            } else if (useSend) {
                view.findViewById<ShowLayoutView>(R.id.slv_text_oil).setTextR(selectCarType?.oil_price_desc
                        ?: "还车后结算")
                if (selectCarType?.isElcCar == true && !chooseDay) {
                    view.findViewById<ShowLayoutView>(R.id.slv_text_2).visibility = View.GONE
                    view.findViewById<ShowLayoutView>(R.id.slv_text_1).setTextL("时长费")
                }
                // The delivery fee row is shown only in hourly mode, and in day mode changeSafe
                // adds the delivery price into the total instead.
                if (chooseDay) {
                    view.findViewById<LinearLayout>(R.id.ll_send_fee).visibility = View.GONE
                } else {
                    view.findViewById<LinearLayout>(R.id.ll_send_fee).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_send_fee).text = "${selectCarType?.send_car_money ?: "--"}元"
                    if (TextUtils.isEmpty(selectCarType?.send_car_desc)) {
                        // INVISIBLE rather than GONE keeps the row's layout space when there is no
                        // description.
                        view.findViewById<TextView>(R.id.tv_send_fee_desc).visibility = View.INVISIBLE
                    } else {
                        view.findViewById<TextView>(R.id.tv_send_fee_desc).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_send_fee_desc).text = selectCarType!!.send_car_desc
                    }
                }
            }
            //更改时间按钮
            checkChangeTime()
        }

        private fun getLocalHourMeal(): HourMealBean {
            // Prices come from the taken car or the selected car type, and are "--" when neither
            // mode applies, so the entry still renders.
            val power_on_price = if (useTake) carInfo!!.power_on_price else if (useSend) selectCarType?.power_on_price else "--"
            val power_off_price = if (useTake) carInfo!!.power_off_price else if (useSend) selectCarType?.power_off_price else "--"
            val localHourMeal = HourMealBean()
            localHourMeal.package_name = "按时长计费"
            localHourMeal.package_content = "行驶费${power_on_price}元/分钟，临停期间${power_off_price}元/分钟"
            localHourMeal.package_price = "${power_on_price}元/分钟"
            localHourMeal.id = 0
            return localHourMeal
        }

        /**
         * Only acts in day mode with a selected price bean. Prepaid equals package discount_price,
         * plus the insurance amount if iv_select_safe is selected, plus the send discount price
         * unless in take mode. For example, 200 + 30 + 20 gives 250 in send mode.
         */
        fun changeSafe() {
            if (!chooseDay) return
            presenter.selectPriceBean ?: return
            //预付费=选择的套餐+车损免赔+配送车费用(取车时不计)
            var safePrice = if (view.findViewById<ImageView>(R.id.iv_select_safe).isSelected) presenter.selectPriceBean!!.day_safe_indemnify_amount else 0f
            val sendPrice = selectCarType?.send_car_price_discount ?: 0f
            var discountPrice = if (useTake) 0f else sendPrice
            val sum = presenter.selectPriceBean?.discount_price?.toFloat()!! + safePrice + discountPrice
            val jiFen = StringUtils.formatIntFloat(sum)
            val total = SpannableUtil.normal("预付费 ", SpannableUtil.color(Color.parseColor("#ff0000"), "¥"), SpannableUtil.fontsize(22, SpannableUtil.color(Color.parseColor("#ff0000"), jiFen.toString())))
            view.findViewById<TextView>(R.id.tv_total_fee).text = total
        }

        fun updateChangeDay() {
            changeType(chooseDay)
        }

        fun changeSelectDay(text: String) {
            view.findViewById<WholeDayLayout>(R.id.v_whole).selectDay(text)
        }

        /**
         * Sets User.carTypeName to the brand names, each followed by a comma, for example "A,B,".
         * The negative page margin of one twenty-fourth of the screen width lets neighbouring
         * pages overlap.
         */
        private fun initSend() {
            var str = ""
            for (p in brandInfo) {
                str += p.car_brand + ","
            }
            User.get().carTypeName = str
            view.findViewById<LoopViewPager>(R.id.vp_send).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.rl_take).visibility = View.GONE
            val metrics = resources.displayMetrics
            view.findViewById<LoopViewPager>(R.id.vp_send).pageMargin = -metrics.widthPixels / 24
            // The adapter gets the brand list, the use time, the address and the arrival time from
            // the arguments.
            adapter = ConfirmBrandAdapter(brandInfo as ArrayList<CarType>, context!!, useTime, address, sendArriveTime)
            checkChangeTime()
            adapter?.setOnChildClickLister(object : MOnclickListener() {
                override fun doClick(v: View?) {
                    // The time picker is loaded from the later of useTime and now, so it never
                    // starts in the past.
                    val useTimeNow = if (useTime > System.currentTimeMillis()) useTime else System.currentTimeMillis()
                    presenter.loadTime("", true, 0, useTimeNow, useLocation)
                }
            })
            view.findViewById<LoopViewPager>(R.id.vp_send).removeAllViews()
            view.findViewById<LoopViewPager>(R.id.vp_send).adapter = adapter
            view.findViewById<LoopViewPager>(R.id.vp_send).initTransformer(null)
            view.findViewById<LoopViewPager>(R.id.vp_send).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Positions outside the brand list are ignored. Otherwise the selected car
                    // type changes, the fees are redrawn and the adapter is told which page is
                    // current.
                    if (position < brandInfo.size) {
                        selectCarType = brandInfo[position]
                        changeType(chooseDay)
                        adapter?.setmPosition(position)
                    }
                }
            })
            showLead()
        }

        private fun checkChangeTime() {
            // Time selection is enabled only while useTime is still in the future.
            adapter?.canSelectTime(useTime > System.currentTimeMillis())
        }

        private fun initCoordinatorLayout() {
            val liner = view.findViewById<NestedScrollView>(R.id.nsv)
            // Only crossings of the top edge switch views. Leaving scrollY 0 swaps the floating
            // back button for the top bar, and returning to 0 swaps them back.
            liner.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (scrollY > 0 && oldScrollY == 0) {
                    view.findViewById<ImageView>(R.id.iv_back_2).visibility = View.GONE
                    view.findViewById<RelativeLayout>(R.id.ll_top).visibility = View.VISIBLE
                } else if (scrollY == 0 && oldScrollY > 0) {
                    view.findViewById<RelativeLayout>(R.id.ll_top).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_back_2).visibility = View.VISIBLE
                }
            }
        }

        /**
         * Sets the insurance checkbox state and recomputes the day-mode prepaid total.
         */
        fun checkClickSafe(isSelect: Boolean) {
            view.findViewById<ImageView>(R.id.iv_select_safe).isSelected = isSelect
            viewHolder.changeSafe()
        }
    }
}
