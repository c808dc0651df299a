/*
 * Sets up the two-tab cost estimate screen, with hourly ("时租") and daily ("日租") tabs backed by one
 * fragment each. The tabs are linked to the view pager, and selecting a page sends an analytics
 * event through UmengConstant. initTabs builds everything only once.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabAdapter;

public class CostEstimatePresenter extends BasePresenter<CostEstimatePage> {

    /**
     * Also serves as the built-once guard checked by initTabs.
     */
    List<Fragment> fragments = new ArrayList<>();

    public CostEstimatePresenter(CostEstimatePage basePage) {
        super(basePage);
    }

    public void initTabs() {
        // A repeat call returns here, so no duplicate fragments or adapters are created.
        if (fragments.size() > 0)
            return;
        List<String> titles = new ArrayList<>();
        titles.add("时租");
        titles.add("日租");
        fragments.add(new CostEstimateHourPage());
        fragments.add(new CostEstimateDayPage());
        // The adapter uses the activity's support fragment manager, and its titles line up with
        // the fragments by index.
        SmartTabAdapter adapter =
                new SmartTabAdapter(getPresenter3().getActivity().getSupportFragmentManager(), fragments, titles);
        getPresenter3().getBinding().viewPager.setAdapter(adapter);
        getPresenter3().getBinding().tabLayout.setViewPager(
                getPresenter3().getBinding().viewPager
        );
        // The listener is registered on the tab layout, which is linked to the pager above.
        getPresenter3().getBinding().tabLayout.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Tab index 0 sends "A031"; any other index sends "A032".
                        UmengConstant.umPoint(getPresenter3().getContext(), i == 0 ? "A031" : "A032");
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                }
        );
    }
}
