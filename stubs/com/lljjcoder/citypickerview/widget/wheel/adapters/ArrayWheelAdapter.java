// Stand-in for the city-picker wheel's ArrayWheelAdapter: the rows of a wheel from an array, with
// the text colour, text size (sp) and row padding (dp) they are drawn with.
package com.lljjcoder.citypickerview.widget.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textColor = 0xFF585858, textSize = 18, padding = 5;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    public Context getContext() {
        return context;
    }
}
