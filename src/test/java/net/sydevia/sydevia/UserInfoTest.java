/*
 * Opens the main screen as the app does, through PageNavigator.toMain on a plain host activity,
 * then taps the drawer header to reach the user-info page and checks the verification statuses and
 * the masked phone number it loads from the server for the signed-in sample user.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Test
    public void userInfoShowsTheServersUser() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        // the drawer's header, as the app opens the page
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.toMain(host);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Polling a condition that is never true just idles the looper for 700 ms, letting the
        // main screen finish its start-up work before the header is tapped.
        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.layout_header).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof UserInfoPage));
        View page = activity.getCurrentPage().getView();
        TextView verify = page.findViewById(R.id.username_tv);
        // the page asks the server on start: the sample user's licence, ID and face are verified
        assertTrue(AppDriver.idleUntil(() -> "认证通过".contentEquals(verify.getText())));
        assertEquals("审核通过", ((TextView) page.findViewById(R.id.job_tv)).getText().toString());
        assertEquals("审核通过", ((TextView) page.findViewById(R.id.all_address)).getText().toString());
        // The eleven-digit number shows its first three and last four digits, with the middle four
        // masked.
        assertEquals("138****0000", ((TextView) page.findViewById(R.id.name)).getText().toString());
    }
}
