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
        AppDriver.idleUntil(() -> false, 300);
        activity.findViewById(R.id.system_message_container).performClick();
        boolean shown = AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "新用户专享优惠券") != null);
        assertTrue("the sample account's message is listed", shown);
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "欢迎使用"));
        // it tells of a coupon: its badge opens the coupons
        AppDriver.tap(activity.findViewById(R.id.type_badge));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof CouponPage));
    }
}
