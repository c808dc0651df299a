/*
 * Runs the app's message screens under Robolectric against the test server, with every expectation
 * read from the server's sample data. The message categories page lists the sample account's
 * system messages, and the message's type badge opens the coupon page. The message list page is
 * then checked for two accounts. For the new account, a refresh keeps its single welcome. For the
 * sample account, a deposit withdrawal adds a second message above the welcome. Each
 * AppDriver.logIn changes the signed-in account, so each list page is opened only after the login
 * it depends on.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieSyncManager;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.message.message_cate.MessageCatePage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void systemMessagesShowTheUsersMessagesAndOpenWhatTheyTellOf() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView has one (the coupon page)
        NormalActivity activity = AppDriver.openNormal(MessageCatePage.class);
        // A condition that never holds just lets the looper run for 300 ms, so the categories have
        // loaded before their row is tapped.
        AppDriver.idleUntil(() -> false, 300);
        activity.findViewById(R.id.system_message_container).performClick();
        // idleUntil returns whether the condition came true before it gave up, and the assertion
        // on the next line reports that result.
        boolean shown = AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "新用户专享优惠券") != null);
        assertTrue("the sample account's message is listed", shown);
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "欢迎使用"));
        // it tells of a coupon: its badge opens the coupons
        AppDriver.tap(activity.findViewById(R.id.type_badge));
        // The coupon page is pushed in the same NormalActivity, so it shows as that activity's
        // current page rather than as a started intent.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof CouponPage));

        // a new account's welcome, unread: a pull to refresh brings new messages only, so it is listed once
        assertTrue(AppDriver.logIn("13900000066"));
        NormalActivity fresh = AppDriver.openNormal(net.sydevia.sydevia.business.usercenter.message.MessagePage.class);
        androidx.recyclerview.widget.RecyclerView list = fresh.findViewById(R.id.recyclerView);
        // Before any refresh, the new account's welcome is the list's only row.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(fresh.findViewById(R.id.swipe_container), "mListener")).onRefresh(); // the pull
        // The row count is read once the spinner stops. Still 1 means the refresh did not add the
        // welcome a second time.
        assertTrue(AppDriver.idleUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) fresh.findViewById(R.id.swipe_container)).isRefreshing()) && list.getAdapter().getItemCount() == 1);

        // the sample account asks its deposit back: a pull brings 押金退款申请已提交 above the welcome, whose 查看 still opens the coupons
        assertTrue(AppDriver.logIn("13800000000"));
        NormalActivity again = AppDriver.openNormal(net.sydevia.sydevia.business.usercenter.message.MessagePage.class);
        androidx.recyclerview.widget.RecyclerView rows = again.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        // The result is judged from the server's record, not from this call, which is why both
        // callbacks are left empty.
        net.sydevia.sydevia.business.data.user.User.get().withdrawDeposit(0, "", new net.sydevia.sydevia.business.data.user.User.RequestListener() { public void onFail(int i, String e) { } public void onSuccess() { } });
        // The test waits until the server has stored the second message, so the next refresh has
        // something new to fetch.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("messages").size() == 2));
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(again.findViewById(R.id.swipe_container), "mListener")).onRefresh();
        // A non-null holder at position 1 means the welcome row, now below the new message, is
        // laid out and its badge can take a tap.
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null));
        AppDriver.tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.type_badge));
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof CouponPage));
    }
}
