package net.sydevia.sydevia.fnframe.tools;

/**
 * Short names for {@link AppLogger}, as most of the app calls it; same switch, same tags.
 */
public final class MLog {

    public static void d(String msg) {
        AppLogger.debug(msg);
    }

    public static void d(String tag, String msg) {
        AppLogger.debugWithTag(tag, msg);
    }

    public static void e(String msg) {
        AppLogger.error(msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.errorWithTag(tag, msg);
    }

    public static void v(String tag, String msg) {
        AppLogger.verboseWithTag(tag, msg);
    }

    /** Ignores the switch and writes to stdout. */
    public static void out(String msg) {
        AppLogger.printToConsole(msg);
    }

    /** Error level with the "#####=>" mark. */
    public static void printLog(String msg) {
        AppLogger.logMarked(msg);
    }
}
