/*
 * Shows a list of ads in a modal dialog with a dot-indicated slider that advances every three
 * seconds. show() looks up the views, attaches the adapter and indicator, starts the timer and
 * wires the clicks, then displays the dialog. A single Handler drives the timer, and dismissing
 * stops it. Tapping an ad routes by its type: in-app pages or a web page for logged-in users, and
 * the login screen for everyone else.
 */
package net.sydevia.sydevia.business.main.dialog

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import de.greenrobot.event.EventBus

import java.util.HashMap

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.web.WebHelper
import net.sydevia.sydevia.business.data.bean.AdsBean
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.city.City
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.common.UserHelper
import net.sydevia.sydevia.business.main.page.advertising.AdvertisingAdapter
import net.sydevia.sydevia.fnframe.config.GlobalConfig
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.widget.CommonCustomDialog
import net.sydevia.sydevia.fnframe.anim.DepthPageTransformer
import com.ogaclejapan.smarttablayout.SmartTabLayout
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

/**
 * Pop-up dialog showing auto-scrolling advertisements.
 */
class AdvertisingDialog(
    private val mContext: BasePage<*, *>,
    private val mAdverts: ArrayList<AdsBean>
) {

    /**
     * Built once per instance with the ad layout, a 0.6 light level and a 320dp width; its views
     * are looked up only when show() runs.
     */
    private val mDialog =
        CommonCustomDialog.Builder(mContext.context).setView(R.layout.upage_advertising)
            .setLightLev(0.6f).setWidthDp(320).build()
    /**
     * Non-null only while a scroll timer is scheduled; autoScroll starts one only when this is
     * null, and destroyPool clears it.
     */
    private var mHandler: Handler? = null
    private var mClose: ImageView? = null
    private var mAdvertViewpager: ViewPager? = null
    private var mViewPagerDot: SmartTabLayout? = null
    private var adapter: AdvertisingAdapter? = null

    fun show() {
        mDialog.view.let {
            mClose = it.findViewById(R.id.img_close)
            mAdvertViewpager = it.findViewById(R.id.advert_viewpager)
            mViewPagerDot = it.findViewById(R.id.viewpager_dot)
        }
        mAdvertViewpager?.setPageTransformer(true, DepthPageTransformer())
        mAdvertViewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Any page change, by swipe or by the timer, cancels the pending step and restarts the
            // countdown, so a page picked by hand gets a full three seconds.
            override fun onPageSelected(position: Int) {
                destroyPool()
                autoScroll()
            }
        })
        adapter = AdvertisingAdapter(mContext.context, mAdverts)
        mAdvertViewpager?.adapter = adapter
        mViewPagerDot?.run {
            setViewPager(mAdvertViewpager)
        }
        autoScroll()
        // initClick must run after the adapter is created above, because the item listener is set
        // on that adapter instance.
        initClick()

        mDialog.show()
    }

    private fun initClick() {
        mClose?.setOnClickListener {
            // Closing posts the use-guide event, then dismisses and stops the timer.
            EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_USE_GUIDE))
            dismiss()
        }

        adapter?.setListener(object : AdvertisingAdapter.OnItemClickListener {
            override fun onItemClick(o: Any?, pos: Int) {
                // Items are assumed to be AdsBean; any other object makes this cast throw.
                o as AdsBean
                val params = HashMap<String, String>()
                params["refer"] = "HomePage"
                params["pop_id"] = "" + pos.toString()
                params["pagename"] = "Home_ADPopup"
                // The type match ignores case, so "APP" or "App" also opens an in-app page; types
                // other than app and h5 do nothing.
                if ("app".equals(
                        o.type,
                        ignoreCase = true
                    )
                ) {//跳转app内页面
                    if (UserHelper.hasLogin()) {
                        dismiss()
                        if ("Message_WholeRent" == o.open_app_type) {
                            EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_TO_WHOLE))
                        } else {
                            PageSwitchHelper.switchSchemaPage(
                                (mContext.activity) as Activity,
                                o.open_app_type, ""
                            )
                        }
                    } else {
                        dismiss()
                        val currentActivity = ContextHolder.getInstance().currentActivity
                        val city: City = User.get().checkedCity
                        // Guests are sent to login with request code 2096, the checked city's name
                        // and the ad's URL.
                        ToggleHelper.gotoLogin(currentActivity as Activity, 2096, city.name, o.url)
                    }
                } else if ("h5".equals(
                        o.type,
                        ignoreCase = true
                    ) && !TextUtils.isEmpty(o.url)
                ) {
                    // The h5 branch needs a non-empty URL, and unlike the other branches its
                    // logged-in path does not dismiss the dialog.
                    if (UserHelper.hasLogin()) {
                        // Records the tap in the ad log with the time in whole seconds, e.g.
                        // 12345678 ms gives 12345.
                        GlobalConfig.getInstance().adLogBean.initData(
                            System.currentTimeMillis() / 1000,
                            1,
                            "弹窗",
                            o.id,
                            o.url
                        )

                        WebHelper.loadWebPage(mContext, o.url, "精彩活动")
                    } else {
                        // The shown-ad flag is reset before going to login, and the stored login
                        // info is cleared after the login page is requested.
                        ContextHolder.hasShowAD = false
                        dismiss()
                        val currentActivity = ContextHolder.getInstance().currentActivity
                        val city: City = User.get().checkedCity
                        ToggleHelper.gotoLogin(currentActivity as Activity, 2096, city.name, o.url)
                        DialogHelper.clearLoginInfo()
                    }
                }
            }
        })
    }


    private fun autoScroll() {
        if (mHandler == null) {
            mHandler = Handler()
            val runnable: Runnable = object : Runnable {
                override fun run() {
                    // Advances one page and wraps to the first after the last; with three ads the
                    // order is 0, 1, 2, 0.
                    var nextPos = mAdvertViewpager?.currentItem ?: 0
                    if (nextPos < mAdverts.size - 1) {
                        mAdvertViewpager?.setCurrentItem(++nextPos)
                    } else {
                        mAdvertViewpager?.setCurrentItem(0)
                    }
                    mHandler!!.postDelayed(this, 3000)
                }
            }
            mHandler!!.postDelayed(runnable, 3000)
        }
    }

    private fun destroyPool() {
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }

    /**
     * Stops the timer along with the dialog so the runnable no longer moves the pager after
     * closing.
     */
    private fun dismiss() {
        mDialog.dismiss()
        destroyPool()
    }

}
