/*
 * Shows a car exterior inspection diagram with 26 part labels. When the part has damage, an
 * overlay image is added and the label is coloured; tapping a part hands it to the presenter's
 * picture flow. onCreated registers for events, collects the labels and parses the "data" argument
 * as JSON into a CarDamageBean. showData fills damageID and inspectList, which doClick later reads
 * to tell the presenter whether the tapped part already has a damage record. A TAG_REFRESH_DAMAGE
 * event asks the presenter to reload through getPicData, and onDestroy removes the event
 * registration.
 */
package net.sydevia.sydevia.business.main.page.condition.damage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.bean.CarDamageBean
import net.sydevia.sydevia.business.data.bean.OrderDamage
import net.sydevia.sydevia.business.data.bean.enums.CarInspect
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.EventBusHelper
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class CarDamagePage : CommonBasePage<CarDamagePre, CarDamagePage.ViewHolder>() {
    /**
     * Set from the "is_back" argument in onCreated, defaulting to false when the key is missing;
     * no code shown here reads it.
     */
    var isBackCar = false
    /**
     * Holds the damage_id of the last bean given to showData and is passed to openPicture on every
     * tap; it stays 0 until data has been shown.
     */
    private var damageID = 0
    /**
     * Starts empty and is filled once in onCreated, so initTextView does nothing before that.
     */
    private var textViewArray = arrayOf<TextView>()
    /**
     * Nullable because showData assigns order_damage from the bean directly; both showData and
     * doClick check it for null before looping.
     */
    private var inspectList: ArrayList<OrderDamage>? = ArrayList<OrderDamage>()
    override fun getLayoutId(): Int {
        return R.layout.page_car_damage
    }

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "车辆外观检查")
    }

    override fun newPresenter(): CarDamagePre {
        return CarDamagePre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    /**
     * All setup runs only when isBack is false, so event registration, the status bar and the
     * label lookup happen once and are not repeated when isBack is true.
     */
    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        if (!isBack) {
            EventBusHelper.registerIfNotRegistered(this)
            StatusBarUtil.initStatusBar(getActivity() as Activity, R.drawable.bg_white)
            // Holds the same 26 label ids that getInspectTextView maps. The order here does not
            // matter, because initTextView only resets every entry.
            textViewArray = arrayOf<TextView>(
                    getView().findViewById(R.id.tv_front_bumper),
                    getView().findViewById(R.id.tv_left_mirror),
                    getView().findViewById(R.id.tv_right_mirror),
                    getView().findViewById(R.id.tv_right_front_side),
                    getView().findViewById(R.id.tv_left_front_side),
                    getView().findViewById(R.id.tv_left_front_wheel),
                    getView().findViewById(R.id.tv_right_front_wheel),
                    getView().findViewById(R.id.tv_right_front_door),
                    getView().findViewById(R.id.tv_left_front_door),
                    getView().findViewById(R.id.tv_left_after_door),
                    getView().findViewById(R.id.tv_right_after_door),
                    getView().findViewById(R.id.tv_right_after_wheel),
                    getView().findViewById(R.id.tv_left_after_wheel),
                    getView().findViewById(R.id.tv_left_after_side),
                    getView().findViewById(R.id.tv_right_after_side),
                    getView().findViewById(R.id.tv_trunk_cap),
                    getView().findViewById(R.id.tv_after_bumper),
                    getView().findViewById(R.id.tv_engine_cap),
                    getView().findViewById(R.id.tv_left_front_lamp),
                    getView().findViewById(R.id.tv_right_front_lamp),
                    getView().findViewById(R.id.tv_left_after_lamp),
                    getView().findViewById(R.id.tv_right_after_lamp),
                    getView().findViewById(R.id.tv_left_bridge),
                    getView().findViewById(R.id.tv_right_bridge),
                    getView().findViewById(R.id.tv_front_glass),
                    getView().findViewById(R.id.tv_after_glass))
            // With no arguments, or with an empty "data" string, nothing is parsed, and the labels
            // keep the colours from the layout.
            if (arguments != null) {
                isBackCar = arguments!!.getBoolean("is_back", false)
                val data = arguments!!.getString("data", "")
                if (!TextUtils.isEmpty(data)) {
                    showDamage(data)
                }
            }
        }
    }

    /**
     * Gson returns null for empty input, which the check below handles; malformed JSON makes
     * fromJson throw instead.
     */
    private fun showDamage(data: String) {
        val damageBean = Gson().fromJson(data, CarDamageBean::class.java)
        if (damageBean != null) {
            showData(damageBean)
        }
    }

    /**
     * Rebuilds the overlay from scratch on each call. It clears the image container and resets
     * every label to c_6, then adds one image per damage entry and colours that entry's label
     * c_FF711B. Because it clears first, repeated calls replace the earlier overlays instead of
     * stacking on them.
     */
    fun showData(damageBean: CarDamageBean) {
        damageID = damageBean.damage_id
        inspectList = damageBean.order_damage
        getView().findViewById<RelativeLayout>(R.id.rl_image_content).removeAllViews()
        initTextView()
        if (inspectList != null && inspectList!!.isNotEmpty()) {
            val size = inspectList!!.size
            for (i in 0 until size) {
                // Each ImageView is added with no layout params, so all overlay images use the
                // container's default placement.
                val iv = ImageView(context!!)
                // p_id is a String and toInt throws NumberFormatException if it is not numeric.
                // The presenter picks the drawable for the part number.
                iv.setImageResource(presenter.getResid(inspectList!![i].p_id.toInt()))
                getView().findViewById<RelativeLayout>(R.id.rl_image_content).addView(iv)
                // A p_id outside 1..26 gives null here, so its image is still added but no label
                // is coloured.
                val inspectTextView = getInspectTextView(inspectList!![i].p_id.toInt())
                if (inspectTextView != null) inspectTextView.setTextColor(resources.getColor(R.color.c_FF711B))
            }
        }
    }

    /**
     * Restores the neutral c_6 colour on all labels, so parts that are no longer in the list lose
     * their highlight.
     */
    private fun initTextView() {
        val length = textViewArray.size
        for (i in 0 until length) {
            textViewArray[i].setTextColor(resources.getColor(R.color.c_6))
        }
    }

    /**
     * Maps the tapped label to its CarInspect part. tv_complete finishes the host activity and
     * leaves type null, and any other id also leaves type null, so neither reaches the presenter.
     * It always returns false.
     */
    override fun doClick(view: View): Boolean {
        var type: CarInspect? = null
        when (view.id) {
            R.id.tv_left_mirror -> {
                type = CarInspect.LEFT_MIRROR
            }
            R.id.tv_front_bumper -> {
                type = CarInspect.FRONT_BUMPER
            }
            R.id.tv_right_mirror -> {
                type = CarInspect.RIGHT_MIRROR
            }

            R.id.tv_right_front_side -> {
                type = CarInspect.RIGHT_FRONT_SIDE
            }

            R.id.tv_right_front_wheel -> {
                type = CarInspect.RIGHT_FRONT_WHEEL
            }

            R.id.tv_right_front_door -> {
                type = CarInspect.RIGHT_FRONT_DOOR
            }

            R.id.tv_left_after_door -> {
                type = CarInspect.LEFT_AFTER_DOOR
            }
            R.id.tv_right_after_door -> {
                type = CarInspect.RIGHT_AFTER_DOOR
            }
            R.id.tv_after_bumper -> {
                type = CarInspect.AFTER_BUMPER
            }
            R.id.tv_trunk_cap -> {
                type = CarInspect.TRUNK_CAP
            }
            R.id.tv_right_after_side -> {
                type = CarInspect.RIGHT_AFTER_SIDE
            }
            R.id.tv_left_after_side -> {
                type = CarInspect.LEFT_AFTER_SIDE
            }
            R.id.tv_left_after_wheel -> {
                type = CarInspect.LEFT_AFTER_WHEEL
            }
            R.id.tv_right_after_wheel -> {
                type = CarInspect.RIGHT_AFTER_WHEEL
            }

            R.id.tv_left_front_door -> {
                type = CarInspect.LEFT_FRONT_DOOR
            }
            R.id.tv_left_front_wheel -> {
                type = CarInspect.LEFT_FRONT_WHEEL
            }
            R.id.tv_left_front_side -> {
                type = CarInspect.LEFT_FRONT_SIDE
            }
            R.id.tv_engine_cap -> {
                type = CarInspect.ENGINE_CAP
            }
            R.id.tv_left_bridge -> {
                type = CarInspect.LEFT_BRIDGE
            }

            R.id.tv_right_bridge -> {
                type = CarInspect.RIGHT_BRIDGE
            }
            R.id.tv_left_front_lamp -> {
                type = CarInspect.LEFT_FRONT_LAMP
            }
            R.id.tv_right_front_lamp -> {
                type = CarInspect.RIGHT_FRONT_LAMP
            }
            R.id.tv_left_after_lamp -> {
                type = CarInspect.LEFT_AFTER_LAMP
            }
            R.id.tv_right_after_lamp -> {
                type = CarInspect.RIGHT_AFTER_LAMP
            }
            R.id.tv_complete -> {
                requireActivity().finish()
            }
            R.id.tv_front_glass -> {
                type = CarInspect.FRONT_GLASS
            }
            R.id.tv_after_glass -> {
                type = CarInspect.AFTER_GLASS
            }
        }
        // Finds the first damage entry whose p_id string equals the part's pid. For example, an
        // entry with p_id "11" and source 2, matched by a part with pid 11, gives hasOld = true,
        // imgs = that entry's images and isTack = true.
        type?.let {
            var hasOld = false
            var imgs: List<String>? = null
            var isTack =  false
            if (inspectList != null && inspectList!!.size > 0) {
                val size = inspectList!!.size
                for (i in 0 until size) {
                    if (inspectList!![i].p_id == type.pid.toString()) {
                        hasOld = true
                        imgs = inspectList!!.get(i).imgs
                        // isTack is true only when the entry's source equals 2.
                        isTack = inspectList!![i].source == 2
                        break
                    }
                }
            }
            val title = type.getName()
            // If no entry matches, hasOld is false, imgs is null and isTack is false, so the
            // presenter opens the part with no earlier pictures.
            presenter.openPicture(hasOld, title, type.pid.toString(), damageID, imgs,isTack)
        }
        return false
    }

    /**
     * Pairs with the registration done in onCreated, so events stop arriving after the page is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregisterIfRegistered(this)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onPaused() {

    }

    override fun onResumed() {

    }

    override fun onDestroyed() {

    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView)
    /**
     * Maps part numbers 1..26 to their labels, looking each one up through findViewById rather
     * than textViewArray. Any other number returns null, which showData skips.
     */
    private fun getInspectTextView(pId: Int): TextView? {
        var textView: TextView? = null
        when (pId) {
            1 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_mirror)
            }
            2 -> {
                textView = getView().findViewById<TextView>(R.id.tv_front_bumper)
            }
            3 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_mirror)
            }
            4 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_front_side)
            }
            5 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_front_wheel)
            }
            6 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_front_door)
            }
            7 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_after_door)
            }
            8 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_after_wheel)
            }
            9 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_after_side)
            }
            10 -> {
                textView = getView().findViewById<TextView>(R.id.tv_after_bumper)
            }
            11 -> {
                textView = getView().findViewById<TextView>(R.id.tv_trunk_cap)
            }
            12 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_after_side)
            }
            13 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_after_wheel)
            }
            14 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_after_door)
            }
            15 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_front_door)
            }
            16 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_front_wheel)
            }
            17 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_front_side)
            }
            18 -> {
                textView = getView().findViewById<TextView>(R.id.tv_engine_cap)
            }
            19 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_bridge)
            }
            20 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_bridge)
            }
            21 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_front_lamp)
            }
            22 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_front_lamp)
            }
            23 -> {
                textView = getView().findViewById<TextView>(R.id.tv_left_after_lamp)
            }
            24 -> {
                textView = getView().findViewById<TextView>(R.id.tv_right_after_lamp)
            }
            25 -> {
                textView = getView().findViewById<TextView>(R.id.tv_front_glass)
            }
            26 -> {
                textView = getView().findViewById<TextView>(R.id.tv_after_glass)
            }
        }
        return textView
    }

    /**
     * Only TAG_REFRESH_DAMAGE is handled, by asking the presenter to fetch the picture data again;
     * other tags are ignored. Events arrive only while the page is registered, between onCreated
     * and onDestroy.
     */
    fun onEventMainThread(msg: BaseEventMsg) {
        when (msg.tag1) {
            FNPageConstant.TAG_REFRESH_DAMAGE -> presenter.getPicData()
        }
    }
}
