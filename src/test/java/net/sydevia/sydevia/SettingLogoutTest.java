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

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.initcar.InitCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.usercenter.login.LoginPage;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {
    @Test
    public void logoutClearsTheSession() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        assertTrue(UserHelper.isLoggedIn());
        // the drawer's settings entry, as the app opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.toMain(host);
        org.robolectric.android.controller.ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        MainActivity main = shown.get();
        AppDriver.idleUntil(() -> false, 700);
        // the map shown again, as when pages opened over it (人脸识别, 钱包) are left by Back: 退出 below still ends on the map
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        shown.pause().resume().pause().resume().pause().resume();
        main.findViewById(R.id.menu_setting).performClick();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof SettingPage));

        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        main.getCurrentPage().getView().findViewById(R.id.logoutButton).performClick();
        Dialog ask = AppDriver.latestDialog();
        assertNotNull("logout asks first", ask);
        AppDriver.idleUntil(() -> false, 700);
        ask.findViewById(R.id.dialog_btn_secondary).performClick();
        // signed out: token gone, back on the first map page (which, its loads done, shows the map)
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof InitCarPage || main.getCurrentPage() instanceof ShowCarPage));
        assertFalse(ask.isShowing());
        assertFalse(UserHelper.isLoggedIn());
        assertNull(User.get().getAccessToken());
        // the drawer's header asks to log in again
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.text_prompt_login).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.view_logged_in).getVisibility());
        // and its rows ask for login first: 钱包 opens the login page, not the wallet
        AppDriver.tap(DrawerTest.rowOf(AppDriver.findText(main.findViewById(R.id.menu_common), "钱包")));
        assertTrue(AppDriver.idleUntil(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (LoginPage.class.equals(next.getSerializableExtra("page_class_name"))) return true;
            }
            return false;
        }));
    }
}
