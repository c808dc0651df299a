/*
 * Shows a notification bar in one of two states, a full-width expanded message with a close button
 * or a compact collapsed view that opens the message page. The state, the message text and the
 * baseline height are static, so every instance shares them. The constructor and setStatus go
 * through refreshView, which rebuilds the child from a freshly inflated layout. Closing the
 * expanded view calls setStatus(false), which swaps in the collapsed view.
 */
package net.sydevia.sydevia.business.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.usercenter.message.MessagePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class LoopMessageView extends RelativeLayout {
    /**
     * Because this is static, a new instance starts in whatever state the last setStatus call
     * left.
     */
    private static boolean visible = false;
    private static int baselineHeight = 0;

    private TextView messageText;
    private View expandedView;
    private View collapsedView;
    private View closeButton;
    /**
     * Static and shared by the expanded view of every instance; when null, the layout's own text
     * is shown.
     */
    private static String message = null;

    /**
     * Used only by the collapsed click; may be null, and then the click does nothing.
     */
    private BasePage page;

    public LoopMessageView(Context context, BasePage page) {
        super(context);
        this.page = page;
        refreshView();
    }

    private void refreshView() {
        if (visible) {
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    /**
     * Each call inflates a new layout, so views held by earlier calls are dropped.
     */
    public void showExpanded() {
        expandedView = View.inflate(getContext(), R.layout.notifiction_expand, null);
        messageText = expandedView.findViewById(R.id.notify_message);
        if (message != null) {
            messageText.setText(message);
        }
        closeButton = expandedView.findViewById(R.id.close_notification);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                setStatus(false);
            }
        });

        // The expanded bar spans the parent's width, while the collapsed view below wraps its
        // content.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Clearing first keeps exactly one state's view as the only child.
        removeAllViews();
        addView(expandedView, layoutParams);
    }

    public void showCollapsed() {
        collapsedView = View.inflate(getContext(), R.layout.notification_collapsed, null);
        collapsedView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View v) {
                if(page!=null){
                    page.getPageStack().startPage(page, MessagePage.class);
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        removeAllViews();
        addView(collapsedView, layoutParams);
    }



    // 展开时以首次测得的高度作为基线，收起时为0
    @Override
    public int getBaseline() {
        return visible ? baselineHeight : 0;
    }


    public boolean getStatus() {
        return visible;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {


        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first height of any instance measured while expanded is kept, because the field
        // is static and never reset to 0.
        if (baselineHeight == 0 && visible) {
            baselineHeight = getMeasuredHeight();

        }
    }

    /**
     * Equal values return early, so the view is not inflated again. Only this instance is rebuilt;
     * others keep their old layout even though the static state changed.
     */
    public void setStatus(boolean status) {
        if (visible == status) {
            return;
        }
        visible = status;
        refreshView();
    }

}
