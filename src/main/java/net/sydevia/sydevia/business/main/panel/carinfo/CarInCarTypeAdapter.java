package net.sydevia.sydevia.business.main.panel.carinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over the caller's list of views (a null list counts as zero pages). Each view is its own
 * page key, so isViewFromObject compares by identity.
 */
public class CarInCarTypeAdapter extends PagerAdapter {

    private List<View> views;

    public CarInCarTypeAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
