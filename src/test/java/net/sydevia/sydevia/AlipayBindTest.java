package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.addAlipay.AddAliPage;
import net.sydevia.sydevia.business.usercenter.third.ThirdBindPage;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayBindTest {
    /** 个人信息 → 第三方账号绑定 → 支付宝: the account typed is saved on the server and shown; the server's refusals show as toasts; then WeChat is bound and unbound. */
    @Test
    public void alipayAccountIsBoundFromTheUserInfo() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(UserInfoPage.class);
        tap(activity.findViewById(R.id.thirdBindView));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ThirdBindPage));
        TextView aliName = activity.findViewById(R.id.tv_ali_name);
        assertEquals("去绑定", aliName.getText().toString());
        tap(AppDriver.findText(activity.findViewById(R.id.ll_tip), "关闭"));
        assertFalse("关闭 hides the tip", activity.findViewById(R.id.ll_tip).isShown());
        tap(activity.findViewById(R.id.ll_ali));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof AddAliPage));
        View save = AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "保存");

        // nothing typed, then not an account: the server says why
        tap(save);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("请输入支付宝账号")));
        EditText input = activity.getCurrentPage().getView().findViewById(R.id.input_alipay_account);
        input.setText("zhangsan");
        tap(save);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("支付宝账号格式不正确")));
        assertTrue(activity.getCurrentPage() instanceof AddAliPage);

        input.setText(" zhangsan@example.com ");
        tap(save);
        // saved: the page broadcasts the account (reaching the bind page under it) and goes back
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("保存成功")));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ThirdBindPage));
        assertTrue(AppDriver.idleUntil(() -> "zhangsan@example.com".equals(
                ((TextView) activity.findViewById(R.id.tv_ali_name)).getText().toString())));
        assertEquals("zhangsan@example.com", AppDriver.server().backend().accountOf("13800000000")
                .getAsJsonObject("user").get("alipay_account").getAsString());
        // a second visit: back to the profile, in again, another account saved (the first visit's bind page had left its receiver, which crashed on it)
        tap(((FNTitleBar) activity.findViewById(R.id.title_bar_frame)).getBackButton());
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof UserInfoPage));
        tap(activity.findViewById(R.id.thirdBindView));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ThirdBindPage));
        tap(activity.findViewById(R.id.ll_ali));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof AddAliPage));
        ((EditText) activity.getCurrentPage().getView().findViewById(R.id.input_alipay_account)).setText("13911112222");
        tap(AppDriver.findText(activity.findViewById(R.id.title_bar_frame), "保存"));
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof ThirdBindPage
                && "13911112222".equals(((TextView) activity.findViewById(R.id.tv_ali_name)).getText().toString())));

        // 微信: WeChat's sign-in answer binds the account; a second tap offers to unbind it
        TextView wxName = activity.findViewById(R.id.tv_wx_name);
        tap(activity.findViewById(R.id.bt_bind_wx));
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "bind-1";
        AppDriver.wechatAnswers(granted, "WXEntryActivity");
        assertTrue("bound", AppDriver.idleUntil(() -> !"去绑定".equals(wxName.getText().toString())));
        assertEquals("wx-bind-1", AppDriver.server().backend().accountOf("13800000000").getAsJsonObject("user").get("openid").getAsString());
        tap(activity.findViewById(R.id.bt_bind_wx));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        tap(AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "解除绑定"));
        assertTrue("unbound", AppDriver.idleUntil(() -> "去绑定".equals(wxName.getText().toString())));
        assertFalse(AppDriver.server().backend().accountOf("13800000000").getAsJsonObject("user").has("openid"));
    }

    /** A user's tap, a moment after the last one (ClickDebouncer drops taps within 600 ms). */
    private static void tap(View v) {
        assertNotNull(v);
        AppDriver.idleUntil(() -> false, 700);
        v.performClick();
    }
}
