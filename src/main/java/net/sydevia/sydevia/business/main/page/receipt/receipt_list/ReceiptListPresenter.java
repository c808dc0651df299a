/*
 * Builds the tabbed content for ReceiptListPage. It adds a single order tab backed by
 * ReceiptListFragment.newInstance(0) and wraps it in a SmartTabAdapter using the activity's
 * fragment manager. It then attaches that adapter to the page's ViewPager and links the tab strip
 * to the pager. currentPage tracks the tab the user last selected.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_list;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListFragment.ReceiptListFragment;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabAdapter;

public class ReceiptListPresenter extends BasePresenter<ReceiptListPage> {
    /**
     * Holds the index of the last selected tab; it is only updated in onPageSelected, so it stays
     * 0 until a page change is reported.
     */
    public int currentPage;

    public ReceiptListPresenter(ReceiptListPage presenter) {
        super(presenter);
    }

    public void setupViewPager() {
        // typeSet and fragments are filled in step, so title i labels fragment i in the
        // SmartTabAdapter.
        List<String> typeSet = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        ReceiptListFragment orderFragment;
        typeSet.add("订单");
        orderFragment = ReceiptListFragment.newInstance(0);
        fragments.add(orderFragment);
        orderFragment.setSelectListener(new VoidCallback() {
            @Override
            public void onTrigger() {

            }
        });

        SmartTabAdapter adapter = new SmartTabAdapter(getPresenter3().getActivity().getSupportFragmentManager(), fragments, typeSet);
        // When the binding has no pager, no adapter, tab link or page listener is installed.
        if (getPresenter3().getBinding().viewPager != null) {
            getPresenter3().getBinding().viewPager.setAdapter(adapter);
            // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
            // first.
            getPresenter3().getBinding().tabLayout.setViewPager(getPresenter3().getBinding().viewPager);
            getPresenter3().getBinding().viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Only the selection is tracked; scroll offsets and scroll state changes are
                    // ignored.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

}
