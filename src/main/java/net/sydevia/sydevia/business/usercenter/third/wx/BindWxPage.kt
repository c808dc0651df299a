/*
 * Shows the screen that binds a phone number to a WeChat account, identified by the open_id
 * argument, and hands the logic to BindWxPresenter. Text watchers on the phone and code fields
 * pass every edit to the presenter. The presenter keeps the validity flags that submitBind later
 * reads. It also drives this page's view holder to recolor the phone field and to update the code
 * buttons. Views are looked up through getCachedView, and that cache is cleared when the view is
 * destroyed.
 */
package net.sydevia.sydevia.business.usercenter.third.wx

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import net.sydevia.sydevia.R
import net.sydevia.sydevia.app.component.ViewDelegate
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils
import net.sydevia.sydevia.fnframe.widget.MToast

class BindWxPage : CommonBasePage<BindWxPresenter, BindWxPage.BindWxViewHolder>() {
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.visibility = View.GONE
    }

    /**
     * Starts as an empty string. It stays empty, or becomes null when the arguments lack open_id,
     * and submitBind refuses to continue in either case.
     */
    private var openId: String? = ""
    /**
     * All setup is skipped when hidden is true, so openId keeps its earlier value and the
     * presenter's onEnter is not called.
     */
    override fun onCreate2(savedInstanceState: Bundle?, hidden: Boolean) {
        if (!hidden) {
            StatusBarUtils.setStatusBarBackground(activity, 2131230984)
            if (arguments != null) {
                openId = arguments?.getString("open_id")
            }
            presenter?.onEnter()
        }
    }

    override fun onStart2() {
    }

    override fun createPresenter(): BindWxPresenter =
        BindWxPresenter(this)

    override fun getLayoutId(): Int = 2131493077

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onPause2() {
    }

    override fun onDestroy2() {
    }

    /**
     * Routes clicks by view id. Both code buttons read the current phone text and differ only in
     * the voice flag passed to requestCode. The result is false for every id.
     */
    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.btn_login -> {
                submitBind()
            }
            R.id.btn_back -> {
                activity?.finish()
            }
            R.id.tv_get_code_voice -> {
                presenter.requestCode((getCachedView(R.id.login_edittext_phone) as EditText).text.toString(), true)
            }
            R.id.tv_get_code -> {
                presenter.requestCode((getCachedView(R.id.login_edittext_phone) as EditText).text.toString(), false)
            }
        }
        return false
    }

    /**
     * Checks run in the order phone, code, openId and stop at the first failure with a toast. The
     * phone and code checks read flags the presenter set from the text watchers rather than
     * rereading the fields. The code sent to bindWechat is read from the login_edittext_pass
     * field.
     */
    private fun submitBind() {
        if (!presenter.isPhoneValid()) {
            MToast.makeTextFromString(context, "请输入正确手机号", 0).show()
            return
        }
        if (!presenter.isCodeValid()) {
            MToast.makeTextFromString(context, "请输入正确验证码", 0).show()
            return
        }
        if (TextUtils.isEmpty(openId)) {
            MToast.makeTextFromString(context, "未获取到微信授权信息", 0).show()
            return
        }
        // TextUtils.isEmpty rejects null as well as empty, so openId!! cannot throw at this point.
        presenter.bindWechat((getCachedView(R.id.login_edittext_phone) as EditText).text.toString(),
            (getCachedView(R.id.login_edittext_pass) as EditText).text.toString(),
            openId!!
        )
    }

    override fun createViewHolder(rootView: View) = BindWxViewHolder(rootView)


    /**
     * Attaches both text watchers when constructed. The presenter calls the setters below to show
     * phone validity and countdown state.
     */
    inner class BindWxViewHolder(rootView: View) :
        ViewDelegate.ViewHolder(rootView) {

        init {
            (getCachedView(R.id.login_edittext_phone) as EditText).addTextChangedListener(PhoneTextWatcher())
            (getCachedView(R.id.login_edittext_pass) as EditText).addTextChangedListener(PasswordTextWatcher())
        }

        // Red marks a rejected number; otherwise the field uses the normal dark grey text.
        fun setPhoneTextColor(isRed: Boolean) {
            if (isRed) {
                (getCachedView(R.id.login_edittext_phone) as EditText).setTextColor(Color.RED)
            } else {
                (getCachedView(R.id.login_edittext_phone) as EditText).setTextColor(Color.parseColor("#333333"))
            }
        }

        // Switches both code buttons together, so SMS and voice requests are locked during a
        // countdown.
        fun setCodeButtonsEnabled(enable: Boolean) {
            (getCachedView(R.id.tv_get_code) as TextView).isEnabled = enable
            (getCachedView(R.id.tv_get_code_voice) as TextView).isEnabled = enable
        }

        // Only tv_get_code shows the countdown text; the voice button keeps its own label.
        fun setCodeButtonText(str: String) {
            (getCachedView(R.id.tv_get_code) as TextView).text = str
        }

        inner class PhoneTextWatcher : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter?.onPhoneChanged(editable.toString())
            }
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }

        // Watches the field that holds the verification code and reports each edit to
        // validateCode.
        inner class PasswordTextWatcher : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter?.validateCode(
                    editable.toString()
                )
            }
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }
    }

    /**
     * Maps view ids to found views; it is created lazily on the first lookup.
     */
    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Returns the cached view for an id, or else finds it in the page's root view and stores the
     * result. A null result is stored, but it is looked up again on the next call because the null
     * check repeats. When getView() is null, the method returns null without caching anything.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache==null){
            viewCache=HashMap()
        }
        if (viewCache!![id]==null){
            if (getView()==null) return null
            viewCache!![id] = getView()?.findViewById(id)
        }
        return viewCache!![id]
    }
    fun clearViewCache(){
        viewCache?.clear()
    }
    /**
     * Clearing the cache here stops views from a destroyed hierarchy from being returned after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
