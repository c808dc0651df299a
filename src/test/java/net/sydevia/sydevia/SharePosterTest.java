/*
 * Checks the invite page's poster flow for a signed-in user. The page is opened through
 * WebPageUtils on a plain host activity, and the intent that captures is used to build the
 * NormalActivity. The test checks the invited-friends text, taps the poster link, and waits for
 * SharePostPage and a share path in User. The saved file must match the served poster byte for
 * byte and must be announced with a media-scan broadcast. Then the page's share sheet must offer
 * saving and confirm it with a toast.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.usercenter.invite_new.share_post.SharePostPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharePosterTest {
    /** The invite page lists the account's invited friends and hands over its poster (window.FNApp.shareimg): the app saves it to the album and opens the poster page, whose share sheet offers to save it. */
    @Test
    public void invitePosterIsSavedAndShared() throws Exception {
        // The returned base URL is used below to build the poster's address.
        String server = AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // Without this folder the save into the album has nowhere to go.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs(); // a device has its album folder
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView does this
        // The host only records the intent openWebPage starts; it is never shown itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageUtils.openWebPage(host, NetContract.WEB_URL_INVIT, "邀请有奖");
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With a predicate that is never true, this call works as a fixed 200 ms pause while the
        // page loads.
        AppDriver.idleUntil(() -> false, 200);

        String poster = server + "files/spot-photo.png";
        WebView web = activity.findViewById(R.id.view_web);
        assertTrue("the account's invited friends", AppDriver.servedPage(web).contains("139****1111 李* 已用车"));
        AppDriver.tapWebLink(web, "生成邀请海报"); // the page's poster (window.FNApp.shareimg)
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof SharePostPage));
        // The share path is set once the poster is saved, so waiting on it orders the byte check
        // after the write.
        assertTrue(AppDriver.idleUntil(() -> User.get().getShareUri() != null));
        // getShareUri is used as a plain file path here, not parsed as a URI.
        File saved = new File(User.get().getShareUri());
        byte[] expected;
        // The expected bytes are fetched from the server's own copy, so any re-encoding on save
        // would fail the comparison.
        try (InputStream in = new URL(poster).openStream()) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        // findFirst().get() throws if no scan broadcast was sent, which fails the test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        // The broadcast's data URI must point at the same absolute path as the saved file.
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());

        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        activity.findViewById(R.id.share_btn).performClick();
        Dialog sheet = AppDriver.latestDialog();
        assertNotNull("the share sheet", sheet);
        // view_save must be visible on this sheet, since the save row is what the next tap uses.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.view_save).getVisibility());
        sheet.findViewById(R.id.share_to_save).performClick();
        // The toast is read straight after the click, so the save confirmation must show within
        // it.
        assertEquals("海报已保存至相册", ShadowToast.getTextOfLatestToast());
    }
}
