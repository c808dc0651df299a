// Stand-in for FloatWindow IFloatWindow: the built floating window.
package com.yhao.floatwindow;

public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();

    void updateX(int x);

    void updateY(int y);
}
