/*
 * Horizontal row of text buttons acting as a single-choice tab bar. setTabs replaces the buttons
 * with one per string and tags each with its index. checkView and setChecked move the highlight by
 * restyling the previous and the new button. Clicking any button other than the checked one only
 * reports its index and view to the listener; the highlight moves only when the listener or caller
 * checks it.
 */
package net.sydevia.sydevia.business.common.pagestack;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;

public class FNModeSwitcher extends LinearLayout implements View.OnClickListener {

    public interface CheckedChangeListener {
        void onCheckedChanged(int checkedIndex, View checkedView);
    }

    Button checkedButton;

    CheckedChangeListener checkedChangeListener;

    /**
     * Paddings are given in dp and converted to pixels; only this constructor also sets the gray
     * background.
     */
    public FNModeSwitcher(Context context) {
        super(context);
        int paddingH = CommonUtils.dpToPx(context, 18);
        int paddingV = CommonUtils.dpToPx(context, 5);

        setOrientation(HORIZONTAL);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setBackgroundColor(context.getResources().getColor(R.color.gray_100));
    }

    public FNModeSwitcher(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int paddingH = CommonUtils.dpToPx(context, 18);
        int paddingV = CommonUtils.dpToPx(context, 5);
        setOrientation(HORIZONTAL);
        setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    private void addTab(int index, String text) {
        Button button = new Button(getContext());
        // onClick reads this tag back as an int.
        button.setTag(index);
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(Color.parseColor("#666666"));
        button.setLayoutParams(getDefaultLayoutParams());
        button.setOnClickListener(this);
        button.setBackgroundColor(Color.TRANSPARENT);
        addView(button);
    }

    /**
     * Every tab gets weight 1, so spare width is split equally; each tab is 28dp high with 9dp
     * margins on both sides.
     */
    private LayoutParams getDefaultLayoutParams() {
        int height = CommonUtils.dpToPx(getContext(), 28);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.weight = 1;
        int margin = CommonUtils.dpToPx(getContext(), 9);
        params.leftMargin = params.rightMargin = margin;
        return params;
    }

    /**
     * An index outside 0 to childCount-1 gives no child and is ignored.
     */
    public void setChecked(int index) {
        if (getChildAt(index) != null) {
            checkView(getChildAt(index));
        }
    }

    /**
     * Re-checking the current button does nothing, and passing null clears the highlight; any
     * other view must be a Button for the cast.
     */
    public void checkView(View view) {
        if (checkedButton != null && checkedButton == view) {
            return;
        }
        if (checkedButton != null) {
            checkedButton.setTextColor(Color.parseColor("#666666"));
            checkedButton.setBackgroundColor(Color.TRANSPARENT);
        }
        checkedButton = (Button) view;

        if (checkedButton != null) {
            checkedButton.setTextColor(Color.WHITE);
            checkedButton.setBackgroundResource(R.drawable.shop_bg_common);
        }

    }

    public void setTabs(@NonNull String... tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            addTab(i, tabs[i]);
        }
    }


    public View getCheckedView() {
        return checkedButton;
    }

    public CheckedChangeListener getOnCheckedChangeListener() {
        return checkedChangeListener;
    }

    /**
     * Example: with tabs A and B and A checked, tapping B calls onCheckedChanged(1, B) while A
     * stays highlighted; tapping A reports nothing.
     */
    @Override
    public void onClick(View view) {
        if (checkedButton != null && checkedButton == view) {
            return;
        }
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged((int) view.getTag(), view);
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
