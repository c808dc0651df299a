package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.ZmxyWebActivity;
import net.sydevia.sydevia.business.main.page.fengvalue.FengValuePage;
import net.sydevia.sydevia.business.main.page.fengvalue.fengvaluerRecord.FengRecordPage;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FengValueTest {
    /** The user's 烽值 page (from the user info page's 我的分值 row, as from the wallet) shows the server's score and its level, opens the Zhima authorisation page; its records list the score's changes. */
    @Test
    public void scorePageShowsTheScoreAndItsRecords() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        net.sydevia.sydevia.business.data.user.User.get().getBaseConfig(); // as the app's start does: the scores' car lists
        AppDriver.idleUntil(() -> net.sydevia.sydevia.business.data.user.User.get().getScoreDesc() != null);
        NormalActivity activity = AppDriver.openNormal(UserInfoPage.class);
        View root = activity.getWindow().getDecorView();
        OrderFlow.tap(activity, R.id.scoreValueView); // 我的分值
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof FengValuePage));
        assertTrue("the sample user's 650", AppDriver.idleUntil(() -> AppDriver.findText(root, "650分") != null));
        assertNotNull("500 to 850", AppDriver.findText(root, "优秀"));
        assertNotNull("the cars a score of 600 opens", AppDriver.findText(root, "600以上"));
        assertNotNull(AppDriver.findText(root, "更新时间：2023-11-1"));

        // 芝麻信用: the server's authorisation page for this user opens in its own screen
        assertTrue("the page scrolls to its Zhima link", activity.findViewById(R.id.zhima_value).getHeight() > 0);
        OrderFlow.tap(activity, R.id.zhima_value);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent zhima = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZmxyWebActivity.class.getName(), zhima.getComponent().getClassName());
        ZmxyWebActivity authorise = Robolectric.buildActivity(ZmxyWebActivity.class, zhima).setup().get();
        WebView page = (WebView) ((ViewGroup) authorise.findViewById(R.id.web_content)).getChildAt(0);
        assertEquals(AppDriver.server().url() + "wap/native/zmxy-auth.html?user_id=90001", shadowOf(page).getLastLoadedUrl());

        OrderFlow.tap(activity, R.id.toolbar_right); // 烽值记录
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof FengRecordPage));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(root, "按时还车") != null));
        assertNotNull(AppDriver.findText(root, "+5"));
        assertNotNull(AppDriver.findText(root, "违章逾期未处理"));
        assertNotNull(AppDriver.findText(root, "-10"));
        assertTrue(AppDriver.logIn("13900000077")); // a new account's records: the empty state, with its room
        NormalActivity none = AppDriver.openNormal(FengRecordPage.class);
        assertTrue(AppDriver.idleUntil(() -> none.findViewById(R.id.no_data).isShown() && none.findViewById(R.id.no_data).getHeight() > 0));
    }
}
