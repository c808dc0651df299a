// Stand-in for FloatWindow PermissionListener: told whether the overlay permission is granted.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
