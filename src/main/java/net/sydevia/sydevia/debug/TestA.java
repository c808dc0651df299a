/*
 * Offers a static showTime method that takes a Context.
 */
package net.sydevia.sydevia.debug;

import android.content.Context;

public class TestA {
    public static void showTime(Context context) {
    }
}
