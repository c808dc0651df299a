/*
 * Serves a fixed list of prebuilt CarTypeInfoPanel views to a ViewPager, with titles taken by the
 * same index, so the titles list must be at least as long as the panels list.
 */
package net.sydevia.sydevia.business.main.page.choose_car_type.carTypeInfoPanel;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyVPPageAdapter extends PagerAdapter {
    private List<CarTypeInfoPanel> panels;
    private List<String> titles;

    public MyVPPageAdapter(List<CarTypeInfoPanel> panels, List<String> titles) {
        this.panels = panels;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(panels.get(position));
    }

    @Override
    public int getCount() {
        return panels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the panel itself as the page key, so an identity comparison is
        // enough here.
        return (view == object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(panels.get(position), 0);
        return panels.get(position);
    }
}
