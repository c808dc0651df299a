/*
 * Callback reporting an int position together with a float value named Lat.
 */
package net.sydevia.sydevia.business.common.impl;

public interface CheckedListener {
    public void checkItem(int position,float Lat);
}
