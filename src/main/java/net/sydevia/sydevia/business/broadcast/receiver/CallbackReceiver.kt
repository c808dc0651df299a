/*
 * Broadcast receiver that hands every received Intent, which may be null, unchanged to the
 * ObjectCallback given at construction. The Context is not used.
 */
package net.sydevia.sydevia.business.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import net.sydevia.sydevia.business.common.callback.ObjectCallback

class CallbackReceiver(private val callback: ObjectCallback) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) = callback.onResult(intent)
}
