/*
 * Drives the About-us update check three times against the test server, and the order matters
 * because each stage relies on the server state the one before it left. First, with the server's
 * release unchanged, the check only raises the up-to-date toast. Then the release is raised to
 * 6.8.0 and the package file is moved aside, so the offered download fails. Once the file is
 * restored, the download completes and hands an ACTION_VIEW package-archive intent to the
 * installer. A last check finds the downloaded package and offers to install it directly.
 */
package net.sydevia.sydevia;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /** About us: 检查更新 says the app is up to date while it is the latest release; a newer one is offered (a download that breaks off closes with a notice), downloaded and handed to the installer. */
    @Test
    public void updateCheckFromAboutUsOffersANewerRelease() throws Exception {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // Signing in comes first, so the settings page opens for a signed-in user.
        NormalActivity activity = AppDriver.openNormal(SettingPage.class);
        activity.findViewById(R.id.aboutUsView).performClick();
        // The feedback view only exists once the About-us page is showing, so its appearance marks
        // the page switch.
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.about_direct_feedback) != null));
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "v"));

        AppDriver.tap(activity.findViewById(R.id.about_direct_feedback));
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), "已经是最新版本了"));

        // a newer release is out; the download goes to the device's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The check that follows reads this edited release, so it now sees a version newer than
        // the app.
        AppDriver.server().backend().edit(d -> d.getAsJsonObject("app_release").addProperty("version", "6.8.0"));
        AppDriver.tap(activity.findViewById(R.id.about_direct_feedback));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.update_content) != null));
        View offer = AppDriver.latestDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.findText(offer, "还车流程优化"));
        // the download breaks off: its dialog closes with a notice, and the offer can be taken again
        Path pkg = AppDriver.server().uploadDir().resolve("app-release.apk"), aside = pkg.resolveSibling("aside.apk");
        // With the file gone from the upload directory, the server cannot serve the download. The
        // same path is moved back further down, before the retry.
        Files.move(pkg, aside);
        AppDriver.tap(AppDriver.findText(offer, "立即更新"));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("下载失败")));
        // A failed download dismisses its dialog rather than leaving it stuck open.
        assertNull(AppDriver.latestDialog());
        Files.move(aside, pkg);
        // Re-running the check is how the offer comes back after a failure.
        AppDriver.tap(activity.findViewById(R.id.about_direct_feedback));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.update_content) != null));
        offer = AppDriver.latestDialog().getWindow().getDecorView();
        AppDriver.tap(AppDriver.findText(offer, "立即更新"));
        // Back is pressed while the download is still running.
        AppDriver.latestDialog().onBackPressed();
        assertNotNull("the download's dialog has its own 取消: Back leaves it open", AppDriver.latestDialog());
        assertTrue("downloaded and checked, the package goes to the installer", AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // get, unlike the peek above, removes this intent, so the later getNextStartedActivity
        // sees only the install started from the second offer.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is the failure message, and its file name carries the version, for example
        // ending in 6.8.0.apk.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("6.8.0.apk"));
        // checked again once downloaded: the offer installs the package it has
        AppDriver.tap(activity.findViewById(R.id.about_direct_feedback));
        // With the package already on storage, the offer shows 立即安装 where it showed 立即更新.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "立即安装") != null));
        AppDriver.tap(AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "立即安装"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
