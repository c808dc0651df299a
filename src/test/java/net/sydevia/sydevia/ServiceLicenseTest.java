/*
 * Checks that ServiceLicensePage serves two roles, depending on which settings row opens it.
 * Opened from accountSafeView, it shows the account part with ll_license hidden, and its hotline
 * starts a dial intent. Opened from serviceLicenseView, it shows the agreements part with rl_safe
 * hidden, and its privacy row starts a page whose web_url is NetContract.WEB_PRIVACY_PROTOCOL. The
 * test signs in, then goes settings, page, back, settings, page, and waits with idleUntil after
 * each navigation tap.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;
import net.sydevia.sydevia.business.usercenter.setting.serviceLicense.ServiceLicensePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLicenseTest {
    /** Settings' 账户与安全 tells how to cancel the account and dials the hotline; its 服务协议 row opens the privacy policy. */
    @Test
    public void accountSafetyDialsTheHotlineAndTheAgreementsOpen() {
        // Both setup calls run before openNormal builds the activity, so SettingPage is opened
        // with a server and a signed-in user already in place.
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(SettingPage.class);
        AppDriver.tap(activity.findViewById(R.id.accountSafeView));
        // idleUntil returns false if the page never arrives, which makes assertTrue fail here
        // rather than a later lookup.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ServiceLicensePage));
        View page = activity.getCurrentPage().getView();
        assertNotNull(AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "账号安全"));
        // A hidden ll_license marks this as the account opening; the 服务协议 opening hides rl_safe
        // instead.
        assertEquals(View.GONE, page.findViewById(R.id.ll_license).getVisibility());
        AppDriver.tap(page.findViewById(R.id.rl_safe));
        // Checked straight after the tap, with no wait, so the row must hide itself within the
        // click.
        assertEquals(View.GONE, page.findViewById(R.id.rl_safe).getVisibility());
        AppDriver.tap(page.findViewById(R.id.hotlineText));
        // getNextStartedActivity takes the oldest recorded intent off the shadow's queue, so the
        // hotline tap must be the first start this activity recorded.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected number comes from the service_phone resource, so this check follows any
        // change to that string.
        assertEquals("tel:" + activity.getString(R.string.service_phone), dial.getDataString());

        // back, then 服务协议: the agreements, not the account part
        AppDriver.tap(((net.sydevia.sydevia.business.common.pagestack.FNTitleBar) activity.findViewById(R.id.title_bar_frame)).getBackButton());
        // The test must be back on SettingPage before the second tap, or serviceLicenseView is not
        // in the layout.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof SettingPage));
        AppDriver.tap(activity.findViewById(R.id.serviceLicenseView));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ServiceLicensePage));
        View licence = activity.getCurrentPage().getView();
        assertEquals(View.GONE, licence.findViewById(R.id.rl_safe).getVisibility());
        AppDriver.tap(licence.findViewById(R.id.privacyPolicyView));
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Only the web_url extra is checked, not which activity class the intent names.
        assertEquals(NetContract.WEB_PRIVACY_PROTOCOL, web.getStringExtra("web_url"));
    }
}
