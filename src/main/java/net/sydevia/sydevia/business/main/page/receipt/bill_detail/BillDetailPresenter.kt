/*
 * Presenter for the bill detail page, whose onDataReady hook has an empty body.
 */
package net.sydevia.sydevia.business.main.page.receipt.bill_detail

import net.sydevia.sydevia.app.component.BasePresenter

class BillDetailPresenter(page: BillDetailPage) : BasePresenter<BillDetailPage>(page) {
    fun onDataReady(){

    }

}
