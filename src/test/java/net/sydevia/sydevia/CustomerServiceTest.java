package net.sydevia.sydevia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieSyncManager;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    static NormalActivity serviceCentre() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_CUSTOM_SERVICE, "客服中心");
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The service centre page's entries open the app's pages: 违章处理 the violations, 开具发票 the invoice list. */
    @Test
    public void theServiceCentresEntriesOpenTheirPages() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView does this
        NormalActivity centre = serviceCentre();
        AppDriver.tapWebLink(centre.findViewById(R.id.view_web), "违章处理");
        assertTrue(AppDriver.idleUntil(() -> centre.getCurrentPage() instanceof PeccancyPage
                && AppDriver.findText(centre.getWindow().getDecorView(), "京A10445") != null));

        NormalActivity again = serviceCentre();
        AppDriver.tapWebLink(again.findViewById(R.id.view_web), "开具发票");
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof ReceiptListPage
                && AppDriver.findText(again.getWindow().getDecorView(), "75.5") != null));
    }
}
