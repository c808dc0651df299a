/*
 * Feeds a ViewPager from two caller-owned lists. The page count comes from fragments alone, so
 * titles must have at least as many entries.
 */
package net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a SmartTabLayout pager: fragments and titles are parallel lists, title i names page i.
 */
public class SmartTabAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public SmartTabAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // Only the page in view is resumed; the other pages are held at STARTED, so their resume
        // and pause hooks track which tab is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The lists are kept by reference, so changing them needs notifyDataSetChanged on this
        // adapter.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than fragments throws IndexOutOfBoundsException here.
        return titles.get(position);
    }
}
