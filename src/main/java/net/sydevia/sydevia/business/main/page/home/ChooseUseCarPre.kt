/*
 * Loads nearby cars for the page from the "/v2/car/nearby-v2" endpoint and hands them to the
 * page's view holder. init() builds the request from the user's checked city and the page
 * arguments. On success it stores the arrival time, fills in each car's distance from the user,
 * keeps only cars of the chosen category when one is set, and sorts the list. showChooseDialog()
 * lets the user pick a category, writes it to selectType and calls init() again, so each pick
 * sends a fresh request rather than filtering the old result.
 */
package net.sydevia.sydevia.business.main.page.home

import android.text.TextUtils

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import net.sydevia.sydevia.business.common.bluetooth.impl.CallbackListenter
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.data.bean.CarBrandCateBean
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean
import net.sydevia.sydevia.business.data.city.City
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.order_v2.OrderDetail
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.ArrayUtils
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils

class ChooseUseCarPre(page: ChooseUseCarPage) : IPagePresenter<ChooseUseCarPage>(page) {
    /**
     * Category label the list is filtered by; empty means no filter. It persists across calls, so
     * every later init() reuses the last pick until a new one is made.
     */
    var selectType = ""
    fun init() {
        val map: MutableMap<String, String> = HashMap()

        val user = User.get()
        val city: City = user.checkedCity
        val cityName: String = city.name
        map["city"] = cityName

        val page = page
        // Without arguments only the city is sent; use time and location are added only when the
        // page has arguments, and the car and store ids only when they are also non-empty.
        if (page?.arguments != null) {
            val bundle = page.arguments
            // The request takes seconds: the millisecond time is divided by 1000 and truncated,
            // e.g. 1700000000999 ms becomes "1700000000". A missing use_time falls back to the
            // current time.
            map["use_time"] = (bundle!!.getLong("use_time", System.currentTimeMillis()) / 1000).toString()
            val location = bundle.getString("location", "")
            map["location"] = location
            if (!TextUtils.isEmpty(bundle.getString("car_id", ""))) {
                val carId = bundle.getString("car_id", "")
                map["car_id"] = carId
            }
            if (!TextUtils.isEmpty(bundle.getString("store_id", ""))) {
                val storeId = bundle.getString("store_id", "");
                map["store_id"] = storeId
            }
            if (!TextUtils.isEmpty(bundle.getString("car_id", ""))) {
                val carId = bundle.getString("car_id", "");
                map["car_id"] = carId
            }
        }
        val listType = object : TypeToken<FNResponseData<CarBrandCateBean>>() {}.type
        page.showProgressDialog()
        VolleyRequestUtils.requestData(map, "/v2/car/nearby-v2", listType, object : IDataSource.LoadDataCallback<CarBrandCateBean> {
            override fun onDataLoaded(listData: CarBrandCateBean) {
                this@ChooseUseCarPre.page.hideProgressDialog()
                arriveTime = listData.arrive_time

                // A null car_list (no cars) is left null, for initData to show as empty.
                for (carInfo: OrderDetail.CarInfo in listData.car_list ?: ArrayList()) {
                    // toInt() truncates the distance, e.g. 1234.9 becomes 1234, in whatever unit
                    // MeasureHelper returns.
                    carInfo.distanceToMe = MeasureHelper.calculateDistance(User.get().latestLatlng, carInfo.latlng).toInt()
                }
                // A car is kept only when its brand_cate equals selectType exactly; an empty
                // selectType or the all-types label leaves the list as the server returned it.
                if (!TextUtils.isEmpty(selectType) && selectType != "全部车型" && listData.car_list != null) {
                    val carListNew = ArrayList<OrderDetail.CarInfo>()
                    for (carInfo: OrderDetail.CarInfo in listData.car_list) {
                        if (carInfo.brand_cate == selectType) {
                            carListNew.add(carInfo)
                        }
                    }
                    listData.car_list = carListNew
                }
                // Sorting runs after filtering, so only the kept cars are ordered.
                if (listData.car_list != null) Collections.sort(listData.car_list, ArrayUtils.getCarComparator())

                // selectType is passed along so the view can reflect the current pick.
                this@ChooseUseCarPre.page.viewHolder.initData(listData, selectType)
            }

            // On failure the dialog is closed and the server's reason is shown; the view is not
            // updated and keeps whatever it showed before.
            override fun onError(errorCode: Int, reason: String) {
                this@ChooseUseCarPre.page.hideProgressDialog()
                StringUtils.showToast(reason)
            }
        })
    }

    /**
     * Arrival time from the latest successful response; it stays empty until one arrives.
     */
    var arriveTime = ""

    fun showChooseDialog(cateList: ArrayList<CarTypeInfoBean>?) {
        // A null or empty list shows a toast instead of opening the dialog.
        if (cateList != null && cateList.size > 0) {
            val bean = CarTypeInfoBean()
            bean.cate_name = "全部车型"
            // This entry goes at the end of a copy of the caller's list, so the loaded data keeps
            // its categories. Picking it passes its label back, which init() treats as no filter.
            val options = ArrayList(cateList)
            options.add(bean)
            DialogHelper.showCateDialog(page.context, options, object : CallbackListenter {
                override fun callback(s: String) {
                    selectType = s
                    init()
                }
            })
        } else {
            StringUtils.showToast("当前分类列表为空")
        }
    }
}
