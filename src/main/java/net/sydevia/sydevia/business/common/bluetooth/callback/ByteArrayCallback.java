/*
 * Receives a byte array tagged with a bluetooth flag string.
 */
package net.sydevia.sydevia.business.common.bluetooth.callback;

public interface ByteArrayCallback {
    void onBytes(String bluetoothFlag, byte[] bytes);
}
