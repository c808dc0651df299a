/*
 * Flows its children in rows. setItems builds the children as text tags and stores the gaps in
 * pixels. onMeasure walks the visible children to add up row heights and find the widest row, and
 * onLayout repeats the same walk against the real width to place them. Both passes use the same
 * wrap rule and skip GONE children.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

/**
 * Lays its children out left to right and wraps to a new row when the width is used up.
 * setItems fills it with one text tag per string (PayMoneyPage's list of fee items).
 */
public class DynamicFlowLayout extends ViewGroup {
    /**
     * Gap between tags in a row, in pixels; it stays 0 until setItems converts its dp argument.
     */
    private int horizontalSpacing;
    /**
     * Gap between rows, in pixels; it is likewise 0 until setItems runs.
     */
    private int verticalSpacing;

    public DynamicFlowLayout(Context context) {
        super(context);
    }

    public DynamicFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the children by one TextView per item. Sizes in dp, text size in sp;
     * backgroundRes 0 leaves the tags without background.
     */
    public void setItems(List<String> items, int textSizeSp, int paddingHorizontal, int paddingVertical,
                         int horizontalSpacing, int backgroundRes, int verticalSpacing, int minHeight) {
        // Old tags are removed first, so calling setItems again replaces the list instead of
        // appending to it.
        removeAllViews();
        this.horizontalSpacing = DensityUtil.dpToPx(getContext(), horizontalSpacing);
        this.verticalSpacing = DensityUtil.dpToPx(getContext(), verticalSpacing);
        int padH = DensityUtil.dpToPx(getContext(), paddingHorizontal);
        int padV = DensityUtil.dpToPx(getContext(), paddingVertical);
        // An empty list leaves no children, so the layout measures to its padding alone.
        for (String item : items) {
            TextView tag = new TextView(getContext());
            tag.setText(item);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padH, padV, padH, padV);
            tag.setMinHeight(DensityUtil.dpToPx(getContext(), minHeight));
            if (backgroundRes != 0) {
                tag.setBackgroundResource(backgroundRes);
            }
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for a row inside the padding. Example: a 300 px spec, no padding, tags 120, 120 and
        // 100 wide and a gap of 10. x runs to 130, then 260, and the third tag would end at 360 >
        // 300, so it starts a second row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit nothing wraps: every tag stays on one row, and the width reported is
        // that row's.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a tag wider than the row from leaving an empty row before it;
            // such a tag sits alone and overflows.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + horizontalSpacing;
            // x already includes a trailing gap, so that gap is taken back to get the row's real
            // right edge.
            widest = Math.max(widest, x - horizontalSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row is added here because the loop only counted rows closed by a wrap.
        height += rowHeight;
        // When bounded, the view takes the full available width, not just its widest row.
        int width = unbounded ? widest : maxWidth;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area relative to this view, since children are placed in its
        // own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, with the left padding as the start of each row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
