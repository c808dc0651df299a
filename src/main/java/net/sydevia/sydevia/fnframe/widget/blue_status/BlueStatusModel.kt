/*
 * Keeps one app-wide LiveData of the Bluetooth connection state. It is created lazily, and new
 * values come from updateData. Pages observe it through bindModel, which passes each value to a
 * BooleanCallback while the page's lifecycle is active.
 */
package net.sydevia.sydevia.fnframe.widget.blue_status

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.sydevia.sydevia.business.common.bluetooth.BluetoothHelper
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage
import net.sydevia.sydevia.fnframe.widget.shrink.BooleanCallback

object BlueStatusModel : ViewModel() {
    private var data: MutableLiveData<Boolean>? = null

    private fun getData(): LiveData<Boolean> {
        if (data == null) {
            data = MutableLiveData()
            // postValue delivers later on the main thread, so observers receive this first value
            // after the call returns.
            data!!.postValue(BluetoothHelper.getInstance().isConnected)
        }
        return data!!
    }

    fun bindModel(page: BasePage<*, *>, listener: BooleanCallback?) {
        getData().observe(
            page as LifecycleOwner
        ) { aBoolean ->
            if (listener != null) {
                (listener as BooleanCallback).onSuccess(aBoolean!!)
            }
        }
    }

    fun updateData(connect: Boolean) {
        if (data == null) {
            // If updateData runs first, data is already non-null, so getData never seeds it from
            // BluetoothHelper and observers get this posted value.
            data = MutableLiveData()
        }
        if (data != null) {
            data!!.postValue(connect)
        }
    }
}
