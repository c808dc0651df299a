/*
 * Signs in by SMS code on the login page that ToggleHelper.gotoLoginPage opens. A wrong code must
 * leave the page open, start nothing and store no token. The right code with the agreement ticked
 * stores a token and the phone, and starts MainActivity. That activity is built from the recorded
 * intent to check its signed-in header. loginPage is package-visible and builds the login activity
 * the same way from a bare starting activity.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.data.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void smsLogin() {
        AppDriver.pointAppAtServer();
        NormalActivity login = loginPage();
        // The close button must have at least the WeChat button's height, so the page reaches down
        // to it.
        assertTrue("the page scrolls to its 关闭", login.findViewById(R.id.close_button).getHeight() >= login.findViewById(R.id.wechat_button).getHeight());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.phone_code_button).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("验证码发送成功")));
        assertTrue(!login.findViewById(R.id.phone_code_button).isEnabled()); // the countdown runs

        // a wrong code: the server's error, the page stays, nobody is signed in
        EditText code = login.findViewById(R.id.et_code);
        code.setText("4321");
        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        login.findViewById(R.id.login_btn).performClick();
        // With the agreement unticked, the first login tap opens a dialog, and its confirm button
        // goes on with the request.
        Dialog agreement = AppDriver.latestDialog();
        assertNotNull("unticked agreement asks first", agreement);
        agreement.findViewById(R.id.btn_dialog_sure).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("验证码错误")));
        assertFalse(login.isFinishing());
        // No started activity and no token: the failed login changed nothing.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(User.get().getAccessToken());

        // the right code, agreement ticked on the page (what tapping its lead-in does): signed in, on to the main screen
        code.setText("1234");
        // Selecting the view directly means this tap skips the agreement dialog.
        login.findViewById(R.id.agreement).setSelected(true);
        AppDriver.idleUntil(() -> false, 700);
        login.findViewById(R.id.login_btn).performClick();
        // The started activity marks a successful login, so the token and user info are read only
        // after it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        String token = User.get().getAccessToken();
        assertTrue(token != null && !token.isEmpty());
        assertEquals("13800000000", User.get().getmUserInfo().getUser_phone_number());
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Robolectric does not launch the intent, so MainActivity is built from it and set up
        // here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // the drawer's header shows the signed-in view and the phone
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.view_logged_in).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.text_prompt_login).getVisibility());
        // Shows the first three and last four digits: 13800000000 becomes 138****0000.
        assertEquals("138****0000", ((TextView) main.findViewById(R.id.text_phone)).getText().toString());
    }

    /** The login page as the app opens it when nobody is signed in (the one-tap stand-in reports unavailable). */
    static NormalActivity loginPage() {
        // A bare activity serves only as the context that starts the login page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleHelper.gotoLoginPage(from);
        // The login activity can start after a delay, so the test waits for its intent before
        // building it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
