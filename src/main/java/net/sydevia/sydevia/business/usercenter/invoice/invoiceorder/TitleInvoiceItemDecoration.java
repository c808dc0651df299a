/*
 * Item decoration that draws month group headers for the invoice list. getMonthTitle formats each
 * item's time into a year-month string. getItemOffsets reserves titleHeight above position 0 and
 * above any item whose title differs from the previous one, onDraw paints a background band and
 * the title text into that gap, and onDrawOver paints a header pinned to the top of the list using
 * the first visible item's title. Titles are looked up by layout position in the list given to the
 * constructor, so positions outside that list get no header.
 */
package net.sydevia.sydevia.business.usercenter.invoice.invoiceorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.sydevia.sydevia.business.data.invoice.invoiceorder.InvoiceOrderCheck;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

/**
 * 给RecyclerView添加分组标题
 */

public class TitleInvoiceItemDecoration extends RecyclerView.ItemDecoration {
    private List<InvoiceOrderCheck> invoices;
    private Paint paint;
    /**
     * The colours are static, so every instance shares them.
     */
    private static int titleBackgroundColor = Color.parseColor("#f4f5f9");
    private static int titleTextColor = Color.parseColor("#333333");
    /**
     * Static yet set in the constructor, so each new instance overwrites the size used by all of
     * them.
     */
    private static int titleTextSize; // 分组标题字体大小
    private Rect textBounds;
    private int titleHeight; // 分组标题高度
    private Context context;


    public TitleInvoiceItemDecoration(Context context, List<InvoiceOrderCheck> invoices) {
        this.context = context;
        this.invoices = invoices;
        paint = new Paint();
        textBounds = new Rect();
        // 根据需求指定title的高度
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
        // Converted from sp, so the text follows the user's font scale, while the header height
        // follows only screen density.
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);
    }

    /**
     * 获取分组标题
     *
     * @param position position
     * @return group title
     */
    private String getMonthTitle(int position) {
        // The stored millisecond time is divided by 1000 before formatting; for example
        // 1,500,000,000,000 becomes 1,500,000,000.
        return DateUtils.formatDate(invoices.get(position).getInvoice().getTime() / 1000L, "yyyy\u5e74MM\u6708");
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 获得第position的View，如果它的标题和前一个View的标题不一，则说明是新的分组，则让他空出分组标题的间隙
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Positions outside the list keep the zero offsets left by the base call.
        if (position > -1 && position < invoices.size()) {
            if (position == 0) {
                outRect.set(0, titleHeight, 0, 0);
            } else {
                // Example: if items 6 and 7 fall in different months, item 7 gets a top offset of
                // titleHeight; if both are in the same month its offset is zero.
                if (getMonthTitle(position) != null && !getMonthTitle(position).equals(getMonthTitle(position - 1))) {
                    outRect.set(0, titleHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 绘制之前，在item之后进行绘制分组标题的框和标题
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 画标题框和分组标题（需要注意的是标题的框也是去除分隔线后的）
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are checked, and the same header rule as getItemOffsets is used
        // so each band lands exactly in a reserved gap.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // 获得childView的position
            int position = params.getViewLayoutPosition();
            if (position > -1 && position < invoices.size()) {
                if (position == 0) {
                    drawTitle(c, left, right, view, params, position);
                } else {
                    if (getMonthTitle(position) != null && !getMonthTitle(position).equals(getMonthTitle(position - 1))) {
                        drawTitle(c, left, right, view, params, position);
                    }
                }
            }
        }
    }

    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // 绘制分组标题
        paint.setColor(titleBackgroundColor);
        // The band ends at the child's top edge minus its top margin and rises titleHeight from
        // there, which matches the offset reserved above the item.
        c.drawRect(left, child.getTop() - params.topMargin - titleHeight,
                right, child.getTop() - params.topMargin, paint);
        // 绘制标题文字
        paint.setColor(titleTextColor);
        paint.getTextBounds(getMonthTitle(position), 0, getMonthTitle(position).length(), textBounds);
        // The baseline sits (titleHeight/2 - textHeight/2) above the band's bottom; with integer
        // division, a 105 px band and 40 px text give 52 - 20 = 32 px, placing the text roughly in
        // the vertical centre.
        c.drawText(getMonthTitle(position), child.getPaddingLeft() + CommonUtils.dpToPx(context, 15.0F),
                child.getTop() - params.topMargin - (titleHeight / 2 - textBounds.height() / 2), paint);
    }

    /**
     * 在绘制之后，在item之前绘制分组标题框
     * 这里是吸附在顶端不动的绘制
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast means this decoration works only with a LinearLayoutManager; any other manager
        // throws ClassCastException.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= invoices.size()) {
            return;
        }
        String tag = getMonthTitle(position);
        // If the first visible position has no laid-out holder yet, nothing is pinned for that
        // frame.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        // 画title框
        paint.setColor(titleBackgroundColor);
        // The band is fixed at the top padding whatever the scroll offset, and is drawn over the
        // items so it covers their headers as they scroll under it.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + titleHeight, paint);
        // 画标题文字
        paint.setColor(titleTextColor);
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        // The text uses the same centring formula as drawTitle, measured from the top padding
        // instead of from the child.
        c.drawText(tag, child.getPaddingLeft() + CommonUtils.dpToPx(context, 15.0F), parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);
    }
}
