/*
 * Detects repeated taps by comparing the current wall-clock time with the time of the previous
 * call, kept in one static field shared by every caller and every button.
 */
package net.sydevia.sydevia.fnframe.tools;

public class ClickDebouncer {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        AppLogger.logMarked("currentTime=" + currentTime + "###lastClickTime=" + lastClickTime);
        long spaceTime = currentTime - lastClickTime;
        // Updated on every call, fast or not, so taps every 500 ms keep returning true; the very
        // first call compares against 0 and returns false.
        lastClickTime = currentTime;

        if (spaceTime <= 600) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Same 600 ms test as isFastClick, but callers of this method are serialized on the class
     * lock.
     */
    public synchronized static boolean isFastClickSynchronized() {
        long currentTime = System.currentTimeMillis();
        AppLogger.logMarked("currentTime=" + currentTime + "###lastClickTime=" + lastClickTime);
        long spaceTime = currentTime - lastClickTime;
        lastClickTime = currentTime;

        if (spaceTime <= 600) {
            return true;
        }else {
            return false;
        }
    }
}
