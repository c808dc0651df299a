/*
 * Receives an upload result, either as a response string or as a return code with raw bytes.
 */
package net.sydevia.sydevia.business.main.face.request;

public interface UploadCallback {
    void onSuccess(String responseString);

    void onData(int retcode, byte[] data);
}
