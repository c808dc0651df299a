/*
 * Shows a screen for entering an order remark, with the text prefilled from the "memo" argument. A
 * click on tv_sure hands the text to OrderRemarkPre, which returns it to the calling activity as
 * its result. Setup in onCreated runs only when isBack is false.
 */
package net.sydevia.sydevia.business.main.page.home.confirm.memo

import android.content.Intent
import android.os.Bundle
import android.view.View


import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.InputText

class OrderRemarkPage : CommonBasePage<OrderRemarkPre, OrderRemarkPage.ViewHolder>() {
    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.initBackButton(this, "添加备注")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout__order_memo
    }


    override fun newPresenter(): OrderRemarkPre {
        return OrderRemarkPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onPaused() {
    }

    override fun onResumed() {
    }

    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.tv_sure -> {
                // The raw input text is passed on unchanged, even if it is empty; nothing here
                // checks its length or whether it is blank.
                presenter.addRemarks(input_text.getText().toString())
            }
        }
        return false
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // On the isBack path, the status bar setup and presenter.init are both skipped.
        if (isBack) {
            return
        }
        StatusBarUtil.initStatusBar(activity, R.drawable.bg_white)
        presenter.init()

    }

    override fun onDestroyed() {
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        init {
            if (arguments != null) {
                // If there is no "memo" entry, the default is an empty string, so the input starts
                // blank rather than null.
                val text = arguments!!.getString("memo", "")
                val inputText: InputText = input_text
                inputText.setText(text)
            }
        }


    }
}

// Views of layout__order_memo (the kotlinx.android.synthetic names this file used).
private val androidx.fragment.app.Fragment.input_text: net.sydevia.sydevia.fnframe.widget.InputText get() = requireView().findViewById<net.sydevia.sydevia.fnframe.widget.InputText>(R.id.input_text)!!
