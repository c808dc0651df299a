package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.my_trip.MyTripPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.usercenter.message.message_cate.activity.ActivityPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /** The main screen's drawer toggle fills the user center with the account (phone); its trips row opens the trips page over the map. */
    @Test
    public void drawerOpensTheUserCenterAndItsTripsPage() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        MainActivity main = drawerOpened();
        FNTitleBar bar = main.findViewById(R.id.title_bar_frame);
        TextView phone = main.findViewById(R.id.text_phone);
        assertTrue(AppDriver.idleUntil(() -> phone.getText().toString().matches("138\\D*0000")));
        // the auth state shows on its own icon, not in place of the portrait
        ImageView identity = main.findViewById(R.id.icon_identity);
        assertTrue(AppDriver.idleUntil(() -> identity.getDrawable() != null));
        assertNull(((ImageView) main.findViewById(R.id.portrait)).getDrawable());

        View trips = AppDriver.findText(main.findViewById(R.id.menu_common), "行程");
        assertNotNull(trips);
        // on a 470-high screen the menu lies below the header: the drawer scrolls it into view
        ScrollView drawer = main.findViewById(R.id.drawer_main);
        int y = 0;
        for (View v = rowOf(trips); v != drawer; v = (View) v.getParent()) y += v.getTop();
        drawer.scrollTo(0, y);
        assertTrue("the trips row is on the screen", y - drawer.getScrollY() >= 0
                && y - drawer.getScrollY() + rowOf(trips).getHeight() <= drawer.getHeight());
        tap(rowOf(trips));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof MyTripPage));
        assertNotNull(AppDriver.findText(bar, "我的行程"));
    }

    /** The drawer's 活动 row opens the activities web page from the web host, titled by the page. */
    @Test
    public void drawersActivityRowOpensTheActivitiesPage() {
        String server = AppDriver.pointAppAtServer();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView has one
        MainActivity main = drawerOpened();
        assertNull("the guest's ad under 活动 shows no 充值 that nothing wires", AppDriver.findText(rowOf(AppDriver.findText(main.findViewById(R.id.menu_common), "活动")), "充值"));
        assertTrue(AppDriver.logIn("13900000007")); // a new account signed in on the map: the server learns from the app where it is
        tap(rowOf(AppDriver.findText(main.findViewById(R.id.menu_common), "活动")));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ActivityPage));
        WebView web = main.getCurrentPage().getView().findViewById(R.id.view_web);
        assertEquals(server + "wap/native/activelist.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(AppDriver.findText(main.findViewById(R.id.title_bar_frame), "精彩活动"));
        // the renderer hands over the served page's title (活动列表), which the page then shows
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动列表");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.title_bar_frame), "活动列表") != null));
        // the city's activities, each opening its own page
        AppDriver.tapWebLink(web, "周末立减 周末用车立减3元");
        assertEquals(server + "wap/activity/info.html?id=801", shadowOf(main).getNextStartedActivity().getStringExtra("web_url"));
    }

    /** The map page as the app opens it after its start, with the drawer opened by its toggle. */
    private static MainActivity drawerOpened() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.toMain(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        tap(((FNTitleBar) main.findViewById(R.id.title_bar_frame)).getToggleButton());
        return main;
    }

    /** The row the menu adapter listens on (the inflated item holding the title). */
    static View rowOf(View title) {
        View v = title;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** A user's tap, a moment after the last one (ClickDebouncer drops taps within 600 ms). */
    private static void tap(View v) {
        AppDriver.idleUntil(() -> false, 1500);
        v.performClick();
    }
}
