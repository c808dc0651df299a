package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.wallet.WalletPage;
import net.sydevia.sydevia.business.usercenter.wallet.cash_out.CashOutPage;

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

        // 提现: the withdrawable balance (not the gift money), after the confirm; the page closes
        OrderFlow.tap(activity, R.id.tv_recharge_money);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof CashOutPage));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "78.5元") != null));
        OrderFlow.tap(activity, R.id.btn_cash_out);
        OrderFlow.dialogWith("是否确定全部提现", R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof WalletPage));
        assertEquals("the gift money stays", 10f, AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat(), 0.001f);
    }
}
