/*
 * Bridges broadcasts to a callback: each received intent, which may be null, goes straight to the
 * callback without filtering.
 */
package net.sydevia.sydevia.business.main.broad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import net.sydevia.sydevia.business.common.impl.CallBackListenerData

/**
 * Forwards every received intent to the given callback.
 */
class ThirdBindBroadCast(val callback: CallBackListenerData) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        callback.callBack(intent)
    }
}
