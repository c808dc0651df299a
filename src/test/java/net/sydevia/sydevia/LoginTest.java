package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ToggleHelper;
import net.sydevia.sydevia.business.data.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void smsLogin() {
        AppDriver.pointAppAtServer();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleHelper.gotoLoginPage(from);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NormalActivity.class.getName(), intent.getComponent().getClassName());
        NormalActivity login = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
        AppDriver.idleUntil(() -> false, 500);
        AppDriver.print(login);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.phone_code_button).performClick();
        AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null);
        AppDriver.print(login);
    }
}
