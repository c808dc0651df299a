/*
 * Groups account records under month headers in a RecyclerView and keeps the first visible item's
 * month pinned at the top. A header comes before position 0 and before any record whose month
 * title differs from the previous record's. getItemOffsets makes room above such items, and onDraw
 * paints the header in that room. onDrawOver draws a sticky header over the list for the first
 * visible position. All three read the records list passed in, indexed by layout position, so that
 * list must match the adapter's items.
 */
package net.sydevia.sydevia.business.usercenter.wallet.journeycard.decoration;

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

import net.sydevia.sydevia.business.data.user.bean.AccountRecordInfo;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Rect textBounds;
    private int headerHeight;
    private static int headerBgColor = Color.parseColor("#f4f5f9");
    private static int headerTextColor = Color.parseColor("#333333");
    /**
     * Static, so each new instance overwrites it for all instances; every constructor sets it from
     * the same 16sp value.
     */
    private static int textSize;
    private Paint paint;
    private List<AccountRecordInfo> records;

    public TitleItemDecoration(Context context, List<AccountRecordInfo> accountRecordInfos) {
        this.records = accountRecordInfos;
        this.context = context;
        paint = new Paint();
        textBounds = new Rect();
        // Converts 35dp, and 16sp below, to pixels with the display metrics; at density 2.0 the
        // header is 70px tall.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context
                .getResources()
                .getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context
                .getResources()
                .getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // Positions outside the records list, such as a footer row, get no header space, and
        // outRect keeps whatever super set.
        if (position > -1 && position < records.size()) {
            if (position == 0) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                // Example: months Jan, Jan, Feb give headers at positions 0 and 2 only. A position
                // whose title is null gets no header.
                if (getDateTitle(position) != null && !getDateTitle(position).equals
                        (getDateTitle(position - 1))) {
                    outRect.set(0, headerHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }


        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            int currentPosition = params.getViewLayoutPosition();
            // Repeats the rule from getItemOffsets, so headers are drawn only where space was
            // reserved above the child.
            if (currentPosition > -1 && currentPosition < records.size()) {
                if (currentPosition == 0) {
                    drawHeader(c, left, right, child, params, currentPosition);
                } else {
                    final String nextTitle = getDateTitle(currentPosition);
                    if (nextTitle != null && !nextTitle.equals(getDateTitle(currentPosition - 1))) {
                        drawHeader(c, left, right, child, params, currentPosition);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Assumes a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Skips drawing when nothing is visible or when the first visible row lies past the
        // records, such as a footer.
        if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= records.size()) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstVisibleItemPosition);
        if (holder == null) {
            return;
        }
        String title = getDateTitle(firstVisibleItemPosition);
        View view = holder.itemView;
        paint.setColor(headerBgColor);
        // 绘制Header的背景
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
        // 绘制Header的文字
        paint.setColor(headerTextColor);
        paint.getTextBounds(title, 0, title.length(), textBounds);
        // The baseline is the header's bottom, moved up by half the header height minus half the
        // text height. With a 70px header and 24px text bounds, it sits 47px below the top
        // padding.
        c.drawText(title, view.getPaddingLeft() + CommonUtils.dpToPx(context, 15), parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams
            params, int position) {
        paint.setColor(headerBgColor);
        // The header fills the headerHeight band just above the child's top margin, which is the
        // space getItemOffsets added.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child
                .getTop() - params.topMargin, paint);
        paint.setColor(headerTextColor);
        paint.getTextBounds(getDateTitle(position), 0, getDateTitle(position).length(),
                textBounds);
        // The text is indented 15dp past the child's left padding. Its baseline sits
        // headerHeight/2 - textHeight/2 above the child's top-margin line.
        c.drawText(getDateTitle(position), child.getPaddingLeft() + CommonUtils.dpToPx(context, 15),
                child.getTop() - params.topMargin - (headerHeight / 2 -
                        textBounds.height() / 2), paint);
    }

    private String getDateTitle(int position) {
        // Titles hold only year and month, so records from the same month share one header
        // whatever their day.
        return DateUtils.formatDate(records.get(position).getCreate_time(), "yyyy年MM月");
    }

}
