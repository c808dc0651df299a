/*
 * Shows a category list next to a brand list so the user can choose car brands before confirming
 * an order. When the view holder is built, it reads the page arguments: address, use time, arrival
 * time, the chosen category name and a JSON array of CarTypeInfoBean. It fills the category list
 * from that array and loads the brand list of the matching category. Tapping a category swaps in
 * its brands, and tapping a brand toggles it only when that brand is available. The confirm button
 * writes the selected brands back into the same arguments bundle and opens the confirm-order page.
 */
package net.sydevia.sydevia.business.main.page.home.carBrand

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.helper.ViewHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean
import net.sydevia.sydevia.business.main.page.home.adapter.BrandListAdapter
import net.sydevia.sydevia.business.main.page.home.adapter.CateListAdapter
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.TimeUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil

class CarBrandListPage : CommonBasePage<CarBrandListPre, CarBrandListPage.ViewHolder>() {
    override fun newPresenter(): CarBrandListPre {
        return CarBrandListPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "选择车型")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_car_brand_list
    }

    /**
     * isBack is true when returning to this page, so the status bar setup and presenter init run
     * only on the first creation.
     */
    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            presenter.init()
        }
    }

    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_sure -> {
                if (viewHolder.brandAdapter.selectData.size > 0) {
                    // The incoming arguments bundle is reused, so the confirm page gets the
                    // original keys plus brandData, an empty carData and arriveTime.
                    if (arguments == null) {
                        arguments = Bundle()
                    }
                    arguments!!.apply {
                        putString("brandData",Gson().toJson(viewHolder.brandAdapter.selectData))
                        putString("carData","")
                        putString("arriveTime",viewHolder.arriveTime)
                    }
                    PageSwitchHelper.goConfirmOrderPage(this,arguments)

                } else {
                    StringUtils.showToast("请选择车辆品牌")
                }
            }
        }
        return false
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        /**
         * Becomes false only when the use time is more than an hour ahead.
         */
        var showTake = true
        val cateAdapter = CateListAdapter()
        val brandAdapter = BrandListAdapter()
        var chooseCateName = ""
        var arriveTime = ""

        init {
            // Uses the page's root view, so it must already be inflated when the holder is
            // constructed.
            this@CarBrandListPage.view!!.findViewById<RecyclerView>(R.id.rv_cate).setHasFixedSize(true)
            this@CarBrandListPage.view!!.findViewById<RecyclerView>(R.id.rv_cate).layoutManager = LinearLayoutManager(context)
            cateAdapter.bindToRecyclerView(this@CarBrandListPage.view!!.findViewById(R.id.rv_cate))
            // Records and highlights the tapped category, then replaces the brand list with that
            // category's brands.
            cateAdapter.setOnItemClickListener { _, _, position ->
                chooseCateName = (cateAdapter.data[position] as CarTypeInfoBean).cate_name
                cateAdapter.changeIndex((cateAdapter.data[position] as CarTypeInfoBean).cate_name)
                val bean = cateAdapter.data[position] as CarTypeInfoBean
                brandAdapter.initNewData(bean.getCar_brand_list())
            }

            brandAdapter.addFooterView(ViewHelper.getFootTextView(context!!, "我是有底线的~"))
            this@CarBrandListPage.view!!.findViewById<RecyclerView>(R.id.rv_brand).setHasFixedSize(true)
            this@CarBrandListPage.view!!.findViewById<RecyclerView>(R.id.rv_brand).layoutManager = LinearLayoutManager(context)
            brandAdapter.bindToRecyclerView(this@CarBrandListPage.view!!.findViewById(R.id.rv_brand))
            brandAdapter.setOnItemClickListener { _, _, position ->
                // only brands still available in the chosen time slot can be selected
                if (brandAdapter.data[position].is_show == 1) {
                    brandAdapter.changeIndex(position)
                } else {
                    StringUtils.showToast("当前选择时间段，该车型已预订完!")
                }
            }
            if (arguments != null) {
                val bundle = arguments!!

                this@CarBrandListPage.view!!.findViewById<TextView>(R.id.tv_address).text = bundle.getString("address", "")
                val time = bundle.getLong("use_time")
                arriveTime = bundle.getString("arriveTime", "")
                // use time more than an hour ahead: show it in the header
                if (time - System.currentTimeMillis() > 60 * 60 * 1000) {
                    showTake = false
                    this@CarBrandListPage.view!!.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    this@CarBrandListPage.view!!.findViewById<TextView>(R.id.tv_line).visibility = View.VISIBLE
                    this@CarBrandListPage.view!!.findViewById<TextView>(R.id.tv_time).text =
                            TimeUtil.getTimeString(time, TimeUtil.MDHM)
                }

                chooseCateName = bundle.getString("cateName", "")
                val data = bundle.getString("data", "")
                // Expects the data argument to hold a JSON array of CarTypeInfoBean.
                val list = Gson().fromJson(data, Array<CarTypeInfoBean>::class.java).toMutableList()
                // Highlights the category passed in, so the list opens with the caller's choice
                // selected.
                cateAdapter.changeIndex(chooseCateName)
                cateAdapter.setNewData(list)
                initBrand(chooseCateName, list)
            }

        }

        /**
         * Loads the brands of the first category whose name matches and then stops, so later
         * duplicates are ignored. If nothing matches, the brand list stays unchanged.
         */
        private fun initBrand(cateName: String, cateList: List<CarTypeInfoBean>) {
            cateList.forEach {
                if (cateName == it.cate_name) {
                    brandAdapter.initNewData(it.getCar_brand_list())
                    return

                }
            }
        }
    }

    /**
     * The lifecycle hooks below need no extra work on this page.
     */
    override fun onPaused() {
    }

    override fun onResumed() {
    }

    override fun onDestroyed() {
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }


}
