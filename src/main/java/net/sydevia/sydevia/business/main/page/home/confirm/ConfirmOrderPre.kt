/*
 * Loads a per-day price calendar and hourly meal offers from the server for the order confirmation
 * page, lets the user pick a day count and a start time, and submits the order through
 * CheckOrderHelper. getDayPackage fills priceList and dates through initCalendarPrice. dayTimes
 * and selectPriceBean index into priceList, with day n at entry n - 1, and the day picker, the
 * price text and the calendar dialog all read this shared state. Picking a new start time reloads
 * both the day package and the hour meals. createOrder turns CheckOrderHelper result types and
 * error codes into page switches, toasts or dialogs.
 */
package net.sydevia.sydevia.business.main.page.home.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lljjcoder.citypickerview.widget.DaysPicker

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.helper.PushNoticeHelper
import net.sydevia.sydevia.business.common.helper.order_helper.CheckOrderHelper
import net.sydevia.sydevia.business.common.impl.CallBackListenerData
import net.sydevia.sydevia.business.data.bean.HourMealBean
import net.sydevia.sydevia.business.data.bean.PreCalendarBean
import net.sydevia.sydevia.business.data.bean.PriceBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order.operate.OrderCreator
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.data.user.bean.Insurance
import net.sydevia.sydevia.business.main.common.UserHelper
import net.sydevia.sydevia.business.main.page.choose_car_type_new.bottom_sheet_new.BottomSheetLayoutHelper
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage
import net.sydevia.sydevia.fnframe.network.other.RequestErrorStatusTools
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MDateTimePicker
import net.sydevia.sydevia.fnframe.widget.ConfirmDialog
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.fnframe.widget.PriceCalendarDialog

import org.json.JSONException
import org.json.JSONObject

class ConfirmOrderPre(page: ConfirmOrderPage) : IPagePresenter<ConfirmOrderPage>(page) {
    /**
     * Holds the last dialog passed to showDialog, so that dialog can be dismissed before the next
     * one is shown.
     */
    private var otherDialog: ConfirmDialog? = null
    /**
     * The price entry for the current dayTimes. It stays null until a calendar with enough entries
     * has loaded or a day has been picked.
     */
    var selectPriceBean: PriceBean? = null
    /**
     * Filled in the same order as dates, so index i of both lists refers to the same calendar day.
     */
    var priceList: ArrayList<PriceBean> = ArrayList()
    private val dates: ArrayList<String> = ArrayList()
    /**
     * The chosen number of days, counted from 1. It is always read as priceList[dayTimes - 1].
     */
    var dayTimes = 1

    /**
     * Created once with the presenter. createOrder sets the hour activity id on it before each
     * confirmation.
     */
    private var checkOrderHelper = CheckOrderHelper(page, "", "", true)

    /**
     * Loads the day package with init = true, so the shown use time is not refreshed. Hour meals
     * load only when the "fromWHole" argument is false, and a missing "use_time" (0) makes
     * getHourMeal use the current time.
     */
    fun init() {
        getDayPackage(true)
        if (!page.arguments!!.getBoolean("fromWHole", false))
            getHourMeal(page.arguments!!.getLong("use_time", 0), false)
    }

    /**
     * Sends the current remarks to the remarks page under the key "memo".
     */
    fun addRemarks(remarks: String) {
        val bun = Bundle()
        bun.putString("memo", remarks)
        PageSwitchHelper.goAddRemarksPage(page, bun)
    }

