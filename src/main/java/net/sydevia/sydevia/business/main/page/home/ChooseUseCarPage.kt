/*
 * Shows two vehicle choices on one page: a vertical list built from car_list and a two-column
 * category grid built from cate_list, both taken from a CarBrandCateBean. The page's arguments
 * supply the address and use_time, which the ViewHolder reads once when it is built, and use_time
 * decides whether the car list may appear at all. onCreated asks the presenter to load data, and
 * ViewHolder.initData takes the loaded bean, keeps it in datas and switches sections on or off.
 * Buttons and adapter child clicks go back into presenter state (selectType, arriveTime, init,
 * showChooseDialog) or into the page switcher.
 */
package net.sydevia.sydevia.business.main.page.home

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import de.greenrobot.event.EventBus

import android.content.Intent

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.LeadHelper
import net.sydevia.sydevia.business.common.impl.CallBackListener
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.bean.CarBrandCateBean
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean
import net.sydevia.sydevia.business.main.page.home.adapter.CarItemAdapter
import net.sydevia.sydevia.business.main.page.home.adapter.CateBrandAdapter
import net.sydevia.sydevia.business.main.page.home.carBrand.CarBrandListPage
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.DensityUtil
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.SpacesItemDecoration
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class ChooseUseCarPage : CommonBasePage<ChooseUseCarPre, ChooseUseCarPage.ViewHolder>() {
    override fun getLayoutId(): Int = R.layout.layout_choose_use_car
    /**
     * Both adapters are created with the page, so they exist when the ViewHolder's init block
     * binds them to their RecyclerViews.
     */
    val carAdapter: CarItemAdapter = CarItemAdapter(this, true)
    val sendAdapter: CateBrandAdapter = CateBrandAdapter()

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.visibility = View.GONE
    }

    override fun newPresenter(): ChooseUseCarPre = ChooseUseCarPre(this)

    /**
     * Reuses a holder that already exists, so a page that is shown again keeps its bound adapters
     * and its datas instead of building a second holder.
     */
    override fun newViewHolder(rootView: View): ViewHolder = viewHolder ?: ViewHolder(rootView)

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // Setup runs only on first creation; on return the page keeps the state it already loaded,
        // and without arguments nothing is requested from the presenter.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            val bundle = arguments
            if (bundle != null) {
                presenter.init()
            }
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroyed() {
    }

    override fun onPaused() {
    }

    override fun onResumed() {
    }

    /**
     * Every branch falls through to return false.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_choose -> {
                startChoose()
            }
            R.id.tv_reset -> {
                // Clearing selectType before init reloads the data with no type filter.
                presenter.selectType = ""
                presenter.init()
            }
            R.id.iv_back -> pageSwitcher.goBack(this, null)
            R.id.tv_choose_time -> {
                // The event is posted sticky, so a subscriber that registers after this page has
                // gone back still gets the time-change request.
                EventBus.getDefault().postSticky(BaseEventMsg(FNPageConstant.TAG_CHANGE_TIME))
                pageSwitcher.goBack(this, null)
            }
        }
        return false
    }

    fun startChoose() {
        // Does nothing until initData has stored a bean with a non-null cate_list.
        if (viewHolder!!.datas != null && viewHolder!!.datas!!.cate_list != null) {
            presenter.showChooseDialog(viewHolder!!.datas!!.cate_list)
        }
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {

        /**
         * Set only by initData; null before the first load, which is why startChoose and
         * showMoreCar check it.
         */
        var datas: CarBrandCateBean? = null
        /**
         * When false, initData hides the car list and its empty-state header whatever car_list
         * holds.
         */
        var showTake: Boolean = true

        init {
            if (arguments != null) {
                val bundle = arguments
                (view.findViewById(R.id.tv_address) as TextView).text = bundle!!.getString("address", "")
                val useTime = bundle.getLong("use_time")
                // Example: use_time 90 minutes ahead gives 5,400,000 ms, which is more than
                // 3,600,000, so showTake becomes false and the time row shows; if use_time is
                // missing, getLong returns 0, the difference is negative and showTake stays true.
                if (useTime - System.currentTimeMillis() > 60 * 60 * 1000) {
                    showTake = false
                    view.findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                    (view.findViewById(R.id.tv_time) as TextView).text = TimeUtil.getTimeString(useTime, TimeUtil.MDHM)
                }
            }
            var rvTake = view.findViewById<RecyclerView>(R.id.rv_take)
            rvTake.setHasFixedSize(true)
            rvTake.layoutManager = LinearLayoutManager(context!!)
            carAdapter.bindToRecyclerView(view.findViewById(R.id.rv_take))
            // Child clicks in car rows either expand the list or open the same type dialog as the
            // page button.
            carAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.getId()) {
                    R.id.ll_show_more -> {
                        showMore()
                    }
                    R.id.tv_choose -> {
                        startChoose()
                    }
                }
            }
            val rvSend = view.findViewById<RecyclerView>(R.id.rv_send)
            rvSend.setHasFixedSize(true)
            rvSend.layoutManager = GridLayoutManager(context!!, 2)
            sendAdapter.bindToRecyclerView(view.findViewById(R.id.rv_send))
            // Grid spacing of 5 dp is converted to pixels for the current screen density.
            val spaceMin = DensityUtil.dip2px(context!!, 5.0f)
            rvSend.addItemDecoration(SpacesItemDecoration(spaceMin))
            sendAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.getId() == R.id.root) {
                    var data: CarTypeInfoBean = sendAdapter.data[position] as CarTypeInfoBean
                    // canUse is false whenever the loaded bean had non-empty top_tips, so every
                    // grid item is blocked in that case; items with is_show other than 1 are
                    // blocked one by one.
                    if (!sendAdapter.canUse) {
                        StringUtils.showToast("当前车型不可用")
                        return@setOnItemChildClickListener
                    }
                    if (data.is_show != 1) {
                        StringUtils.showToast("当前车型不可用")
                        return@setOnItemChildClickListener
                    }
                    if (arguments == null) {
                        arguments = Bundle()
                    }
                    // The adapter is fed data.cate_list in initData, so the clicked position
                    // indexes the same list when the category name is read; the whole list is
                    // passed on as JSON.
                    arguments!!.putString("data", Gson().toJson(datas!!.cate_list))
                    arguments!!.putString("cateName", (datas!!.cate_list[position] as CarTypeInfoBean).cate_name)
                    arguments!!.putString("arriveTime", presenter.arriveTime)
                    // Replaces this page rather than pushing over it, and hands on the same
                    // arguments bundle with the new keys added.
                    pageSwitcher.replacePage(this@ChooseUseCarPage, CarBrandListPage::class.java, arguments)
                }
            }
        }

        //选择后的车型品牌
        fun initData(data: CarBrandCateBean, selectType: String) {
            // Stores the bean, then sets the car list section (hidden if showTake is false, filled
            // if car_list has entries, otherwise an empty-state header), then the category grid,
            // then the top tips banner.
            datas = data
            if (!showTake) {
                view.findViewById<RelativeLayout>(R.id.ll_top).visibility = View.GONE
                view.findViewById<RecyclerView>(R.id.rv_take).visibility = View.GONE
            } else {
                if (data.car_list != null && data.car_list.size > 0) {
                    view.findViewById<RelativeLayout>(R.id.ll_top).visibility = View.GONE
                    view.findViewById<RecyclerView>(R.id.rv_take).visibility = View.VISIBLE
                    showMoreCar()
                } else {
                    view.findViewById<RelativeLayout>(R.id.ll_top).visibility = View.VISIBLE
                    view.findViewById<RecyclerView>(R.id.rv_take).visibility = View.GONE
                    // An active type filter other than the all-types label gets its own message
                    // and a reset button; with no filter the reset button is hidden.
                    if (!TextUtils.isEmpty(selectType) && selectType != "全部车型") {
                        view.findViewById<TextView>(R.id.tv_tips).text = "当前筛选结果为空，建议选择送车上门服务"
                        view.findViewById<TextView>(R.id.tv_reset).visibility = View.VISIBLE
                    } else {
                        view.findViewById<TextView>(R.id.tv_tips).text = "当前位置附近车辆较少，建议变更用车位置或选择送车上门服务"
                        view.findViewById<TextView>(R.id.tv_reset).visibility = View.GONE
                    }
                    view.findViewById<TextView>(R.id.tv_choose).text =
                            if (TextUtils.isEmpty(presenter.selectType)) "全部车型" else presenter.selectType
                }
            }
            // Must be set before the grid is filled, because the grid click handler reads canUse.
            sendAdapter.canUse = TextUtils.isEmpty(data.top_tips)
            if (data.cate_list != null && data.cate_list.size > 0) {
                view.findViewById<LinearLayout>(R.id.ll_cate).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_foot).visibility = View.VISIBLE
                sendAdapter.setNewData(data.cate_list)
                // The guide5 overlay shows only when the car list is hidden and only if that guide
                // has not been recorded as shown.
                if (!showTake) {
                    if (!LeadHelper.checkHasGuide("guide5")) {
                        LeadHelper.initCommon(activity, "guide5", R.layout.lead_container_five, null, view.findViewById<TextView>(R.id.tv_send_Car))
                    }
                }
            } else {
                view.findViewById<LinearLayout>(R.id.ll_cate).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_foot).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.top_tips)) {
                view.findViewById<LinearLayout>(R.id.ll_time_tips).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_no_service).text = data.top_tips
            }
        }

        private fun initLeadTake() {
            // guide3 needs at least one car row and runs only once; the one-second delay gives the
            // RecyclerView time to lay out row 0, since findViewByPosition returns null for rows
            // not yet laid out.
            if (carAdapter.itemCount > 0) {
                if (!LeadHelper.checkHasGuide("guide3")) {
                    Handler().postDelayed({
                        val guideTakeView = view.findViewById<RecyclerView>(R.id.rv_take)?.layoutManager?.findViewByPosition(0)?.findViewById<View>(2131298667)
                        LeadHelper.initCommon(activity, "guide3", R.layout.lead_container_three, object : CallBackListener {
                            override fun callBack() {
                                val chooseView = view.findViewById<RecyclerView>(R.id.rv_take).layoutManager?.findViewByPosition(0)?.findViewById<View>(R.id.tv_choose)
                                // Picks the guide4 layout by car count: with two or more cars it
                                // also points at the second row's tv_more view.
                                if (datas?.car_list!!.size > 1) {
                                    val guideMoreView = view.findViewById<RecyclerView>(R.id.rv_take).layoutManager?.findViewByPosition(1)?.findViewById<View>(R.id.tv_more)
                                    LeadHelper.initCommon(activity, "guide4", R.layout.lead_container_four, null, chooseView, guideMoreView)
                                } else {
                                    LeadHelper.initCommon(activity, "guide4", R.layout.lead_container_four_2, null, chooseView)
                                }
                            }
                        }, guideTakeView, view.findViewById<TextView>(R.id.tv_send_Car))
                    }, 1000)
                }
            }
        }

        fun showMoreCar() {
            if (datas == null) {
                return
            }
            // With no type filter at most two cars show and init gets true when more exist; for
            // example 5 cars gives subList(0, 2) and init(true, ""). With a filter set, the longer
            // list from showMore is used.
            if (presenter.selectType.isEmpty()) {
                val list = if (datas!!.car_list.size > 2) datas!!.car_list.subList(0, 2) else datas!!.car_list
                carAdapter.init(datas!!.car_list.size > 2, presenter.selectType)
                carAdapter.setNewData(list)
                initLeadTake()
            } else {
                showMore()
            }
        }

        fun showMore() {
            // Caps the list at ten entries, so 12 cars show the first 10; subList is a view over
            // car_list, not a copy.
            val list = if (datas!!.car_list.size > 10) datas!!.car_list.subList(0, 10) else datas!!.car_list
            carAdapter.init(false, presenter.selectType)
            carAdapter.setNewData(list)
        }
    }
}
