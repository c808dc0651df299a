/*
 * Callback that maps an int request code to a String reply.
 */
package net.sydevia.sydevia.business.common.impl;

public interface CallListener {
    String call(int requestCode);
}
