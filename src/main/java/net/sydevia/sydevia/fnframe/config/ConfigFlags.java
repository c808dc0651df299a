/*
 * Two process-wide static boolean switches, which stay false until some code sets them.
 */
package net.sydevia.sydevia.fnframe.config;

public class ConfigFlags {
    public static boolean mockServer;
    public static boolean verboseLogging;
}
