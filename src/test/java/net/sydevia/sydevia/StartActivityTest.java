package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.StartActivity;
import net.sydevia.sydevia.business.WelcomeActivity;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.common.web.CommonWebPage;
import net.sydevia.sydevia.business.data.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String HINT = "请勾选同意下方";

    @Test
    public void firstStartAsksForTheAgreement() {
        String web = AppDriver.pointAppAtServer() + "wap/native/notice/";

        // reject closes the app
        StartActivity rejected = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.latestDialog().findViewById(R.id.license_reject).performClick();
        assertTrue(rejected.isFinishing());
        assertFalse(User.get().getLicenseStatus());

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = AppDriver.latestDialog();
        assertNotNull("the agreement dialog shows on a first start", dialog);
        assertNull("no skip label before any flash ad", AppDriver.findText(activity.getWindow().getDecorView(), "跳过"));
        View agree = dialog.findViewById(R.id.license_agree);

        // agree with the box unticked: the hint, and the dialog stays
        agree.performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), HINT));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // its links open the agreement and the privacy policy on the web host; the dialog stays
        assertEquals(web + "user-agreement.html", tapLink(activity, dialog.findViewById(R.id.user_license_text), 0));
        assertEquals(web + "privacy-protocol.html", tapLink(activity, dialog.findViewById(R.id.user_license_text), 1));
        assertEquals(web + "privacy-protocol.html", tapLink(activity, dialog.findViewById(R.id.privacy_text), 0));
        assertTrue(dialog.isShowing());

        // ticked: the agreement is kept, the location permission asked for; refused, the app says what that costs and goes on to the welcome pages
        dialog.findViewById(R.id.agree_check_box).performClick();
        agree.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(User.get().getLicenseStatus());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(PermissionConstant.PERMISSIONS_LOCATION)));
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertTrue(AppDriver.toastShows("您拒绝了定位相关的权限"));
        assertTrue(AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The city's flash ad, kept by one start, shows on the next with its countdown; a tap on it enters the app, which opens the ad's page over the map. */
    @Test
    public void tappingTheFlashImageOpensItsPage() {
        AppDriver.pointAppAtServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        User.get().setLicenseStatus(true);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(AppDriver.idleUntil(() -> User.get().getUserInfoLocal().getFlashData() != null));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(AppDriver.findText(start.getWindow().getDecorView(), "跳转"));
        start.findViewById(R.id.flash_iv).performClick();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        Intent page = shadowOf(main).getNextStartedActivity();
        while (page != null && page.getSerializableExtra("page_class_name") != CommonWebPage.class) { // the home pop-up ad may open first
            page = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(CommonWebPage.class, page.getSerializableExtra("page_class_name"));
        assertEquals(User.get().getUserInfoLocal().getFlashData().getJump_url(), page.getStringExtra("web_url"));
    }

    /** The skip label on the flash ad enters the app once: the countdown, run out, does not enter again. */
    @Test
    public void skippingTheFlashAdEntersOnce() {
        AppDriver.pointAppAtServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        User.get().setLicenseStatus(true);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(AppDriver.idleUntil(() -> User.get().getUserInfoLocal().getFlashData() != null));
        AppDriver.idleUntil(() -> false, 1_000); // that start, without an ad, enters the app

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(AppDriver.findText(start.getWindow().getDecorView(), "跳转"));
        while (shadowOf(start).getNextStartedActivity() != null) ; // the first start's entry
        start.findViewById(R.id.skip_text).performClick();
        assertNotNull(shadowOf(start).getNextStartedActivity());
        AppDriver.idleUntil(() -> false, 5_000); // past the ad's 3 s
        assertNull("entered only once", shadowOf(start).getNextStartedActivity());
    }

    /** Taps the text's n-th link; returns the address of the web page it opened. */
    private static String tapLink(StartActivity activity, TextView text, int n) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[n].onClick(text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebPage.class, next.getSerializableExtra("page_class_name"));
        return next.getStringExtra("web_url");
    }
}
