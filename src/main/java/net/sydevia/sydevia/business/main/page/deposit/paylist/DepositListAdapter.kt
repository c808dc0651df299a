/*
 * Binds deposit level entries into list rows, showing the amount, the number of car brands and a
 * notice; payType 5112 picks the row label and hides the Alipay tip views. selectIndex marks one
 * row as highlighted, setClickItem moves it and redraws every row, and selectData returns the
 * entry at that index. Tapping the tip icon opens a web page, and tapping the brand count opens
 * DepositBrandPage with that row's brand list.
 */
package net.sydevia.sydevia.business.main.page.deposit.paylist

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.NormalActivity
import net.sydevia.sydevia.business.common.web.WebHelper
import net.sydevia.sydevia.business.data.common.NetContract
import net.sydevia.sydevia.business.data.deposit.deposit_level.bean.DepositLevelDetail
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.disposit_brand_list.DepositBrandPage
import net.sydevia.sydevia.fnframe.pagestack.switcher.ActivitySwitcher
import net.sydevia.sydevia.fnframe.tools.NumberUtil

class DepositListAdapter(val payType: Int) : BaseQuickAdapter<DepositLevelDetail, BaseViewHolder>(R.layout.item_deposit_list) {
    /**
     * Starts at 0, so the first row is highlighted and returned by selectData before any tap.
     */
    var selectIndex = 0
    override fun convert(helper: BaseViewHolder, item: DepositLevelDetail) {
        // The bind-time position is compared with selectIndex for the highlight and is captured by
        // both click listeners below.
        val position = helper.layoutPosition
        helper.setText(R.id.tv_money, NumberUtil.getNumber(item.money) + "元")
                .setText(R.id.tv_tip, "享任意" + item.car_brand_list.size + "款车型")
                .setText(R.id.tv_alipay_tip, item.zhifubao_notice)
                .setText(R.id.tv_name, if (payType == 5112) "保证金" else "芝麻信用免保证金")
                .setGone(R.id.iv_tip, payType != 5112)
                .setGone(R.id.tv_alipay_tip, payType != 5112)
                .setBackgroundRes(R.id.ll_bg, if (selectIndex == position) R.drawable.bg_select_solid_line else R.drawable.bg_corner_white_5)
                .setGone(R.id.tv_tag, payType == 5112 && selectIndex == position)
        helper.getView<View>(R.id.iv_tip).setOnClickListener {
            WebHelper.loadWebPage(mContext as Activity, NetContract.URL_PRE_FIX_WEB_NEW + "/native/notice/alipay-preauth.html", "支付宝预授权")
        }
        helper.getView<View>(R.id.tv_tip).setOnClickListener {
            val bundle = Bundle()
            // Listeners are set again on every bind, so each one reads the entry at the position
            // the row was last bound to.
            bundle.putParcelableArrayList("data", mData[position].car_brand_list)
            bundle.putString("brand", mData[position].car_brand_list_arr_str)
            ActivitySwitcher.switchAcitivity(mContext as Activity, NormalActivity::class.java, DepositBrandPage::class.java, bundle)
        }
    }

    fun setClickItem(index: Int) {
        selectIndex = index
        // Rebinding every row clears the old highlight and draws the new one in a single pass.
        notifyDataSetChanged()
    }

    val selectData: DepositLevelDetail
        get() = mData[selectIndex]
}
