/*
 * Shows the user-center screen and routes its clicks. The presenter UCenterPre loads the user's
 * data, then calls initShow, which fills the header, wallet figures, certification badge and
 * message dot from the User singleton. doClick lets the home button through at once; any other
 * click sends a logged-out user to login, and otherwise opens a sub-page, a web page or an
 * activity. The eye toggle writes its state back to User, so hidden or shown figures carry over to
 * later visits. A login event from the event bus sets needInitPage and reloads the data, so
 * leaving through home then also opens the main page.
 */
package net.sydevia.sydevia.business.usercenter

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.NormalActivity
import net.sydevia.sydevia.business.ToggleHelper
import net.sydevia.sydevia.business.common.helper.PageSwitchHelper
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.common.web.WebHelper
import net.sydevia.sydevia.business.data.bean.ADLogBean
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.common.UserHelper
import net.sydevia.sydevia.business.main.page.my_trip.MyTripPage
import net.sydevia.sydevia.business.usercenter.aboutus.AboutUsPage
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage
import net.sydevia.sydevia.business.usercenter.feedback.FeedbackPage
import net.sydevia.sydevia.business.usercenter.message.MessagePage
import net.sydevia.sydevia.business.usercenter.message.message_cate.activity.ActivityPage
import net.sydevia.sydevia.business.usercenter.setting.SettingPage
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage
import net.sydevia.sydevia.business.usercenter.wallet.WalletPage
import net.sydevia.sydevia.fnframe.config.GlobalConfig
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher
import net.sydevia.sydevia.fnframe.tools.EventBusHelper
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.tools.PhoneInfoUtil
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class UCenterPage : CommonBasePage<UCenterPre, UCenterPage.ViewHolder>() {
    /**
     * Set only when a login event arrives while this page is alive; once set, the home button
     * opens the main page after finishing the activity.
     */
    private var needInitPage = false
    /**
     * Starts from the stored show-money flag; the eye button flips it and showWallet writes it
     * back to User, so the two stay in step.
     */
    private var openEye = User.get().isShowMoney
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.visibility = View.GONE
    }

    override fun newPresenter(): UCenterPre {
        return UCenterPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    /**
     * Returns false in every case after handling. The home check comes before the login check so a
     * logged-out user can still leave.
     */
    override fun doClick(view: View): Boolean {
        if (view.id == R.id.iv_home) {
            if (activity != null) {
                activity!!.finish()
            }
            // After a login event, the main page is opened as well as the activity being finished.
            if (needInitPage) {
                ToggleHelper.gotoMainPage(activity)
            }
            return false
        }
        // Every other target requires login, including the eye toggle and the about-us page.
        if (!UserHelper.hasLogin()) {
            goLogin()
            return false
        }
        when (view.id) {
            R.id.iv_eye -> {
                openEye = !openEye
                showWallet(openEye)
            }
            R.id.tv_about_us -> {
                pageSwitcher.replacePage(this, AboutUsPage::class.java)
            }
            R.id.tv_points_store -> {
                WebHelper.goVipStore(activity)
            }
            R.id.tv_activitys -> {
                pageSwitcher.replacePage(this, ActivityPage::class.java)
            }
            R.id.tv_reduction -> {
                pageSwitcher.replacePage(this, BenefitPage::class.java)
            }
            R.id.tv_trip -> {
                pageSwitcher.replacePage(this, MyTripPage::class.java)
            }
            R.id.tv_license -> {
                pageSwitcher.replacePage(this, SettingPage::class.java)
            }
            R.id.tv_services -> {
                WebHelper.loadWebPage(this, NetContract.WEB_CUSTOM_SERVICE, "客服中心")
            }
            R.id.tv_feedback -> {
                pageSwitcher.replacePage(this, FeedbackPage::class.java)
            }
            // The avatar, the account text and the logged-out login image all open the user-info
            // page in a separate NormalActivity instead of replacing a page through pageSwitcher.
            R.id.iv_go_login, R.id.iv_header, R.id.tv_account -> {
                ActivitySwitcher.switchAcitivity(
                    activity!!,
                    NormalActivity::class.java,
                    UserInfoPage::class.java
                )
            }
            R.id.tv_wallet -> {
                pageSwitcher.replacePage(this, WalletPage::class.java)
            }
            R.id.iv_message -> {
                pageSwitcher.replacePage(this, MessagePage::class.java)
                // Clearing the count before showDot hides the red dot right away.
                User.get().messageCount = 0
                showDot()
            }
            R.id.ll_vip -> {
                PageSwitchHelper.goVipWeb(activity)
            }
            R.id.tv_invite -> {
                // Fills the shared log bean from GlobalConfig with the current time in seconds
                // before opening the invite page; for example, 12345678 ms becomes 12345.
                val adLogBean: ADLogBean = GlobalConfig.getInstance().adLogBean
                adLogBean.initData(
                    System.currentTimeMillis() / 1000,
                    9,
                    "邀请有奖",
                    0,
                    NetContract.WEB_URL_INVIT
                )
                WebHelper.loadWebPage(this, NetContract.WEB_URL_INVIT, "邀请有奖活动")
            }
        }
        return false
    }

    private fun goLogin() {
        ToggleHelper.gotoLoginBackUCenter(activity)
    }

    /**
     * Called by the presenter after user info loads, or directly when logged out. The full branch
     * needs both cached user info and a login; otherwise only the recharge tip is set, taken from
     * the local user info.
     */
    fun initShow() {
        if (User.get().getmUserInfo() != null && UserHelper.hasLogin()) {
            // Returns early if the page's view has no login image, leaving every other view
            // untouched.
            if (requireView().findViewById<ImageView>(R.id.iv_go_login) == null) return
            requireView().findViewById<ImageView>(R.id.iv_go_login).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_user).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_eye).visibility = View.VISIBLE
            val info = User.get().getmUserInfo()
            requireView().findViewById<TextView>(R.id.tv_account).text =
                User.get().partPhoneNum
            requireView().findViewById<ImageView>(R.id.iv_header).setImageResource(R.drawable.icon_header_u)
            // At level 0 or below, the VIP badge keeps whatever visibility the layout gives it.
            if (info.level > 0) {
                requireView().findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_vip_level)
                    .setImageResource(ImageUtils.getVipIcon(info.level))
            }
            requireView().findViewById<TextView>(R.id.tv_recharge).text = info.recharge_tips
            // Uses the stored flag rather than openEye; openEye starts from the same value and
            // every toggle writes back, so they agree.
            showWallet(User.get().isShowMoney)
            requireView().findViewById<TextView>(R.id.tv_mileage).text =
                User.get().getmUserInfo().getTotal_odometer()
            requireView().findViewById<TextView>(R.id.tv_use_time).text =
                User.get().getmUserInfo().getTotal_use_car_time()
            requireView().findViewById<ImageView>(R.id.iv_auth).visibility = View.VISIBLE
            showCerStateImage(
                requireView().findViewById(R.id.iv_auth),
                User.get().localUserState
            )
            showDot()
        } else {
            val userInfoLocal = User.get().userInfoLocal
            requireView().findViewById<TextView>(R.id.tv_recharge).text =
                userInfoLocal.getRechargeTip()
        }
    }

    /**
     * Persists the flag first, so initShow on a later visit restores the same choice. When shown
     * but no user info is cached, only the icon changes and the figures keep their previous text.
     * Counts are turned into text by appending an empty string.
     */
    private fun showWallet(show: Boolean) {
        User.get().isShowMoney = show
        if (show) {
            if (User.get().getmUserInfo() != null) {
                val info = User.get().getmUserInfo()
                requireView().findViewById<TextView>(R.id.tv_money).text =
                    StringUtils.getMoneyString(info.money)
                requireView().findViewById<TextView>(R.id.tv_coupon).text =
                    info.coupon_cnt.toString() + ""
                requireView().findViewById<TextView>(R.id.tv_points).text =
                    info.left_points.toString() + ""
            }
            requireView().findViewById<ImageView>(R.id.iv_eye).setImageResource(R.drawable.icon_eye_open)
        } else {
            // Hidden values are masked with fixed text whether or not user info exists.
            requireView().findViewById<TextView>(R.id.tv_money).text = "***"
            requireView().findViewById<TextView>(R.id.tv_coupon).text = "***"
            requireView().findViewById<TextView>(R.id.tv_points).text = "***"
            requireView().findViewById<ImageView>(R.id.iv_eye).setImageResource(R.drawable.icon_eye_close)
        }
    }

    /**
     * When isBack is true nothing runs, so neither the bus registration nor the data load is
     * repeated.
     */
    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        if (!isBack) {
            EventBusHelper.registerIfNotRegistered(this)
            presenter.initData()
        }
    }

    private fun showDot() {
        // Any positive count shows the dot; zero or a negative count hides it.
        if (User.get().messageCount > 0) {
            requireView().findViewById<ImageView>(R.id.iv_message_dot).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_message_dot).visibility = View.GONE
        }
    }

    // Shows the badge and label for the user's local certification state; other states leave them unchanged
    private fun showCerStateImage(mCerStateImage: ImageView, localUserState: Int) {
        // States 0 and 2 share the unverified look, while state 6 reuses the same icon with a
        // different label.
        when (localUserState) {
            0, 2 -> {
                mCerStateImage.setImageResource(R.drawable.icon_auth_no)
                requireView().findViewById<TextView>(R.id.tv_account_status).text = "未认证"
            }
            1, 4, 7 ->{ mCerStateImage.setImageResource(R.drawable.icon_auth_ok)
                requireView().findViewById<TextView>(R.id.tv_account_status).text = "认证通过"}

            3 ->{ mCerStateImage.setImageResource(R.drawable.icon_auth_doing)
                requireView().findViewById<TextView>(R.id.tv_account_status).text = "认证中"}

            6 ->{ mCerStateImage.setImageResource(R.drawable.icon_auth_no)
                requireView().findViewById<TextView>(R.id.tv_account_status).text = "认证过期"}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.page_ucenter
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroyed() {
    }

    override fun onResumed() {
        // Tints the status bar while the page is visible; onPaused sets it back to white.
        ImmersionBar.with(this).statusBarColor(R.color.c_F5F5FC).statusBarDarkFont(true).init()
    }

    override fun onPaused() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true).init()
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in onCreated.
        EventBusHelper.unregisterIfRegistered(this)
    }

    /**
     * Receives bus messages; only the new-login tag is handled, and any other message is ignored.
     */
    fun onEventMainThread(msg: BaseEventMsg) {
        if (msg.tag1 == FNPageConstant.TAG_LOGIN_NEW) {
            needInitPage = true
            presenter.initData()
        }
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        /**
         * Holds the x of the last ACTION_DOWN, compared against the x where the touch ends.
         */
        var startX = 0f
        // A leftward swipe starting near the right edge closes the page
        private fun initListener() {
            requireView().findViewById<ConstraintLayout>(R.id.cl_root)
                .setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> startX = event.x
                            // Example: with a width of 1080, a touch down at x 1000 (80 from the
                            // edge) and up at x 800 (200 to the left) passes both checks; a touch
                            // down at 900 is 180 from the edge and fails.
                            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (PhoneInfoUtil.getWidth() - startX < 150 && startX - event.x > 150 && activity != null) {
                                activity!!.finish()
                            }
                        }
                        // Returning true for every event, including ACTION_DOWN, keeps the root
                        // view receiving the rest of the gesture.
                        return true
                    }
                })
        }

        /**
         * Runs when the holder is built, so the swipe listener is attached as soon as
         * newViewHolder is called.
         */
        init {
            initListener()
        }
    }
}
