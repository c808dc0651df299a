/*
 * Thin wrappers over android.util.Log that log debug, info, error and verbose messages under
 * either a fixed tag or a caller-given tag, all gated by one static switch.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.util.Log;

public final class AppLogger {
    /**
     * Public and mutable; setting it to false silences every method here except printToConsole,
     * which writes to standard output.
     */
    public static boolean enabled = true;
    
    public static void debug(String msg) {
    	if (enabled) Log.d("mfengniao", msg);
    }
    
    public static void debugWithTag(String tag, String msg) {
    	if (enabled) Log.d(tag, msg);
    }
    
    /** Same as debug. */
    public static void log(String msg) {
    	debug(msg);
    }

    public static void error(String msg) {
    	if (enabled) Log.e("mfengniao", msg);
    }
    
    public static void errorWithTag(String tag, String msg) {
    	if (enabled) Log.e(tag, msg);
    }
    
    public static void info(String msg) {
    	if (enabled) Log.i("mfengniao", msg);
    }
    
    public static void printToConsole(String msg) {
    	System.out.println("mfengniao: " + msg);
    }
    
    /**
     * Goes through error(), so it follows the enabled switch and logs at error level with a marker
     * prefix.
     */
    public static void logMarked(String msg) {
    	AppLogger.error("#####=>" + msg);
    }
    
    public static void verboseWithTag(String tag, String msg) {
    	if (enabled) Log.v(tag, msg);
    }
}
