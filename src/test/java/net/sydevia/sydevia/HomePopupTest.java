/*
 * Checks the guest's start on the map with location granted. The map activity launches several
 * screens, and the test picks out the one whose intent names AdvertisingPage. It builds that
 * popup, waits for the ad's picture to load through Glide, and taps it. The tap finishes the popup
 * and starts sign-in, carrying an event code, the city and the ad's full page URL.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.main.page.advertising.AdvertisingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {
    /** A guest on the map gets the city's pop-up ad over it; tapping an h5 ad as a guest asks to sign in first, carrying the ad's page along. */
    @Test
    public void guestsPopupAdLeadsToSignInWithItsPage() {
        String url = AppDriver.pointAppAtServer();
        // Location permission is granted up front, so the map page can go ahead to its city-based
        // content.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        MainActivity main = OrderFlow.main();
        // A one-element array lets the lambda store the found intent, since a captured local must
        // be effectively final.
        Intent[] ad = {null};
        assertTrue(AppDriver.idleUntil(() -> {
            // Each poll drains the queued started intents until one carries AdvertisingPage as its
            // page class, and other intents are dropped.
            for (Intent next; ad[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (AdvertisingPage.class.equals(next.getSerializableExtra("page_class_name"))) ad[0] = next;
            }
            return ad[0] != null;
        }));
        NormalActivity popup = Robolectric.buildActivity(NormalActivity.class, ad[0]).setup().get();
        assertTrue(popup.getCurrentPage() instanceof AdvertisingPage);
        ViewPager pager = popup.findViewById(R.id.vp_advert);
        // The server gives the city one ad, so the pager has exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
        ImageView image = (ImageView) pager.getChildAt(0);
        assertTrue("the ad's picture from the server", AppDriver.idleUntil(() -> image.getDrawable() instanceof GlideBitmapDrawable));

        // Waiting 700 ms gets past the 600 ms window in which the click debouncer drops taps.
        AppDriver.idleUntil(() -> false, 700);
        image.performClick();
        assertTrue(popup.isFinishing());
        assertTrue(AppDriver.idleUntil(() -> shadowOf(popup).peekNextStartedActivity() != null));
        Intent login = shadowOf(popup).getNextStartedActivity();
        // The event code and data are asserted exactly as the sign-in intent carries them.
        assertEquals(2096, login.getIntExtra("jummpEvent", 0));
        assertEquals("北京市", login.getStringExtra("jumpData"));
        // The page URL is the test server's base URL plus the ad's path, which ties it to the
        // served data.
        assertEquals(url + "wap/mweb-html/new-user.html", login.getStringExtra("urlPath"));
    }
}
