/*
 * Follows the self-pay path from the customer-service web page under Robolectric, against the test
 * server's sample account. WebPageUtils opens that page in a NormalActivity, and the 自助缴费 link on
 * it pushes PayMoneyPage, which shows the amount owed and the fee names. Pay's result arrives as a
 * PayResultEvent on the default EventBus. The result is CANCELED, so the page stays put and the
 * server still holds one unpaid entry. Once the server record is marked paid, the title bar's 缴费记录
 * opens a history activity that lists the fee.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.usercenter.paymoney.PayMoneyPage;
import net.sydevia.sydevia.business.usercenter.paymoney.history.PayMoneyHistoryPage;
import net.sydevia.sydevia.fnframe.pay.PayResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayMoneyTest {
    /** The service centre page's 自助缴费 link (FNApp.TuneUpApp selfHelpPage) shows what the user owes; paying through the payment SDK leaves it owed. */
    @Test
    public void selfPayShowsTheAmountOwed() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView does this
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_CUSTOM_SERVICE, "客服中心");
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A short idle lets the web page load before its link is searched for.
        AppDriver.idleUntil(() -> false, 200);
        AppDriver.tapWebLink(activity.findViewById(R.id.view_web), "自助缴费");
        // The link pushes PayMoneyPage inside the same activity instead of starting a new one.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof PayMoneyPage));

        View page = activity.getCurrentPage().getView();
        // The content view becomes visible once the owed fees have loaded. The empty view being
        // GONE confirms the page is not in its nothing-owed state.
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.content).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.empty).getVisibility());
        // The amount has two decimals and a 元 suffix.
        assertEquals("45.00元", ((TextView) page.findViewById(R.id.tv_money)).getText().toString());
        assertNotNull(AppDriver.findText(page.findViewById(R.id.flowLayout), "超时停车费"));

        // PayWatch, from TopUpTest, is registered on the default EventBus to capture the payment
        // result. Its result field stays null until an event arrives.
        TopUpTest.PayWatch watch = new TopUpTest.PayWatch();
        EventBus.getDefault().register(watch);
        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        page.findViewById(R.id.btn_pay).performClick();
        assertTrue("the default choice, Alipay, answers", AppDriver.idleUntil(() -> watch.result != null));
        // A canceled payment leaves the user on the same page.
        assertEquals(PayResultEvent.Status.CANCELED, watch.result.getStatus());
        assertTrue(activity.getCurrentPage() instanceof PayMoneyPage);
        // The server still holds one self_pay entry, so the attempt neither added one nor removed
        // one.
        assertEquals(1, AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("self_pay").size());

        // once paid (as the operator's records would say), the fee shows in 缴费记录
        AppDriver.server().backend().edit(d -> WalletTest.sample(d).getAsJsonArray("self_pay").get(0).getAsJsonObject().addProperty("pay_status", 1));
        AppDriver.tap(AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "缴费记录"));
        // 缴费记录 starts a new activity, which is built from the intent the first activity recorded.
        NormalActivity history = Robolectric.buildActivity(NormalActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(history.getCurrentPage() instanceof PayMoneyHistoryPage);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(history.getWindow().getDecorView(), "京A10445") != null));
        assertNotNull(AppDriver.findText(history.getWindow().getDecorView(), "45.00元"));
        // The history row joins the fee names with a comma and a space.
        assertNotNull(AppDriver.findText(history.getWindow().getDecorView(), "车辆清洁费, 超时停车费"));
    }
}
