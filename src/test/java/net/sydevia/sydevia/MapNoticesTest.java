package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapNoticesTest {
    /** The strip on the map shows the account's notices; each one's action opens its page; closed, it stays closed while the map page lives. */
    @Test
    public void noticesOnTheMapLeadToTheirPages() {
        OrderFlow.signedInWithCars();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView has one (the coupons are a web page)
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        ViewFlipper strip = main.findViewById(R.id.message_flipper);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(strip, "您有1条违章待处理") != null));

        // a traffic violation to handle: its action opens the violations
        TextView action = actionOf(AppDriver.findText(strip, "违章"));
        assertEquals("处理", action.getText().toString());
        AppDriver.tap(action);
        Intent[] next = {null};
        assertTrue(AppDriver.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(PeccancyPage.class, next[0].getSerializableExtra("page_class_name"));

        // the strip flips to the coupons: their action opens the coupons over the map
        strip.showNext();
        action = actionOf(AppDriver.findText(strip, "您有2张优惠券可用"));
        assertEquals("查看", action.getText().toString());
        AppDriver.tap(action);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof CouponPage));
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage && strip.isShown()));

        // closed by the user, it stays closed when the map comes back
        AppDriver.tap(strip.getCurrentView().findViewById(R.id.iv_cancel_message));
        assertEquals(View.GONE, strip.getVisibility());
        OrderFlow.tap(main, R.id.img_search);
        AppDriver.idleUntil(() -> !(main.getCurrentPage() instanceof ShowCarPage));
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        AppDriver.idleUntil(() -> false, 1500);
        assertEquals(View.GONE, strip.getVisibility());
    }

    private static TextView actionOf(TextView notice) {
        assertNotNull(notice);
        return ((View) notice.getParent()).findViewById(R.id.tv_message_action);
    }
}
