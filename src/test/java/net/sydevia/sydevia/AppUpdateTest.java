package net.sydevia.sydevia;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void updateCheckFromAboutUsSaysNoUpdate() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(SettingPage.class);
        activity.findViewById(R.id.aboutUsView).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.about_direct_feedback) != null));
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "v"));

        AppDriver.idleUntil(() -> false, 700); // a tap within 600 ms (wall clock) of the last is dropped
        activity.findViewById(R.id.about_direct_feedback).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), "已经是最新版本了"));
    }
}
