package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.choose.ChoosePage;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.usercenter.wallet.deposit_new.deposit.DepositPayPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepositWayTest {
    /** The deposit choice a new user reaches after the licence (CertificationTest): the score way shows the user's 烽值, the other the deposit to pay. */
    @Test
    public void depositChoiceLeadsToTheScoreOrThePayment() {
        AppDriver.pointAppAtServer();
        assertTrue(AppDriver.logIn("13900000002"));
        NormalActivity activity = AppDriver.openNormal(ChoosePage.class);
        View root = activity.getWindow().getDecorView();
        assertNotNull(AppDriver.findText(root, "支付保证金方式"));

        OrderFlow.tap(activity, R.id.tv_pay_dedu);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof FengValuePage));
        assertTrue("a new user's 550", AppDriver.idleUntil(() -> AppDriver.findText(root, "550分") != null));
        activity.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ChoosePage));

        OrderFlow.tap(activity, R.id.tv_pay_wallet);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof DepositPayPage));
        assertNotNull(AppDriver.findText(root, "用车保证金"));
        assertTrue("the standard deposit from the server", AppDriver.idleUntil(() -> AppDriver.findText(root, "500.0") != null));
        assertTrue("no pay-channel buttons of the level recharge page (they did nothing here)", AppDriver.findText(root, "立即支付") == null);
        // 预授权 on the level's row: nothing paid yet, so straight to Alipay's pre-authorisation (the billing stand-in answers cancelled)
        AppDriver.tap(root.findViewById(R.id.tv_preauth));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("授权失败"))); // not authorised, the page stays
        assertTrue(activity.getCurrentPage() instanceof DepositPayPage);

        // 支付: nothing paid yet (no "您已缴纳保证金" to confirm), so straight to the pay channels for the whole deposit
        AppDriver.tap(root.findViewById(R.id.pay_bt));
        View channels = OrderFlow.dialogWith("500.0元", R.id.id_pay_submit).getWindow().getDecorView();
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> AppDriver.findText(d.getWindow().getDecorView(), "您已缴纳保证金") != null));
        AppDriver.tap(AppDriver.findText(channels, "支付宝支付"));
        AppDriver.tap(channels.findViewById(R.id.id_pay_submit)); // Alipay answers unpaid: the page stays
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() == null));
        assertTrue(activity.getCurrentPage() instanceof DepositPayPage);
    }
}
