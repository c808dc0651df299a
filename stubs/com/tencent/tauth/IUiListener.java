// Stand-in for the QQ SDK's IUiListener: the outcome of a QQ / QZone share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
