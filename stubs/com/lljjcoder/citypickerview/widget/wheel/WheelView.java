// Stand-in for the city-picker WheelView: a vertical wheel that draws its adapter's rows around the
// current one and moves by dragging (wrapping round when cyclic), telling its changing listeners.
package com.lljjcoder.citypickerview.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem, visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY, offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only an ArrayWheelAdapter is accepted here, whereas the library takes any wheel view
     * adapter.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (currentItem >= count()) currentItem = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) return;
        if (index < 0 || index >= n) {
            if (!cyclic) return;
            index = ((index % n) + n) % n;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, index);
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private float rowHeight() {
        float sp = adapter == null ? 18 : adapter.getTextSize();
        float pad = adapter == null ? 5 : adapter.getPadding();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics())
                + 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pad, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float row = rowHeight();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(), getResources().getDisplayMetrics()));
        float centerY = getHeight() / 2f + offset;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= n) {
                if (!cyclic) continue;
                index = ((index % n) + n) % n;
            }
            float y = centerY + i * row;
            paint.setColor(adapter.getTextColor());
            paint.setAlpha(i == 0 ? 255 : Math.max(60, 255 - 60 * Math.abs(i)));
            // Rows are drawn as plain text whose alpha fades with distance from the centre, not as
            // the item views the library's adapter supplies and lays out.
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setAlpha(255);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, getHeight() / 2f - row / 2, getWidth(), getHeight() / 2f - row / 2, paint);
        canvas.drawLine(0, getHeight() / 2f + row / 2, getWidth(), getHeight() / 2f + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                float row = rowHeight();
                int steps = (int) (offset / row);
                if (steps != 0) {
                    setCurrentItem(currentItem - steps);
                    downY += steps * row;
                    offset -= steps * row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps at once to the nearer row; there is no fling or
                // settling animation such as the library's scroller gives.
                if (Math.abs(offset) > rowHeight() / 2) setCurrentItem(currentItem - (int) Math.signum(offset));
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
