/*
 * Drives WeChat sign-in with a faked WeChat answer. AppDriver.wechatAnswers hands a SendAuth.Resp
 * carrying code granted-1 to WXEntryActivity. The first time, the server knows no account for that
 * code, so the app starts the phone-binding page. Binding stores the openid on the account, so
 * after signing out, the same answer signs in at once and opens MainActivity.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    /** 微信登录: WeChat's answer reaches the app's entry; a WeChat account with no phone binds one, then signs in by itself. */
    @Test
    public void wechatLoginBindsAPhoneThenSignsIn() {
        AppDriver.pointAppAtServer();
        NormalActivity login = LoginTest.loginPage();
        AppDriver.tap(login.findViewById(R.id.wechat_button));
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "granted-1";
        // The entry activity only passes the answer on and finishes itself.
        assertTrue(AppDriver.wechatAnswers(granted, "WXEntryActivity").isFinishing());

        // an account not yet bound: bind the phone with its SMS code
        assertTrue(AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        NormalActivity bind = Robolectric.buildActivity(NormalActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.login_edittext_phone)).setText("13900000005");
        ((EditText) bind.findViewById(R.id.login_edittext_pass)).setText("1234");
        AppDriver.tap(bind.findViewById(R.id.btn_login));
        assertTrue("bound and signed in", AppDriver.idleUntil(bind::isFinishing));
        assertEquals("13900000005", User.get().getmUserInfo().getUser_phone_number());
        // Worked example: the stored openid is wx- followed by the code, so granted-1 gives
        // wx-granted-1.
        assertEquals("wx-granted-1", AppDriver.server().backend().accountOf("13900000005").getAsJsonObject("user").get("openid").getAsString());

        // signed out, the same WeChat account signs in at once, on to the main screen
        boolean[] out = {false};
        User.get().signOut(new User.RequestListener() {
            @Override public void onSuccess() { out[0] = true; }
            @Override public void onFail(int code, String message) { }
        });
        assertTrue(AppDriver.idleUntil(() -> out[0]));
        NormalActivity again = LoginTest.loginPage();
        AppDriver.tap(again.findViewById(R.id.wechat_button));
        // The same granted answer is reused, so the server finds the account bound above.
        AppDriver.wechatAnswers(granted, "WXEntryActivity");
        assertTrue(AppDriver.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null));
        // Goes straight to MainActivity, with no binding page this time.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000005", User.get().getmUserInfo().getUser_phone_number());
    }
}
