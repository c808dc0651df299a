/*
 * Drives the journey-card top-up screen under Robolectric: it signs in the sample user, moves from
 * the card page to the top-up page, and checks that an Alipay payment ending as CANCELED leaves
 * both the shown and the server-side balance unchanged. It then redeems a code, which raises the
 * shown balance, and follows the records link to the detail page, where the Alipay top-up, the
 * paid trip and the redeemed code are listed. The app's pages and this test share the default
 * EventBus, so the payment result is seen by registering a listener object on it before the pay
 * button is tapped.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.JourneyCardPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.detail.JourneyCardDetailPage;
import net.sydevia.sydevia.business.usercenter.wallet.journeycard.topup.TopUpPage;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    /** Hears the payment result the app's pages hear. */
    public static class PayWatch {
        /**
         * Stays null until a PayResultEvent arrives; the test polls it for non-null to learn that
         * the payment flow has ended, and a later event overwrites an earlier one.
         */
        public volatile PayResultEvent result;

        /**
         * The de.greenrobot EventBus finds this subscriber by its method name and its
         * PayResultEvent parameter, and delivers on the main thread.
         */
        public void onEventMainThread(PayResultEvent event) {
            result = event;
        }
    }

    @Test
    public void alipayTopUpStaysUnpaidAndTheBalanceStays() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(JourneyCardPage.class); // the drawer's 出行卡
        OrderFlow.tap(activity, R.id.tv_to_top_up);
        // The tap switches pages asynchronously, so the looper is idled until the top-up page is
        // current before its views are looked up.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof TopUpPage));
        TextView money = activity.findViewById(R.id.tv_mine_me_total_money);
        RecyclerView amounts = activity.findViewById(R.id.rv_mine_top_up_money);
        // More than one child means the amount list has been filled, so the child at index 1
        // exists for the click below.
        assertTrue(AppDriver.idleUntil(() -> amounts.getChildCount() > 1));
        assertNotNull("the gift of an amount shows", AppDriver.findText(amounts, "送10元"));
        assertEquals("88.50", money.getText().toString());

        PayWatch watch = new PayWatch();
        // Registered before the pay tap so the result posted by the payment flow cannot be missed.
        EventBus.getDefault().register(watch);
        amounts.getChildAt(1).performClick();
        AppDriver.tap(activity.findViewById(R.id.rb_mine_top_up_alipay));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mine_top_up_alipay)).isChecked());
        AppDriver.tap(activity.findViewById(R.id.tv_top_up));
        assertTrue("Alipay answers", AppDriver.idleUntil(() -> watch.result != null));
        assertEquals(PayResultEvent.Status.CANCELED, watch.result.getStatus());
        // Checks that the top-up page's presenter is no longer registered on the bus once the
        // result has been handled.
        assertFalse(EventBus.getDefault().isRegistered(activity.getCurrentPage().getPresenter2()));
        assertTrue(activity.getCurrentPage() instanceof TopUpPage);
        assertEquals("88.50", money.getText().toString());

        // A one-element array lets the anonymous listener set a flag that the polling lambda
        // reads, since captured locals must be effectively final.
        boolean[] loaded = {false};
        User.get().getUserAmount(new User.RequestListener() {
            @Override public void onFail(int code, String msg) { }
            @Override public void onSuccess() { loaded[0] = true; }
        });
        assertTrue(AppDriver.idleUntil(() -> loaded[0]));
        // The balance is reloaded from the server rather than read from the label, so a change
        // made only on screen would not pass.
        assertEquals("the server's balance stays", 88.5f, User.get().getMoneyInfo().getMoney(), 0.001f);

        // a redeem code adds its money; the records (明细) list it with the top-up and the trip paid
        ((EditText) activity.findViewById(R.id.et_pay_code)).setText("TRAVEL50");
        AppDriver.tap(activity.findViewById(R.id.btn_confirm_pay_code));
        // 88.50 plus the code's 50 gives 138.50; polling the label waits for the redeem request
        // and the refresh that follows it.
        assertTrue(AppDriver.idleUntil(() -> "138.50".equals(money.getText().toString())));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast()); // a plain toast (Toast.makeText)
        assertTrue("the page scrolls to its records link", activity.findViewById(R.id.tv_mine_top_up_bill).getHeight() > 20);
        AppDriver.tap(activity.findViewById(R.id.tv_mine_top_up_bill));
        // Waits for both the page switch and the loaded records, since the detail page fills its
        // list after it appears.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof JourneyCardDetailPage
                && AppDriver.findText(activity.getCurrentPage().getView(), "订单79999消费") != null));
        View records = activity.getCurrentPage().getView();
        assertNotNull(AppDriver.findText(records, "支付宝充值"));
        assertTrue("with records the empty state is gone", AppDriver.findText(records, "赶快去充值") == null);
        assertNotNull(AppDriver.findText(records, "- 11.50"));
        ((RecyclerView) records.findViewById(R.id.rv_account_detailed)).scrollToPosition(2); // the latest, below them
        // The scrolled-to row may not be bound at once, so its text is polled.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(records, "兑换码充值") != null));
        assertNotNull(AppDriver.findText(records, "+ 50.00"));
    }
}
