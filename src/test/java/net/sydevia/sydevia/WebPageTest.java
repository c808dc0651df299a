/*
 * Tests the app's web pages in Robolectric, whose WebView renders nothing. The first test opens
 * the user licence from a plain Activity and builds the NormalActivity from the intent it started.
 * It then plays the renderer by hand: it fetches the page over HTTP and feeds the shadow's
 * WebViewClient and WebChromeClient the start, title, finish and error events in the order a real
 * load gives. The second test reaches the route page from OrderFlow's confirm page, fills a
 * waypoint through place search, and checks what comes back.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.barWebPage.BarWebPage;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;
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
    /**
     * The licence page loads from the pointed server, takes the fetched page's title, and offers a
     * reload after a failed load.
     */
    @Test
    public void webPageOpensOnTheWebHostAndShowsItsTitle() throws Exception {
        // The returned server base prefixes every URL the pages should load.
        String server = AppDriver.pointAppAtServer();
        // a device's WebView sets up the cookie sync manager; Robolectric's wants it created
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        // The bare host Activity only launches the page; Robolectric records the intent it starts
        // rather than opening it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_USER_LICENSE, "服务协议");
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The condition is never true, so this only lets queued work run until the 200 limit.
        AppDriver.idleUntil(() -> false, 200);
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "服务协议"));

        WebView web = activity.findViewById(R.id.view_web);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The licence path resolves against the pointed server, not a fixed host.
        assertEquals(server + "wap/native/notice/user-agreement.html", url);

        // the renderer's part: fetch the page from the web host and hand its title to the page
        String html;
        // A real HTTP fetch from the test server, standing in for the WebView's own load.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The reluctant group stops at the first </title>. If the page has no title, find() is
        // false and the assertion fails.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        shadow.getWebViewClient().onPageStarted(web, url, null);
        // the title reaches the page as an EventBus message (2009) to its onEventMainThread
        shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        shadow.getWebViewClient().onPageFinished(web, url);
        // The fetched title, 用户协议, replaces the 服务协议 shown at launch.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "用户协议") != null));
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url); // a failed load offers 重新加载
        // isShown is true only if the reload view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.net_reload).isShown());
    }

    /**
     * The route web page that the confirm order page's 计价规则 opens (MapCarTapTest): its 费用预估 tab shows the start–waypoint–end bar,
     * starting at the located place; a waypoint's own place search hands back its place.
     */
    @Test
    public void routePageTakesItsStartAndAWaypointFromPlaceSearch() {
        String server = AppDriver.pointAppAtServer();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // as a device's WebView does
        MainActivity main = OrderFlow.confirmPage(OrderFlow.signedInWithCars().get(0));
        OrderFlow.tap(main, R.id.valuation_button);
        // Tapping 计价规则 started this intent; building it gives the route page's NormalActivity.
        NormalActivity route = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(route.getCurrentPage() instanceof BarWebPage);
        WebView web = route.findViewById(R.id.view_web);
        OrderFlow.tap(route, R.id.tv_left_bar); // 费用预估
        // The estimate page carries its route in the query string, so only the prefix is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server + "wap/native/cost-estimate.html?"));
        TextView start = route.findViewById(R.id.start_text);
        assertTrue(start.isShown());
        assertEquals("the located place", "北京市东城区东长安街1号", start.getText().toString());
        OrderFlow.tap(route, R.id.tv_add_waypoint);
        ViewGroup waypoints = route.findViewById(R.id.waypoint_container);
        // One tap on add waypoint gives exactly one waypoint row.
        assertEquals(1, waypoints.getChildCount());
        // Tapping the waypoint's input opens place search, which pickPlace drives.
        AppDriver.tap(waypoints.getChildAt(0).findViewById(R.id.route_input));
        pickPlace(route, "西单");
        // The picked tip's name, 西单站, comes back into the same waypoint input.
        assertEquals("西单站", ((TextView) waypoints.getChildAt(0).findViewById(R.id.route_input)).getText().toString());
    }

    /** Place search over the page: the typed place's tip, tapped, goes back to the page. */
    private static void pickPlace(NormalActivity activity, String place) {
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof SearchInputPage));
        ((EditText) activity.findViewById(R.id.search_input)).setText(place);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.findViewById(R.id.result_list), place) != null));
        View row = AppDriver.findText(activity.findViewById(R.id.result_list), place);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        AppDriver.tap(row);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof BarWebPage));
    }
}
