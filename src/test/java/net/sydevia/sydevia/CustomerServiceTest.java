/*
 * Robolectric tests of two customer-service routes. serviceCentre opens the service centre web
 * page through WebPageUtils from a plain host activity and builds the NormalActivity it starts.
 * The first test taps two of the centre's web links and expects the violations and invoice pages
 * to open with server data. The second test opens the find-car page's service sheet twice: once
 * for the chat, which only shows a toast, and once for the hotline, whose call button must start a
 * dial intent.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieSyncManager;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Each call builds a new host and a new centre, so every entry is tapped from a freshly loaded
     * page.
     */
    static NormalActivity serviceCentre() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The centre's web address and title are passed to WebPageUtils, which starts the page
        // from the host.
        WebPageUtils.openWebPage(host, NetContract.WEB_CUSTOM_SERVICE, "客服中心");
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The service centre page's entries open the app's pages: 违章处理 the violations, 开具发票 the invoice list. */
    @Test
    public void theServiceCentresEntriesOpenTheirPages() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // Created before the centre's WebView is used.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView does this
        NormalActivity centre = serviceCentre();
        AppDriver.tapWebLink(centre.findViewById(R.id.view_web), "违章处理");
        // Polls until the violations page is open and shows a plate from the server's data.
        assertTrue(AppDriver.idleUntil(() -> centre.getCurrentPage() instanceof PeccancyPage
                && AppDriver.findText(centre.getWindow().getDecorView(), "京A10445") != null));

        // A second centre is opened because the first now shows the violations page.
        NormalActivity again = serviceCentre();
        AppDriver.tapWebLink(again.findViewById(R.id.view_web), "开具发票");
        // The invoice page is open once it shows an amount from the server's data.
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof ReceiptListPage
                && AppDriver.findText(again.getWindow().getDecorView(), "75.5") != null));
    }

    /**
     * The find-car page's service button: a sheet of the common problems of picking up; 在线客服 opens the chat (its stand-in says it
     * is unavailable), 客服热线 offers the city's number and dials it.
     */
    @Test
    public void problemSheetOffersTheChatAndTheHotline() {
        // The first car of the signed-in list is reserved, which leads to the find-car page.
        MainActivity main = OrderFlow.reserved(OrderFlow.signedInWithCars().get(0));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof FindCarPage));
        // The service button is the title bar's right image button.
        View service = ((FNTitleBar) main.findViewById(R.id.title_bar_frame)).getImageButtonOnRight();
        AppDriver.tap(service);
        // Polls until a dialog is up and shows one of the common pick-up problems.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null
                && AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "找不到车辆怎么办？") != null));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.ll_service_chat));
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());

        // The sheet is opened again, since the chat tap above is expected to have left it.
        AppDriver.tap(service);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.ll_service_hotline) != null));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.ll_service_hotline));
        // The latest dialog is now the hotline's own dialog with the city's number.
        View call = AppDriver.latestDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.findText(call, "400-000-0000"));
        AppDriver.tap(AppDriver.findText(call, "拨打客服"));
        // Drains started intents, skipping any that are not ACTION_DIAL. ACTION_DIAL opens the
        // dialer with the number and does not place the call.
        assertTrue(AppDriver.idleUntil(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_DIAL.equals(next.getAction())) return true;
            }
            return false;
        }));
    }
}
