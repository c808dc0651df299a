/*
 * Decides whether DepositPage can show cached deposit data at once or must fetch it first. init
 * checks the user's depositLevelList. getDeposit wraps the fetch in a progress dialog, then calls
 * showData on success or shows the failure reason as a toast.
 */
package net.sydevia.sydevia.business.main.page.deposit

import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.StringUtils

class DepositPre(page: DepositPage) : IPagePresenter<DepositPage>(page) {
    fun init() {
        val user = User.get()
        if (user.depositLevelList == null) {
            getDeposit()
        } else {
            page.showData()
        }
    }

    fun getDeposit() {
        page.showProgressDialog()
        User.get().getDepositList(object : User.RequestListener {
            override fun onSuccess() {
                // The dialog is hidden in both callbacks, so it is closed whether the fetch
                // succeeds or fails.
                page.hideProgressDialog();
                page.showData()
            }

            override fun onFail(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                StringUtils.showToast(reason)
            }
        })
    }
}
