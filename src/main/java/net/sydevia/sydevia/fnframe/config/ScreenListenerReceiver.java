package net.sydevia.sydevia.fnframe.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes screen-on, screen-off and user-present broadcasts to a ScreenStateListener.
 */
public class ScreenListenerReceiver {

    private ScreenStateListener listener;

    public ScreenListenerReceiver(Context context) {
        ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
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
            // Any exception, including one from a null listener, is swallowed so that onReceive
            // never throws.
            try {
                // Records every action received, including ones not handled below.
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
