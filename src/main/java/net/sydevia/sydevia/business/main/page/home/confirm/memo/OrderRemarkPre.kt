/*
 * Ends the remark page by returning the entered text under the "memo" key with RESULT_OK, then
 * finishing the hosting activity.
 */
package net.sydevia.sydevia.business.main.page.home.confirm.memo

import android.app.Activity
import android.content.Intent

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter

class OrderRemarkPre(page: OrderRemarkPage) : IPagePresenter<OrderRemarkPage>(page) {

    fun init() {

    }

    fun addRemarks(remark: String) {
        val intent = Intent()
        intent.putExtra("memo", remark)
        page.activity!!.setResult(Activity.RESULT_OK, intent)
        page.activity!!.finish()
    }
}
