/*
 * A Robolectric test opens the coupon page and checks that its WebView loads the server's coupon
 * URL. Because Robolectric's WebView draws nothing, the test fetches that URL itself with a
 * session cookie and checks the coupon names in the HTML. It then takes the activity through
 * pause, stop, restart and resume, and expects the same page with the same URL afterwards.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * The coupon page loads the server's coupon list, the page the host serves lists the user's
     * coupons, and both survive leaving the app and coming back.
     */
    @Test
    public void couponPageShowsTheUsersCoupons() throws Exception {
        // pointAppAtServer returns the server's base URL, which the loaded URL must start with.
        String server = AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // Created before the page's WebView is used.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView has one
        NormalActivity activity = AppDriver.openNormal(CouponPage.class);
        // Polls until the page shows its rules text.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "使用规则") != null));
        WebView web = activity.findViewById(R.id.view_web);
        // The shadow reports the last URL given to the WebView, since Robolectric does not fetch
        // or draw web content.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server + "wap/native/my-coupons.html", url);

        // the renderer's part: the page as the web host serves it to the signed-in session
        URLConnection page = new java.net.URL(url).openConnection();
        // The sid cookie is sent so the host serves the page for a signed-in session.
        page.setRequestProperty("Cookie", "sid=standin-sample-token");
        String html;
        // readAllBytes reads the whole response; try-with-resources closes the stream.
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The HTML is the failure message, so a failing run shows what came back.
        assertTrue(html, html.contains("新用户5元券") && html.contains("周末10元券"));

        // Home and back: the page comes back with its coupons
        AppDriver.normalController.pause().stop().restart().resume();
        assertTrue(activity.getCurrentPage() instanceof CouponPage);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.view_web)).getLastLoadedUrl());
    }
}
