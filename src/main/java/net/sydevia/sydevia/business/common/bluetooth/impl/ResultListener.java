/*
 * No-argument callback given to each NextHandler in the handler chain.
 */
package net.sydevia.sydevia.business.common.bluetooth.impl;

public interface ResultListener {
   void onResult();
}
