/*
 * Builds the pager for the receipt history page with a single tab. It pairs one title with one
 * history fragment created with argument 0, wraps them in a tab adapter backed by the activity's
 * fragment manager, and attaches that adapter to the page's pager and tab strip.
 */
package net.sydevia.sydevia.business.main.page.receipt.receipt_history;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.main.page.receipt.receipt_history.receipt_history_fragment.ReceiptHistoryFragment;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabAdapter;

public class ReceiptHistoryPresenter extends BasePresenter<ReceiptHistoryPage> {

    public ReceiptHistoryPresenter(ReceiptHistoryPage rootPage) {
        super(rootPage);
    }

    public void setupTabs() {
        // The title list and the fragment list are matched by index, so each added fragment needs
        // a title at the same position.
        List<String> pageTitles = new ArrayList<>();
        List<Fragment> pages = new ArrayList<>();
        pageTitles.add("订单");
        pages.add(ReceiptHistoryFragment.newInstance(0));
        SmartTabAdapter smartTabAdapter =
                new SmartTabAdapter(getPresenter3().getActivity().getSupportFragmentManager(),
                        pages, pageTitles);
        // If the pager view is missing from the layout, nothing is attached and the tab strip is
        // left unbound too.
        if (getPresenter3().getBinding().viewPager != null) {
            getPresenter3().getBinding().viewPager.setAdapter(smartTabAdapter);
            getPresenter3().getBinding().tabLayout.setViewPager(getPresenter3().getBinding().viewPager);
        }

    }

}
