package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void webPageOpensOnTheWebHostAndShowsItsTitle() throws Exception {
        String server = AppDriver.pointAppAtServer();
        // a device's WebView sets up the cookie sync manager; Robolectric's wants it created
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_USER_LICENSE, "服务协议");
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> false, 200);
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "服务协议"));

        WebView web = activity.findViewById(R.id.view_web);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertEquals(server + "wap/native/notice/user-agreement.html", url);

        // the renderer's part: fetch the page from the web host and hand its title to the page
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        shadow.getWebViewClient().onPageStarted(web, url, null);
        // the title reaches the page as an EventBus message (2009) to its onEventMainThread
        shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        shadow.getWebViewClient().onPageFinished(web, url);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "用户协议") != null));
    }
}
