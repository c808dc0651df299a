/*
 * Forwards the screen-on, screen-off and user-present broadcasts to a ScreenStateListener through
 * a private BroadcastReceiver. begin stores the listener and registers the receiver on the given
 * context. unregisterListener must follow a matching begin, because Android throws
 * IllegalArgumentException when a receiver that is not registered is unregistered.
 */
package net.sydevia.sydevia.fnframe.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenListenerReceiver {

    /**
     * Replaced on each begin call and read on every broadcast.
     */
    private ScreenStateListener listener;

    private final Context context;

    private final ScreenStateReceiver screenStateReceiver;

    public ScreenListenerReceiver(Context context) {
        this.context = context;
        screenStateReceiver = new ScreenStateReceiver();
    }

    /**
     * Registers the receiver; the broadcasts go to listener until unregisterListener.
     */
    public void begin(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenStateReceiver, filter);
    }

    public void unregisterListener() {
        context.unregisterReceiver(screenStateReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception raised while dispatching, including one thrown by a listener callback,
            // is caught and dropped here.
            try {
                lastAction = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                    listener.onUserPresent();
                }
            } catch (Exception e) {
            }
        }
    }
}
