/*
 * Lets an image be dragged with one finger. Each move shifts the view by the raw-coordinate change
 * since the last event, and the new bounds are kept within the screen size read at construction.
 * On release, any net movement since the press consumes the event, so ImageView's click handling
 * only runs for a touch that did not move.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import net.sydevia.sydevia.fnframe.utils.ScreenUtils;

public class MoveImage extends ImageView {

    private int lastRawX = 0;// 示控件移动上一个触摸点X坐标
    private int lastRawY = 0;// 示控件移动上一个触摸点Y坐标
    private int deltaX;// 示控件移动触摸点X方向偏移量
    private int deltaY;// 示控件移动触摸点Y方向偏移量
    /**
     * Press position, compared on release to tell a drag from a tap.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    private int screenWidth;
    private int screenHeight;

    public MoveImage(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Read once, so a later rotation or size change does not update the limits.
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();// 获取触摸的X坐标
                lastRawY = (int) event.getRawY();// 获取触摸的Y坐标

                downRawX = lastRawX;
                downRawY = lastRawY;

                break;

            case MotionEvent.ACTION_MOVE:
                deltaX = (int) event.getRawX() - lastRawX;
                deltaY = (int) event.getRawY() - lastRawY;

                // Each edge is clamped in turn while the size is kept. For example, left -10 with
                // width 100 becomes left 0 and right 100.
                int left = getLeft() + deltaX;
                int top = getTop() + deltaY;
                int right = getRight() + deltaX;
                int bottom = getBottom() + deltaY;

                // 限制在屏幕范围内
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }

                layout(left, top, right, bottom);

                // Stores this position so the next move is measured from here rather than from the
                // press.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                int movedX = (int) (event.getRawX() - downRawX);
                int movedY = (int) (event.getRawY() - downRawY);
                // A drag whose net movement is nonzero ends here and skips the superclass; a
                // finger that returns to its exact start point passes the release on like a tap.
                if (movedX != 0 || movedY != 0) {
                    return true;
                }

                break;

        }

        return super.onTouchEvent(event);
    }
}
