/*
 * Shows the deposit levels the user can choose and sends the chosen one to the presenter. On first
 * creation, onCreated reads the upgrade flag ("booleanData") and the pay type ("type", default
 * 5112) from the arguments, sets the title and commit text, and only then builds the adapter. The
 * presenter supplies the rows, and taps on rows move the adapter's selection. The commit button
 * passes payType and the selected entry to the presenter's upLevel in upgrade mode, or to commit
 * otherwise.
 */
package net.sydevia.sydevia.business.main.page.deposit.paylist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.usercenter.wallet.depositrecord.DepositRecordPage
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MOnclickListener

class DepositListPage : CommonBasePage<DepositListPre, DepositListPage.ViewHolder>() {
    private var mAdapter: DepositListAdapter? = null
    /**
     * True when the page is opened for upgrading an existing deposit; it picks presenter.upLevel
     * over presenter.commit.
     */
    private var isUpDeposit = false
    /**
     * Defaults to 5112 when no arguments or no "type" key are given, matching the adapter's
     * default branch.
     */
    private var payType = 5112
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "用车保证金")
    }

    override fun getLayoutId(): Int {
        return R.layout.page_deposit_list
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun newPresenter(): DepositListPre {
        return DepositListPre(this)
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // When the page is returned to, isBack is true and nothing is rebuilt, so the existing
        // adapter and its selection stay.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
            isUpDeposit = if (arguments == null) false else arguments!!.getBoolean("booleanData", false)
            payType = if (arguments == null) 5112 else arguments!!.getInt("type", 5112)
            if (payType != 5112) {
                titleBar.titleTextView.text = "芝麻信用免押"
                val tv = view.findViewById<TextView>(R.id.tv_commit)
                tv.text = "去授权"
            }
            // This block runs after the pay-type block, so in upgrade mode its title and button
            // text win over the authorization ones.
            if (isUpDeposit) {
                titleBar.titleTextView.text = "保证金升级"
                val tv = view.findViewById<TextView>(R.id.tv_commit)
                tv.text = "去升级"
                // The right-hand button replaces this page with the deposit record page.
                titleBar.initRightTextButton("明细", object : MOnclickListener() {
                    override fun doClick(v: View) {
                        pageSwitcher
                                .replacePage(this@DepositListPage, DepositRecordPage::class.java)
                    }
                })
            }
            initAdapter()
        }
    }

    private fun initAdapter() {
        // payType must already be read from the arguments, because the adapter keeps the value
        // given to its constructor.
        mAdapter = DepositListAdapter(payType)
        view.findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        if (mAdapter != null) {
            mAdapter!!.bindToRecyclerView(view.findViewById(R.id.rv_list))
        }
        if (mAdapter != null) {
            // The presenter returns only levels above the user's current level, so the row count
            // can be zero.
            mAdapter!!.setNewData((presenter as DepositListPre).getShowDeposit())
        }
        if (mAdapter != null) {
            // A row tap only moves the highlight; nothing is submitted until the commit button is
            // pressed.
            mAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (mAdapter != null) {
                        mAdapter!!.setClickItem(position)
                    }
                }
            }
        }
    }

    fun showData() {}
    override fun doClick(view: View): Boolean {
        if (view.id == R.id.tv_commit) {
            // data is null only when the adapter was never built; otherwise the currently
            // highlighted entry is sent.
            val data = if (mAdapter != null) mAdapter!!.selectData else null
            if (data != null) {
                if (isUpDeposit) {
                    presenter.upLevel(payType, data)
                } else {
                    presenter.commit(payType, data)
                }
            } else {
                StringUtils.showToast("请选择套餐")
            }
        }
        return false
    }

    override fun onDestroyed() {}
    override fun onResumed() {}
    override fun onPaused() {}
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView)
}
