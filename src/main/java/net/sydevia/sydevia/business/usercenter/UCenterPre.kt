/*
 * Loads data for UCenterPage. When logged in it fetches user info through User behind a progress
 * dialog and calls initShow on success; when logged out it calls initShow at once.
 */
package net.sydevia.sydevia.business.usercenter

import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.common.UserHelper
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.utils.StringUtils

class UCenterPre(page: UCenterPage) : IPagePresenter<UCenterPage>(page) {
    fun initData() {
        if (UserHelper.hasLogin()) {
            getUserInfo()
        } else {
            page.initShow()
        }
    }

    private fun getUserInfo() {
        page.showProgressDialog()
        User.get().requestUserInfo(object : User.RequestListener {
            override fun onSuccess() {
                page.hideProgressDialog()
                page.initShow()
            }

            override fun onFail(errorCode: Int, reason: String?) {
                page.hideProgressDialog()
                // On failure initShow is not called, so the page keeps its previous content, and
                // the reason is shown as a toast.
                StringUtils.showToast(null, reason)
            }
        })
    }
}
