/*
 * Callback for a request's outcome: a string on success, or a status code and raw bytes on
 * failure.
 */
package net.sydevia.sydevia.business.main.face.net;

public interface HttpRequestCallBack {
    void onSuccess(String json);
    void onFailure(int statusCode, byte[] response);
}
