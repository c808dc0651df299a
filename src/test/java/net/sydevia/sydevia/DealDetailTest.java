/*
 * Opens the wallet page for the signed-in sample user, taps 余额明细 and checks that a top-up and a
 * trip payment both list. It then checks the third tab's title, switches to it, and expects the
 * top-up to leave while the payment stays.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.wallet.WalletPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
    @Test
    public void balanceDetailListsTheUsersTransactions() {
        // Both calls come before openNormal, so the page's first request reaches AppDriver's
        // server with the sample user signed in.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(WalletPage.class);
        View screen = activity.getWindow().getDecorView();
        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        AppDriver.findText(screen, "余额明细").performClick();
        assertTrue("the top-up shows", AppDriver.idleUntil(() -> AppDriver.findText(screen, "账户充值") != null));
        assertNotNull(AppDriver.findText(screen, "+100.00"));
        assertNotNull("the trip payment shows", AppDriver.findText(screen, "订单支付 SI79999"));
        assertNotNull(AppDriver.findText(screen, "-11.50"));

        // the 支出 tab asks the server for money out only
        TabLayout tabs = activity.getCurrentPage().getView().findViewById(R.id.tab_layout);
        // The tab's title is checked first, so a reordered tab row fails here rather than at the
        // filter check.
        assertEquals("支出", tabs.getTabAt(2).getText().toString());
        AppDriver.tap(tabs.getTabAt(2).view);
        // The list changes only once the tab's new request answers, hence the wait instead of a
        // direct check.
        assertTrue("the top-up is gone", AppDriver.idleUntil(() -> AppDriver.findText(screen, "账户充值") == null));
        assertNotNull(AppDriver.findText(screen, "-11.50"));
    }
}
