package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.message.message_cate.MessageCatePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void systemMessagesShowTheUsersMessages() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(MessageCatePage.class);
        AppDriver.idleUntil(() -> false, 300);
        activity.findViewById(R.id.system_message_container).performClick();
        boolean shown = AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "新用户专享优惠券") != null);
        assertTrue("the sample account's message is listed", shown);
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "欢迎使用"));
    }
}
