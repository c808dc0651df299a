package net.sydevia.sydevia.fnframe.utils;

/**
 * UI helpers reached as UiUtils.X by some pages.
 */
public class UiUtils {

    /** Same as {@link net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils}. */
    public static class StatusBarUtils extends net.sydevia.sydevia.fnframe.utils.display.StatusBarUtils {
    }
}
