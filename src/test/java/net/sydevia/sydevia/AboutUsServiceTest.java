package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.usercenter.aboutus.AboutUsPage;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsServiceTest {
    /** Settings → 关于我们 → 联系客服 shows the city's service number (from the city config) and dials; 版本信息 opens the app market. */
    @Test
    public void aboutUsCallsTheServiceAndOpensTheMarket() {
        // Both the server setting and the session are written before the main activity is built,
        // so the app reads them when it starts.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        MainActivity main = OrderFlow.main();
        AppDriver.tap(main.findViewById(R.id.menu_setting));
        // Page switches are asynchronous, so the looper is idled until the new page is current.
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof SettingPage));
        AppDriver.tap(main.findViewById(R.id.aboutUsView));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof AboutUsPage));

        AppDriver.tap(main.findViewById(R.id.call_number_btn));
        // latestDialog returns null unless the dialog is still showing, so a missing dialog fails
        // at the next line.
        Dialog call = AppDriver.latestDialog();
        assertNotNull(AppDriver.findText(call.getWindow().getDecorView(), "400-000-0000"));
        AppDriver.tap(AppDriver.findText(call.getWindow().getDecorView(), "拨打客服"));
        // getNextStartedActivity consumes the intent, so the one read at 313 is the market intent
        // and not the dial one.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the scheme is checked here; the number itself was asserted in the dialog.
        assertTrue(dial.getDataString().startsWith("tel:"));

        AppDriver.tap(main.findViewById(R.id.about_version_info));
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().startsWith("market://details"));
    }
}
