/*
 * Gives each tab of a material TabLayout a custom view holding a title and an indicator, coloured
 * by selection. setupTabs must run after the tabs are added: it builds the title and indicator
 * lists that setSelectTab later updates, and before it runs setSelectTab does nothing.
 */
package net.sydevia.sydevia.fnframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;

/**
 * 自定义tabLayout，可以自己调用设置不同颜色显示
 */
public class MyTabLayout extends TabLayout {
    private Context context;
    private List<TextView> tabTitles;
    private List<View> tabIndicators;
    private int selectedIndex = 0;

    private void initContext(Context context) {
        this.context = context;
    }

    public MyTabLayout(Context context) {
        super(context);
        initContext(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    private void updateTab(boolean isSelected, TextView tabTitle) {
        tabTitle.setTextColor(context.getResources().getColor(isSelected ? R.color
                .text_highlight_color : R.color.gray_text));
        // Skips the indicator loop when selectedIndex is past the titles built so far; during
        // setupTabs that holds for the first tab, and in setSelectTab an out-of-range position
        // grays every title and leaves the indicators as they were.
        if (selectedIndex >= tabTitles.size()) return;
        for (int i = 0; i < tabIndicators.size(); i++) {
            tabIndicators.get(i).setVisibility(i == selectedIndex ? VISIBLE : INVISIBLE);
        }
    }

    public void setupTabs() {
        tabTitles = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tabContent = getTabAt(i);
            View view = LayoutInflater.from(context).inflate(R.layout.zj_item_my_goods_tab, null);
            TextView tabTitle = view.findViewById(R.id.tabTitle);
            View indicator = view.findViewById(R.id.indicator);
            tabTitle.setText(tabContent.getText());
            // Resets selectedIndex to 0 on every pass, so the first tab starts highlighted.
            updateTab(i == (selectedIndex = 0), tabTitle);
            tabTitles.add(tabTitle);
            tabIndicators.add(indicator);
            tabContent.setCustomView(view);
        }
        // Fewer than four tabs share the width; four or more scroll.
        setTabMode(count < 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    public void setSelectTab(int position) {
        if (tabTitles == null) return;
        selectedIndex = position;
        for (int i = 0; i < tabTitles.size(); i++) {
            updateTab(position == i, tabTitles.get(i));
        }
    }
}
