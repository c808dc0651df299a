/*
 * Shows a Bluetooth status icon. It stays hidden until init receives a non-empty MAC, then mirrors
 * BlueStatusModel's connection state with the connected or unconnected drawable. Tapping it while
 * disconnected starts a connection attempt and opens a dialog. A countdown timer then checks
 * BluetoothHelper every second for up to eight seconds, closing the dialog on success or timeout.
 * onDetachedFromWindow cancels the timer and dismisses the dialog so neither outlives the view.
 */
package net.sydevia.sydevia.fnframe.widget.blue_status

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper
import net.sydevia.sydevia.business.common.helper.DialogHelper
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.widget.shrink.BooleanCallback

class BlueStatusView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var timer: CountDownTimer? = null
    private var observer: Observer<Boolean>? = null
    private var hasConnect = false
    private var connectDialog: Dialog? = null

    init {
        visibility = GONE
    }

    fun init(page: BasePage<*, *>, mac: String?) {
        // Without a MAC there is nothing to connect to, so the view stays GONE from the init
        // block.
        if (TextUtils.isEmpty(mac)) return
        visibility = VISIBLE
        BlueStatusModel.bindModel(page, object : BooleanCallback {
            override fun onSuccess(t: Boolean) {
                // This value is kept so the click listener can skip connecting when already
                // connected.
                hasConnect = t
                val id = if (t) R.drawable.icon_blue_connect else R.drawable.icon_blue_unconnect
                setImageResource(id)
            }
        })
        setOnClickListener {
            if (!hasConnect) {     //如果没有链接话就发起链接
                showConnectDialog(mac!!)
            }
        }

    }

    private fun showConnectDialog(mac: String) {
        BluetoothHelper.getInstance().tryToConnectBlueTooth(true,mac, null)
        val dialog = DialogHelper.showRecommendPoint(
            context,
            "提示",
            "车辆蓝牙连接中，请稍后", "",
            -1, false, null
        )
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { })
        connectDialog = dialog
        val viewById = dialog.view.findViewById(R.id.tv_content) as TextView
        // The timer runs 8000 ms with 1000 ms ticks, and the label shows remaining whole seconds
        // plus one. For example, l = 7998 shows 8S and l = 1500 shows 2S.
        timer = object : CountDownTimer(8000, 1000) {
            override fun onTick(l: Long) {
                viewById.text = "车辆蓝牙连接中，请稍候" + "(" + (l / 1000 + 1) + "S)"
                if (BluetoothHelper.getInstance().isConnected) {
                    StringUtils.showToast("蓝牙连接成功")
                    dialog.dismiss()
                    // Cancelling stops further ticks, so onFinish and its failure toast never run
                    // after a success.
                    cancel()
                }
            }

            override fun onFinish() {
                StringUtils.showToast("蓝牙连接失败，请重试")
                if (dialog != null) dialog.dismiss()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
        connectDialog?.dismiss()
        connectDialog = null
    }
}
