/*
 * Shows a list of bills passed in as JSON through the page arguments, plus a formatted figure
 * taken from the source argument. On first creation onCreate2 reads both arguments and parses the
 * JSON with Gson into bills. Only then does the holder set up the RecyclerView with a
 * BillDetailAdapter, after which the presenter is told the data is ready.
 */
package net.sydevia.sydevia.business.main.page.receipt.bill_detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.R
import net.sydevia.sydevia.app.component.ViewDelegate
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.bean.BillBean
import net.sydevia.sydevia.fnframe.utils.StringFormatUtils

class BillDetailPage : CommonBasePage<BillDetailPresenter, BillDetailPage.BillDetailHolder>() {
    /**
     * Raw JSON from the data argument, kept only to be parsed into bills.
     */
    private var billJson: String? = null
    var source: String? = null
        private set
    var bills: List<BillBean> = ArrayList()
        private set

    override fun getLayoutId(): Int = R.layout.page_bill_detail

    override fun createPresenter(): BillDetailPresenter = BillDetailPresenter(this)

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.setTitle("发票详情")
        titleBar.addDefaultBackButton(this)

    }

    override fun createViewHolder(contentView: View): BillDetailHolder = BillDetailHolder(contentView)

    override fun onCreate2(bundle: Bundle?, isRecreate: Boolean) {
        // Arguments are read only on first creation, and on recreate nothing here rebuilds the
        // fields or views.
        if (!isRecreate) {
            billJson = arguments?.getString("data")
            source = arguments?.getString("source")
            // With a null or empty JSON string no parse happens, bills stays an empty list and
            // bindViews is skipped, so the list is never given an adapter.
            if (!billJson.isNullOrEmpty()) {
                bills = Gson().fromJson(billJson, object : TypeToken<List<BillBean>>() {}.type)
                binding!!.bindViews()
            }
            presenter!!.onDataReady()
        }
    }

    override fun doClick(v: View): Boolean {
        return false
    }

    override fun onStart2() {

    }

    override fun onPause2() {
    }

    override fun onDestroy2() {
    }

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent) {
    }

    inner class BillDetailHolder(rootView: View) : ViewDelegate.ViewHolder(rootView) {

        fun bindViews() {
            requireView().findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize(true)
            val listView = requireView().findViewById<RecyclerView>(R.id.rv_list)
            listView.layoutManager = LinearLayoutManager(context)
            BillDetailAdapter(bills).bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_list))
            // Displays the source argument formatted as a number, not a value computed from bills.
            val tip: TextView = requireView().findViewById(R.id.tv_money)
            tip.text = StringFormatUtils.formatNumber(source)
        }
    }
}
