/*
 * Serves a fixed list of prebuilt Views to a ViewPager, and each View also serves as its own page
 * key.
 */
package net.sydevia.sydevia.business.main.panel.carinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter whose page objects are the Views themselves, taken from the caller's list; a null
 * list counts as zero pages.
 */
public class CarinfoViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public CarinfoViewPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if(views == null){
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Lets notifyDataSetChanged place pages. A View no longer in the list returns
        // POSITION_NONE, so the pager drops it. Otherwise the View's current index is returned, so
        // a View moved to index 2 reports 2.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Adds the View at this position to the container and returns that same View as the key,
        // which isViewFromObject matches by identity. destroyItem removes it again.
        container.addView(views.get(position));
        return views.get(position);
    }
}
