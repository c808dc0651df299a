package net.sydevia.sydevia.business.common.bluetooth.guard;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;
import net.sydevia.sydevia.business.common.bluetooth.adapter.BleResultData;

/**
 * 守护线程: waits delayTime seconds, then up to loopTime more; when no result stopped it by then
 * (destroyGuard), the listener gets a failed command result on the main thread, so a car that never
 * answers does not leave the page waiting.
 */
class GuardRunnable implements Runnable {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile int loopTime;
    private volatile int delayTime;
    private volatile BleEventListener listener;

    void setRunning(boolean running) {
        this.running = running;
    }

    void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    void setListener(BleEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayTime * 1000L);
            for (int i = 0; i < loopTime && running; i++) {
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (!running) return;
        running = false;
        Log.e("blueToothTag", "GuardRunable timeout：" + hashCode());
        final BleEventListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onResult(BleResultData.failure(false, "蓝牙指令超时")));
        }
    }
}
