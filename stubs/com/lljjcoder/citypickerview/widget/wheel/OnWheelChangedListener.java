// Stand-in for the city-picker wheel's OnWheelChangedListener: told when a wheel's item changes.
package com.lljjcoder.citypickerview.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
