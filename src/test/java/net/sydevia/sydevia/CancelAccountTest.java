/*
 * Reaches the account cancellation page the way a user does, through the notice web page and its
 * 申请注销 link. The test then checks that cancellation is blocked until the server's records clear.
 * Each time cancelAccountPage runs, it builds fresh activities from the intents the previous one
 * started, so the conditions are fetched again. The test keeps a strict order: it waits for the
 * checks, sees the button disabled and edits the server data. It then reopens the page, applies
 * and finally withdraws.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.usercenter.setting.confirm.CancelConfirmPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {
    /** The cancellation notice web page; its 申请注销 link calls FNApp.TuneUpApp({type: applyCancellation}), which opens the cancellation page. */
    static NormalActivity cancelAccountPage() {
        // This runs before the web page's activity is built below.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // as a device's WebView does
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_DESTROY_ACCOUNT, "账号注销须知");
        // Robolectric only records started intents, so the recorded one is replayed into a
        // NormalActivity that is really set up.
        NormalActivity web = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.tapWebLink(web.findViewById(R.id.view_web), "申请注销");
        // Handing off to the cancellation page closes the web page.
        assertTrue(web.isFinishing());
        // The cancellation page comes from the intent the web page started.
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
    }

    /** The row of a condition, once its check has answered. */
    static ImageView status(NormalActivity page, String condition) {
        // This returns null while the list has no row with that text, meaning its check has not
        // answered yet.
        TextView row = AppDriver.findText(page.findViewById(R.id.rv_list), condition);
        // The status icon sits beside the condition text, under the same parent.
        return row == null ? null : ((View) row.getParent()).findViewById(R.id.iv_status);
    }

    @Test
    public void cancellationWaitsForTheConditionsThenIsAppliedForAndWithdrawn() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity page = cancelAccountPage();
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Because of the &&, status is consulted only once all five rows exist.
        assertTrue("one row a condition", AppDriver.idleUntil(() -> list.getChildCount() == 5
                && status(page, "账号下无未处理的违章").getVisibility() == View.VISIBLE));
        // the sample account has a violation to handle, a fee owed and its deposit: not yet
        assertFalse(page.findViewById(R.id.tv_cancel).isEnabled());

        // handled, paid and refunded (as the operator's records would say), the account may go; its balance is given up
        AppDriver.server().backend().edit(d -> {
            // Only the first user in the data is edited, which is the signed-in sample account.
            JsonObject account = d.getAsJsonArray("users").get(0).getAsJsonObject();
            // The three edits each clear one of the blockers named above, in the same order: the
            // violation, the fee and the deposit.
            account.getAsJsonArray("illegal").get(0).getAsJsonObject().addProperty("status", 1);
            account.getAsJsonArray("self_pay").remove(0);
            account.getAsJsonObject("deposit").addProperty("status", 0);
        });
        // A new page is needed so the conditions are checked again against the edited data.
        NormalActivity again = cancelAccountPage();
        assertTrue(AppDriver.idleUntil(() -> again.findViewById(R.id.tv_cancel).isEnabled()));
        AppDriver.tap(again.findViewById(R.id.tv_cancel));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        View warning = AppDriver.latestDialog().getWindow().getDecorView();
        // The warning shown before confirming states that the balance is cleared.
        assertNotNull(AppDriver.findText(warning, "账户余额将清零"));
        AppDriver.tap(warning.findViewById(R.id.dialog_confirm)); // "确认"
        assertTrue("applied: the confirm page with the time", AppDriver.idleUntil(() -> again.getCurrentPage() instanceof CancelConfirmPage));
        // Only the label and the start of the year are matched, so the exact clock time does not
        // matter.
        assertNotNull(AppDriver.findText(again.findViewById(R.id.tv_time), "账号注销申请时间：20"));
        // The application is recorded on the server, not just shown on the page.
        assertTrue(AppDriver.server().backend().accountOf("13800000000").has("cancellation"));

        // withdrawn: the application is gone, on to the main page
        AppDriver.tap(again.findViewById(R.id.btn_cancel));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.dialog_confirm)); // "确认" on "确认取消帐号注销权限申请吗？"
        // peek only checks that the main page was started, without consuming it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        // Withdrawing removes the server's record of the application.
        assertFalse(AppDriver.server().backend().accountOf("13800000000").has("cancellation"));
    }
}
