/*
 * A ViewPager adapter whose pages are views kept in a list that the caller supplies and that the
 * adapter itself refills. reset() clears that list, inserts three freshly inflated layouts and
 * notifies the pager. getItemPosition then returns POSITION_NONE for any view no longer in the
 * list, so the pager drops pages it created before the reset. Each page object is the view itself,
 * added to and removed from the container directly.
 */
package net.sydevia.sydevia.business.main.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.sydevia.sydevia.R;

public class WeixinBandAdapter extends PagerAdapter {
    private Context context;
    /**
     * This is the caller's own list, not a copy, and reset() changes it in place, so the caller
     * sees the same contents.
     */
    private List<View> pages;

    public WeixinBandAdapter(Context context, List<View> pages) {
        this.pages = pages;
        this.context = context;

    }

    View firstPage, secondPage, thirdPage;

    private void createPages() {
        firstPage = LayoutInflater.from(context).inflate(R.layout.weixin_band_1, null);
        secondPage = LayoutInflater.from(context).inflate(R.layout.weixin_band_2, null);
        thirdPage = LayoutInflater.from(context).inflate(R.layout.weixin_band_3, null);

        // These indexed inserts only produce pages 0–2 in order because reset() clears the list
        // first. On a list that already held three views, the result would be six views with the
        // new ones first.
        pages.add(0, firstPage);
        pages.add(1, secondPage);
        pages.add(2, thirdPage);

    }

    public void reset() {
        // createPages adds to the list unconditionally, so in practice reset() needs a non-null
        // list.
        if (pages != null) {
            pages.clear();
        }
        createPages();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: after reset(), the three placeholder views the pager already holds are no
        // longer in the list. Each gets POSITION_NONE, so the pager destroys them and instantiates
        // the inflated pages.
        int index = pages.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity is enough, because instantiateItem returns the very view it added.
        return view == object;
    }
}
