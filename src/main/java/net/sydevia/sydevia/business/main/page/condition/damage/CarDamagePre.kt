/*
 * Presenter for the car damage page. It loads the current order's damage data from the server and
 * hands it to the page. It opens the show or add damage-photo page for a chosen part, and it maps
 * part positions to drawing resources. getPicData shows the page's progress dialog, starts the
 * request and hides the dialog in whichever callback returns. openPicture packs a Bundle whose
 * keys ShowDamagePicPage reads back in onCreated.
 */
package net.sydevia.sydevia.business.main.page.condition.damage

import android.app.Activity
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.NormalActivity
import net.sydevia.sydevia.business.data.bean.CarDamageBean
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.page.condition.add.AddDamagePicPage
import net.sydevia.sydevia.business.main.page.condition.show.ShowDamagePicPage
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils

class CarDamagePre(page: CarDamagePage) : IPagePresenter<CarDamagePage>(page) {


    /**
     * User.get().curOrderDetail and its order_info must be set before this is called, because both
     * are force-unwrapped. The order id is turned into a String by string concatenation.
     */
    fun getPicData() {
        val params = HashMap<String, String>()
        params["order_id"] = "" + User.get().curOrderDetail!!.order_info!!.order_id
        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<CarDamageBean>, so the response can be parsed into that bean.
        val type = object : TypeToken<FNResponseData<CarDamageBean>>() {}.type

        page.showProgressDialog()
        VolleyRequestUtils.requestData(
            params,
            "/car/get-car-damage",
            type, object : IDataSource.LoadDataCallback<CarDamageBean> {
                override fun onDataLoaded(data: CarDamageBean) {
                    page.hideProgressDialog()
                    page.showData(data)
                }

                // On failure only the dialog is hidden; the page gets no data and no message.
                override fun onError(errorCode: Int, reason: String) {
                    page.hideProgressDialog()
                }
            })
    }

    fun openPicture(
        hasInspect: Boolean, name: String, p_id: String, damageID: Int,
        url: List<String>?, fromUser: Boolean
    ) {
        // ShowDamagePicPage reads these same keys (name, damage_id, p_id, from_user, pic_url,
        // data) from its arguments.
        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putInt("damage_id", damageID)
        bundle.putString("p_id", p_id)
        bundle.putBoolean("from_user", fromUser)
        // Photo URLs are passed only for parts that already have photos.
        if (hasInspect) {
            bundle.putStringArrayList("pic_url", url as ArrayList<String>)
        }
        // When page.isBackCar is true, only parts with photos open anything, and they always open
        // in the show page with data set to true. A part without photos does nothing. Otherwise
        // inspected parts open in the show page and the rest open in AddDamagePicPage.
        if (page.isBackCar) {
            if (hasInspect) {
                bundle.putBoolean("data", true)
                ActivitySwitcher.switchAcitivity(
                    page.requireActivity() as Activity,
                    NormalActivity::class.java,
                    ShowDamagePicPage::class.java, bundle
                )
            }
        } else {
            val pageClass = if (hasInspect) ShowDamagePicPage::class.java else AddDamagePicPage::class.java
            ActivitySwitcher.switchAcitivity(
                page.requireActivity() as Activity,
                NormalActivity::class.java,
                pageClass, bundle
            )
        }
    }

    /**
     * Maps a part position from 1 to 26 to its mipmap drawable. For example, getResid(5) gives
     * R.mipmap.car_right_front_wheel_new, and any other position, such as 0 or 27, returns 0.
     */
    fun getResid(position: Int): Int {
        return when (position) {
            1 -> R.mipmap.car_left_mirror_new
            2 -> R.mipmap.car_front_bumper_new
            3 -> R.mipmap.car_right_mirror_new
            4 -> R.mipmap.car_right_front_side_new
            5 -> R.mipmap.car_right_front_wheel_new
            6 -> R.mipmap.car_right_front_door_new
            7 -> R.mipmap.car_right_after_door_new
            8 -> R.mipmap.car_right_after_wheel_new
            9 -> R.mipmap.car_right_after_side_new
            10 -> R.mipmap.car_after_bumper_new
            11 -> R.mipmap.car_trunk_cap_new
            12 -> R.mipmap.car_left_after_side_new
            13 -> R.mipmap.car_left_after_wheel_new
            14 -> R.mipmap.car_left_after_door_new
            15 -> R.mipmap.car_left_front_door_new
            16 -> R.mipmap.car_left_front_wheel_new
            17 -> R.mipmap.car_left_front_side_new
            18 -> R.mipmap.car_engine_cap_new
            19 -> R.mipmap.car_left_bridge
            20 -> R.mipmap.car_right_bridge
            21 -> R.mipmap.car_left_front_lamp_new
            22 -> R.mipmap.car_right_front_lamp_new
            23 -> R.mipmap.car_left_after_lamp_new
            24 -> R.mipmap.car_right_after_lamp_new
            25 -> R.mipmap.car_front_glass_new
            26 -> R.mipmap.car_after_glass_new
            else -> 0
        }

    }


}
