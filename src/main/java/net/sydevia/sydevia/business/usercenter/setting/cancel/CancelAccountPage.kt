/*
 * Screen for cancelling the account, titled 注销账号, with a presenter that does the loading and the
 * decisions. On first creation it sets the status bar and calls presenter.init(). The presenter
 * pushes data back through the ViewHolder: initShow fills the condition list, updateType marks a
 * row's result, and updateBtn enables or disables the cancel button. A tap on tv_cancel is handed
 * to presenter.checkCancel().
 */
package net.sydevia.sydevia.business.usercenter.setting.cancel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.CancelTypeBean
import net.sydevia.sydevia.business.data.bean.CancelTypeResultBean
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil

class CancelAccountPage : CommonBasePage<CancelAccountPre, CancelAccountPage.ViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.page_cancel_account
    }

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "注销账号")
    }

    override fun newPresenter(): CancelAccountPre {
        return CancelAccountPre(this)
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // Skipped when the page is returned to, so the condition types and checks are not
        // requested a second time.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            presenter.init()
        }
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_cancel -> {
                presenter.checkCancel()
            }
        }
        return false
    }

    override fun onDestroyed() {

    }

    override fun onResumed() {

    }

    override fun onPaused() {

    }

    /**
     * Its fields and init block look up views through requireView(), so it has to be built after
     * the page's view exists.
     */
    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        val adapter = CancelAccountAdapter()
        fun initShow(typeList: List<CancelTypeBean>) {
            adapter.setNewData(typeList)
        }

        fun updateType(bean: CancelTypeResultBean) {
            adapter.updateType(bean)
        }

        /**
         * The presenter calls this only after every check result has arrived.
         */
        fun updateBtn(enable: Boolean) {
            val tv = this@CancelAccountPage.requireView().findViewById<TextView>(R.id.tv_cancel)
            tv.setEnabled(enable)
        }

        /**
         * The list is vertical, and the adapter is bound here so that later setNewData and notify
         * calls redraw rv_list.
         */
        init {
            this@CancelAccountPage.requireView().findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize(true)
            (this@CancelAccountPage.requireView().findViewById<RecyclerView>(R.id.rv_list)).layoutManager = LinearLayoutManager(this@CancelAccountPage.context)
            //初始化适配器
            adapter.bindToRecyclerView(this@CancelAccountPage.requireView().findViewById<RecyclerView>(R.id.rv_list))
        }
    }
}
