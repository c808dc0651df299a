/*
 * Checks that a tapped push notification brings up the main page: the test sends the JPush
 * NOTIFICATION_OPENED broadcast itself and expects the app's receiver to start MainActivity.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.sydevia.sydevia.business.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** A tapped notification: JPush broadcasts NOTIFICATION_OPENED to the app, whose receiver opens the main page. */
    @Test
    public void aTappedNotificationOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Category and package are both the app's own, so the broadcast reaches the app's
        // receiver; the extra is a small JSON payload.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", "{\"messageCount\":\"1\",\"messageType\":\"1\"}"));
        // Peeking leaves the started intent in place, so the next line can still take and inspect
        // it.
        AppDriver.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
