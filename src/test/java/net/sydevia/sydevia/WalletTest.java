package net.sydevia.sydevia;

import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.wallet.WalletPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void walletShowsTheBalanceFromTheServer() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(WalletPage.class);
        boolean shown = AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "88.5") != null);
        AppDriver.print(activity);
        assertTrue("the sample account's balance 88.50 shows", shown);
    }
}
