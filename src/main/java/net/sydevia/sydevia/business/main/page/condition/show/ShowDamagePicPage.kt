/*
 * Shows the damage photos of one car part in a swipeable pager with a "current/total" counter. Its
 * buttons go back, delete that part's damage record, or replace the page with the photo-taking
 * page. State is copied once from the arguments bundle in onCreated, and show then wires the pager
 * to that state. doClick routes the buttons. Deleting calls the server, posts a refresh event on
 * EventBus for other screens, and then closes the hosting activity.
 */
package net.sydevia.sydevia.business.main.page.condition.show

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.page.condition.add.AddDamagePicPage
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

/**
 * 显示某个位置的车损图片，可删除、重置、拍新图
 */
class ShowDamagePicPage : CommonBasePage<ShowDamagePicPre, ShowDamagePicPage.ViewHolder>() {
    /**
     * These fields are filled once from the arguments in onCreated and are read by show, deletePic
     * and the pager listener.
     */
    private var picName = ""
    private var pid = ""
    private var picList = ArrayList<String>()
    private var damageID = 0
    private var hideTake = false
    private var fromUser = false

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.setVisibility(View.GONE)
    }

    override fun newPresenter(): ShowDamagePicPre {
        return ShowDamagePicPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onCreated(bundle: Bundle?, createFromCache: Boolean) {
        // Arguments are read only on a fresh creation; a page restored from cache keeps its
        // earlier fields and views.
        if (!createFromCache) {
            StatusBarUtil.initStatusBar(activity, R.color.c_3)
            if (arguments != null) {
                pid = arguments!!.getString("p_id", "")
                // pic_url must be present because it is force-unwrapped, and
                // CarDamagePre.openPicture puts it only when the part has photos.
                picList = arguments!!.getStringArrayList("pic_url")!!
                damageID = arguments!!.getInt("damage_id")
                // A missing data key counts as true, which hides both the reset and delete buttons
                // below.
                hideTake = arguments!!.getBoolean("data", true)
                fromUser = arguments!!.getBoolean("from_user", false)
                // For example, a name of "front" gives "front.jpg".
                picName = arguments!!.getString("name", "") + ".jpg"
                val tvTitle = requireView().findViewById(R.id.tv_title) as TextView
                // The counter starts on the first photo, e.g. "1/4" for four URLs.
                tvTitle.text = "1/" + picList.size
                // Delete is shown only when from_user is true. The hideTake check below can still
                // hide it.
                if (!fromUser) {
                    val ivDel = requireView().findViewById(R.id.iv_del) as ImageView
                    ivDel.visibility = View.GONE
                }
                if (hideTake) {
                    val ivTake = requireView().findViewById(R.id.iv_reset) as ImageView
                    ivTake.visibility = View.GONE
                    val ivDel = requireView().findViewById(R.id.iv_del) as ImageView
                    ivDel.visibility = View.GONE
                }
                show()
            }
        }
    }

    /**
     * Puts picList into a MyViewPagerAdapter and keeps the title counter in step with the pager.
     */
    private fun show() {
        val adapter = MyViewPagerAdapter(
            context,
            null, picList, 1
        )
        requireView().findViewById<ViewPager>(R.id.vp_pic).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.vp_pic).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val tvTitle = requireView().findViewById(R.id.tv_title) as TextView
                    // position is zero-based, so selecting position 2 of 5 photos shows "3/5".
                    tvTitle.text = (position + 1).toString() + "/" + picList.size
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.page_show_damage_pic
    }

    override fun onResumed() {}

    override fun onPaused() {}

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onDestroyed() {}

    /**
     * Back finishes the hosting activity. Reset swaps this page in place for AddDamagePicPage and
     * passes the same arguments, so the new page gets the same part, damage id and p_id. The
     * method always returns false.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.iv_back -> requireActivity().finish()
            R.id.iv_del -> deletePic()
            R.id.iv_reset -> pageSwitcher.replacePage(
                this as BasePage<*, *>,
                AddDamagePicPage::class.java, getArguments()
            )
        }
        return false
    }

    /**
     * 删除该部位的图片和数据
     */
    private fun deletePic() {
        // Sends damage_id, order_id and p_id to /car/del-car-damage and needs the current order
        // set, as in CarDamagePre.getPicData.
        val params = HashMap<String, String>()
        params["damage_id"] = "" + damageID//部位 是哪一个 damage_id
        params["order_id"] = "" + User.get().curOrderDetail!!.order_info!!.order_id
        params["p_id"] = pid
        val type = object : TypeToken<FNResponseData<Any>>() {}.type

        showProgressDialog()
        VolleyRequestUtils.requestData(
            params,
            "/car/del-car-damage",
            type, object : IDataSource.LoadDataCallback<Any> {
                override fun onDataLoaded(data: Any) {
                    hideProgressDialog()
                    // Subscribers to TAG_REFRESH_DAMAGE on the default EventBus can reload their
                    // damage data before this activity closes.
                    EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_REFRESH_DAMAGE))
                    requireActivity().finish()
                }

                override fun onError(errorCode: Int, reason: String) {
                    hideProgressDialog()
                    // On failure the server's reason is shown and the page stays open.
                    MToast.makeText(context, reason, Toast.LENGTH_SHORT).show()
                }
            })
    }


    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView)
}
