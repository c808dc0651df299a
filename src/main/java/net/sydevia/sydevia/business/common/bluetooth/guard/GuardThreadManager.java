/*
 * Drives one reusable GuardRunnable on a private single-thread executor. startGuard creates it on
 * first use, then on each call resets its listener, loop time and delay, marks it running and
 * submits it at once with execute rather than the scheduling API. destroyGuard only marks that
 * same instance not running with loop time -1, leaving the executor open so startGuard can reuse
 * both.
 */
package net.sydevia.sydevia.business.common.bluetooth.guard;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.sydevia.sydevia.business.common.ble.listener.BleEventListener;

public class GuardThreadManager {
    GuardRunnable guardRunnable;

    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public void destroyGuard() {
        if (guardRunnable != null) {
            Log.e("blueToothTag", "GuardRunable destoryGuardThread："+ guardRunnable.hashCode() );
            guardRunnable.setRunning(false);
            guardRunnable.setLoopTime(-1);
        }
    }

    public void startGuard(int delayTime, int loopTime, BleEventListener listener) {
        if (guardRunnable == null) {
            guardRunnable = new GuardRunnable();
        }
        guardRunnable.setListener(listener);
        Log.e("blueToothTag", "GuardRunable startThread："+ guardRunnable.hashCode() );
        guardRunnable.setLoopTime(loopTime);
        guardRunnable.setDelayTime(delayTime);
        guardRunnable.setRunning(true);

        executor.execute(guardRunnable);//提交到线程执行
    }


}
