/*
 * Changes a signed-in user's phone number, going from the drawer through UserInfoPage to
 * UpdatePhonePage, against the test server. The same page serves two steps. First the masked old
 * number is confirmed with a code, then a new number is entered. The test checks a wrong code, a
 * number another account holds, and finally a successful bind, seen both in the server's account
 * JSON and in the masked row on the user info page. Logging in with 13911113333 before the sample
 * user signs in gives the server an account holding that number.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;
import net.sydevia.sydevia.business.usercenter.userinfo.editinfo.UpdatePhonePage;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    /**
     * Looked up again on every use because the current page changes as the flow moves on.
     */
    private static View page(BaseActivity activity) {
        return activity.getCurrentPage().getView();
    }

    /**
     * Waits out the debounce, then clicks the view with this id on whatever page is current at
     * that moment.
     */
    private static void tap(BaseActivity activity, int id) {
        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        page(activity).findViewById(id).performClick();
    }

    @Test
    public void phoneNumberIsChanged() {
        AppDriver.pointAppAtServer();
        assertTrue(AppDriver.logIn("13911113333")); // another account's number
        AppDriver.signInSampleUser();
        // the drawer's header opens the user info page, its phone row the change
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.toMain(host);
        // PageNavigator.toMain only starts an intent from the plain host; the MainActivity is
        // built from that intent.
        BaseActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.layout_header).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof UserInfoPage));
        tap(activity, R.id.phoneView);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof UpdatePhonePage));
        UpdatePhonePage oldNumber = (UpdatePhonePage) activity.getCurrentPage();
        // The old number is shown masked, with its middle four digits replaced by asterisks.
        assertEquals("138****0000", ((EditText) page(activity).findViewById(R.id.et_usermobile)).getText().toString());

        // the old number's code: a wrong one is refused by the server and the step stays
        tap(activity, R.id.tv_vertify_get);
        // The get-code button turns disabled once a code is requested; this is awaited before the
        // code is typed.
        assertTrue(AppDriver.idleUntil(() -> !page(activity).findViewById(R.id.tv_vertify_get).isEnabled()));
        ((EditText) page(activity).findViewById(R.id.et_vartify_code)).setText("4321");
        tap(activity, R.id.tv_subbmit);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("验证码错误")));
        // The same page instance still being current shows the step did not move on.
        assertSame(oldNumber, activity.getCurrentPage());
        ((EditText) page(activity).findViewById(R.id.et_vartify_code)).setText("1234");
        tap(activity, R.id.tv_subbmit);
        // A different current page marks the move to the new-number step; its fields are found
        // through page() from here on.
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() != oldNumber));

        // another account's number is refused, and that account keeps it
        ((EditText) page(activity).findViewById(R.id.et_usermobile)).setText("13911113333");
        ((EditText) page(activity).findViewById(R.id.et_vartify_code)).setText("1234");
        tap(activity, R.id.tv_subbmit);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("该手机号已注册")));
        // The other account still holds its own number after the refusal.
        assertEquals("13911113333", AppDriver.server().backend().accountOf("13911113333").getAsJsonObject("user").get("user_phone_number").getAsString());
        // the new number with its code: bound on the server, back on the user info page
        ((EditText) page(activity).findViewById(R.id.et_usermobile)).setText("13911112222");
        tap(activity, R.id.tv_vertify_get);
        assertTrue(AppDriver.idleUntil(() -> !page(activity).findViewById(R.id.tv_vertify_get).isEnabled()));
        ((EditText) page(activity).findViewById(R.id.et_vartify_code)).setText("1234");
        tap(activity, R.id.tv_subbmit);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof UserInfoPage));
        assertEquals("13911112222", AppDriver.server().backend().accountOf("13911112222")
                .getAsJsonObject("user").get("user_phone_number").getAsString());
        TextView phone = page(activity).findViewById(R.id.name);
        // contentEquals compares the CharSequence from getText directly, without turning it into a
        // String first.
        assertTrue(AppDriver.idleUntil(() -> "139****2222".contentEquals(phone.getText())));
    }
}