    /**
     * Expects a JSON object whose keys are dates and whose values are PriceBean JSON. Both lists
     * are cleared first, so each reload replaces the old calendar. On a JSONException the lists
     * may be left partly filled and the day label is not updated.
     */
    private fun initCalendarPrice(priceCalendar: String) {
        try {
            val obejct = JSONObject(priceCalendar)
            val iterator = obejct.keys()
            priceList.clear()
            dates.clear()
            while (iterator.hasNext()) {

                val date = iterator.next();
                val value = obejct.getString(date)
                val bean = Gson().fromJson(value, PriceBean::class.java)
                priceList.add(bean)
                dates.add(date)
            }
            // Selects the entry for the current day count only when the list reaches it. For
            // example, dayTimes 3 with 5 entries selects priceList[2], while with 2 entries
            // selectPriceBean keeps its previous value.
            if (priceList.size > dayTimes - 1) {
                selectPriceBean = priceList[if (dayTimes > 0) dayTimes - 1 else 0]
            }
            // The day label is refreshed even when no entry was selected above.
            page.viewHolder.changeSelectDay(getFirstDayText(dayTimes))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * time is in milliseconds, and a value of 0 or below falls back to the current time.
     * isChangeTime is passed through unchanged to showHourMeal.
     */
    fun getHourMeal(time: Long, isChangeTime: Boolean) {
        val startTime = if (time > 0) {
            time
        } else System.currentTimeMillis()

        val params = HashMap<String, String>()
        val city = User.get().checkedCity.name
        params["city"] = city
        // The server takes seconds, so milliseconds are divided by 1000. For example,
        // 1700000000123 becomes "1700000000".
        params["use_time"] = (startTime / 1000).toString()
        params["car_energy_type"] = "1"
        params["brand_cate"] = page.getBrandCateStr()
        // The anonymous TypeToken keeps the generic list type at runtime, so the response can be
        // parsed into HourMealBean items.
        val type1 = object : TypeToken<FNResponseData<List<HourMealBean>>>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(
                params, "/activity/shizu-activity-list", type1,
                object : IDataSource.LoadDataCallback<List<HourMealBean>> {
                    // The list is cast to MutableList before it is handed to the view holder.
                    override fun onDataLoaded(data: List<HourMealBean>) {
                        page.hideProgressDialog()
                        (page.viewHolder as ConfirmOrderPage.ViewHolder).showHourMeal(isChangeTime, data as MutableList<HourMealBean>)
                    }

                    override fun onError(errorCode: Int, reason: String) {
                        page.hideProgressDialog()
                        MToast.makeText(
                                page.context, reason, Toast.LENGTH_SHORT

                        ).show()
                    }
                })
    }


    /**
     * Copies the chosen day and its price bean into the shared state before the view refreshes its
     * day display.
     */
    fun setDayData(dayPrice: PriceBean) {
        dayTimes = dayPrice.day
        selectPriceBean = dayPrice
        page.viewHolder.updateChangeDay()
    }

    /**
     * Falls back to just the day count when day is 0 or below or beyond the list. For example, day
     * 4 with only 3 entries gives "4天".
     */
    fun getFirstDayText(day: Int): String {

        var text = day.toString() + "天"
        // A list with at least `day` entries adds the price of entry day - 1, so day 2 reads
        // "2天 <discount_price>元", plus "(约<discount>)" when a discount is
        // present.
        if (day > 0 && priceList.size >= day) {
            val first = priceList[day - 1]
            text += " " + first.discount_price + "元"
            if (!first.discount.isNullOrEmpty())
                text += "(约" + first.discount + ")"

        }
        return text
    }

    fun initUseDay() {

        // A new picker is built on every call. The second and third columns are hidden, so only
        // the day column is shown.
        val pvCustomDay = DaysPicker.Builder(page.context)
                .setTextSize(20)
                .setDimColor(-0x60000000)
                .setColorConfirm("#357CFE")
                .setTitle("请选择天数")
                .setDefaultFirst("1")
                .setTextColor(Color.parseColor("#333333"))
                .setTextSize(18)
                .setCyclicFirst(false)
                .setCyclicSecond(false)
                .setCyclicThird(false)
                .setVisibleItems(6)
                .setItemSpacing(10)
                .setHideSecondAndThird(true)
                .build()
        if (priceList != null) {
            // The picker's labels come from priceList, so its rows follow the calendar order.
            pvCustomDay.setPriceLabels(priceList)
            pvCustomDay.show()
            pvCustomDay.setListener(object : DaysPicker.OnDaysSelectedListener {
                override fun onSelected(vararg citySelected: String?) {

                    // The selected string is read as the day count and then used as an index. For
                    // example, "3" selects priceList[2], and the label text comes from picker
                    // index 2.
                    dayTimes = citySelected[0]!!.toInt()
                    selectPriceBean = priceList!![dayTimes - 1]
                    page.viewHolder.updateChangeDay()
                    page.viewHolder.changeSelectDay(pvCustomDay.getIndexText(dayTimes - 1))
                }

                // Cancelling leaves dayTimes and selectPriceBean unchanged.
                override fun onCancel() {

                }
            })
        } else
            getDayPackage(true)
    }

    /**
     * Works in seconds. For example, with dayTimes 2 the end is start + 172800. A toast is shown
     * instead when no calendar has loaded.
     */
    fun showPriceCalendar() {
        if (priceList.size > 0) {
            val start = page.useTime / 1000
            val end: Long = start + dayTimes * 3600 * 24
            val dialog = PriceCalendarDialog(page.context, start, end)
            dialog.setData(dates, priceList)
            dialog.show()
        } else
            StringUtils.showToast("未获取到价格日历信息")

    }

    /**
     * dealCreateInfo runs first so the chosen car type name is stored on User before the check.
     * useDay is 1 and dayTime is dayTimes only when the view has a day chosen, otherwise both are
     * 0. The insurance argument is "1" when the safety icon is selected, otherwise "".
     */
    fun createOrder(isTake: Boolean, memo: String, hourActID: Int) {
        dealCreateInfo()
        val useDay = if (page.viewHolder.chooseDay) 1 else 0
        val dayTime = if (page.viewHolder.chooseDay) dayTimes else 0
        checkOrderHelper.setHourActID(hourActID)
        checkOrderHelper.clickConfirmOrder(
                memo,
                useDay,
                if (page.view!!.findViewById<ImageView>(R.id.iv_select_safe).isSelected) "1" else "",
                dayTime,
                isTake,
                0, object : CheckOrderHelper.OrderCallbackData {
            override fun onResult(resultType: Int, errorCode: Int, checkData: Any?) {
                // A resultType matching one of the four cases leads to another page. Every other
                // resultType is handled by errorCode in the else branch.
                when (resultType) {

                    CheckOrderHelper.GO_SEND_CAR -> gotoSendCarPage()
                    CheckOrderHelper.GO_FIND_CAR -> {
                        page.pageSwitcher.replacePage(page, FindCarPage::class.java)
                    }
                    CheckOrderHelper.GO_ORDER_COST -> {
                        PageSwitchHelper.goOrderCostPage(page, checkData as Bundle)
                    }
                    // A successful pre-order returns the activity to its initial page.
                    CheckOrderHelper.SHOW_PRE_SUCCESS -> ToggleHelper.gotoInitPage(page.activity)

                    else -> {
                        // Codes 10010 refresh the current order and 10017 shows checkData as a
                        // toast. Codes 90000, 90001, 90010 and 90011 show dialogs through
                        // showDialog, and 90004 to 90006 go to UserHelper dialogs. Any other code
                        // shows checkData as a toast, or a generic busy text when checkData is
                        // longer than 100 characters. Every branch except 10010 casts checkData to
                        // String.
                        if (errorCode == 10010) {
                            RequestErrorStatusTools.dealErrorRefreshCurOrder(
                                    errorCode,
                                    page
                            )
                        } else if (errorCode == 10017) {
                            MToast.makeText(
                                    page.context, checkData as String, Toast.LENGTH_SHORT
                            ).show()
                        } else if (errorCode == 90000) {
                            showDialog(UserHelper.buildCallServiceDialog(page.context, checkData as String))
                        }else if (errorCode == 90010 || errorCode == 90011) {
                            showDialog(UserHelper.buildJumpDialog(page.context, checkData as String, "去处理", errorCode))
                        } else if (errorCode == 90001) {
                            showDialog(UserHelper.buildConfirmDialog(page, checkData as String))
                        } else if (errorCode == 90004) {
                            UserHelper.showDepositDialog(page, checkData as String)
                        } else if (errorCode == 90005) {
                            UserHelper.showFaceStateDialog(page, checkData as String)
                        } else if (errorCode == 90006) {
                            UserHelper.showDepositeValueDialog(
                                    page, "去看看", "用车保证金", checkData as String
                            )
                        } else {
                            // 过长的错误信息不直接展示
                            if ((checkData as String).length > 100)
                                MToast.makeText(
                                        page.context, "当前服务器忙", Toast.LENGTH_SHORT
                                ).show()
                            else
                                MToast.makeText(
                                        page.context, checkData as String, Toast.LENGTH_SHORT
                                ).show()
                        }
                    }
                }
                // Runs for every result, after the branch above. For example, GO_SEND_CAR with
                // errorCode 0 posts the delayed startup, while GO_ORDER_COST does not.
                if (errorCode == 0 && resultType != CheckOrderHelper.GO_ORDER_COST && resultType != CheckOrderHelper.SHOW_PRE_SUCCESS) {
                    PushNoticeHelper.postDelayedStartup()
                }
            }
        })
    }


    //弹出对话框
    fun showDialog(d: ConfirmDialog?) {
        // A null dialog is ignored and leaves the current dialog open. Otherwise the previous
        // dialog is dismissed and replaced.
        if (d == null) {
            return
        }
        if (otherDialog != null) {
            otherDialog!!.dismissIfShowing()
        }
        otherDialog = d
        otherDialog!!.show()
    }

    private fun gotoSendCarPage() {
        // Replaces the page using only the target class, while the FindCarPage switch also passes
        // the current page.
        page.pageSwitcher.replacePage(SendCarPage::class.java)
    }

    /**
     * When no car type is selected, the User's earlier cate name is kept.
     */
    private fun dealCreateInfo() {
        if (page.selectCarType != null)
            User.get().setCateName(page.selectCarType!!.cate_name)
    }

    /**
     * When isChecked is false, the view is given checkClickSafe(true) with no dialog. Otherwise a
     * dialog shows insurance.desc, and its two listeners call checkClickSafe with true and false
     * respectively.
     */
    fun showSafeDialog(isChecked: Boolean, insurance: Insurance) {
        if (!isChecked) {
            page.viewHolder.checkClickSafe(true)
            return
        }
        UserHelper.showDialogCache(page, true, "不购买", "购买",
                null, insurance.desc, object : MOnclickListener() { override fun doClick(v: View) {

            page.viewHolder.checkClickSafe(true)

        } }, object : MOnclickListener() { override fun doClick(v: View) {

            page.viewHolder.checkClickSafe(false)

        } })
    }

    /**
     * The server returns start and end in seconds, and both are turned into milliseconds here. The
     * picker opens only when the page is still added and showDialog is true.
     */
    fun loadTime(cateName: String, showDialog: Boolean, oneDay: Int, selectTime: Long, locationStr: String) {
        page.showProgressDialog()
        OrderCreator.loadHolidayPlanTimeNew(cateName, locationStr, object : OrderCreator.HolidayTimeListener {
            override fun onSuccess(startTime: Long, endTime: Long, min_time: Int, title: String, before_holiday: JsonObject) {
                if (page != null) {
                    page.hideProgressDialog()
                    // An empty or reversed range (start >= end) only shows a toast.
                    if (startTime >= endTime) {
                        StringUtils.showToast("结束时间必须大于开始时间")
                    } else {
                        var beginTime = startTime * 1000
                        // oneDay == 1 moves the earliest time forward by 86400000 ms, one day.
                        if (oneDay == 1) {
                            beginTime += 24 * 60 * 60 * 1000
                        }
                        // Subtracting one second keeps the end exclusive. For example, endTime
                        // 1000 becomes 999000 ms.
                        var stopTime = (endTime - 1) * 1000
                        if (page.isAdded && showDialog) {
                            showPickTimeDialog(false, beginTime, stopTime, title, 0, before_holiday, 0)
                        }
                    }
                }
            }

            override fun onFail(errorCode: Int, reason: String) {
                if (page != null) {
                    page.hideProgressDialog()
                    MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Does nothing when either bound is 0.
     */
    fun showPickTimeDialog(isTakeSafe: Boolean, startTime: Long, endTime: Long, title: String, minuteScale: Int, holidays: JsonObject, selectTime: Long) {
        if (startTime != 0L && endTime != 0L) {
            BottomSheetLayoutHelper(page, page.context).showPickTimeDialogForWhole(startTime, endTime, title, 0, holidays, selectTime, CallBackListenerData {
                val dateTimePicker = it as MDateTimePicker

                if (dateTimePicker == null) return@CallBackListenerData
                // The picked time is stored as the User's start time. The day package is then
                // reloaded with init = false, so the view shows the new use time, and hour meals
                // are reloaded with isChangeTime = true.
                val startMills = dateTimePicker.timeInMills
                User.get().setStartTime(startMills)
                getDayPackage(false)
                getHourMeal(startMills, true)
            })
        }
    }

    /**
     * The car type comes from carInfo.brand_cate if present, otherwise from
     * selectCarType.cate_name, otherwise it is left empty. The city is forced non-null, and
     * use_time is sent in seconds.
     */
    fun getDayPackage(init: Boolean) {
        var carType = ""
        if (page.carInfo != null) {
            carType = page.carInfo!!.brand_cate
        } else if (page.selectCarType != null) {
            carType = page.selectCarType!!.cate_name
        }
        val params = HashMap<String, String>()
        val city = User.get().checkedCity?.name
        params["city"] = city!!
        params["brand_cate"] = carType
        params["use_time"] = (page.useTime / 1000).toString()
        val type1 = object : TypeToken<FNResponseData<PreCalendarBean>>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(
                params, "/order/order-pre-calendar-v2", type1,
                object : IDataSource.LoadDataCallback<PreCalendarBean> {
                    override fun onDataLoaded(data: PreCalendarBean) {
                        page.hideProgressDialog()
                        // The calendar is serialized back into a JSON string so that
                        // initCalendarPrice can iterate over its date keys.
                        val priceCalendar = Gson().toJson(data.calendar)
                        initCalendarPrice(priceCalendar)
                        (page.viewHolder as ConfirmOrderPage.ViewHolder).initDayPackage(data.discount_list)
                        // Only reloads after a time pick refresh the shown use time, taken from
                        // the start time that showPickTimeDialog stored on User.
                        if (!init) {
                            page.viewHolder.updateUseTime(User.get().starttime)
                        }
                    }

                    // On error, priceList and dates keep their previous contents.
                    override fun onError(errorCode: Int, reason: String) {
                        page.hideProgressDialog()
                        MToast.makeText(
                                page.context, reason, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }
}
