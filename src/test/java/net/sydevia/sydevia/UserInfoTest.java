package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.userinfo.UserInfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Test
    public void userInfoShowsTheServersUser() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(UserInfoPage.class);
        TextView verify = activity.findViewById(R.id.username_tv);
        // the page asks the server on start: the sample user's licence, ID and face are verified
        assertTrue(AppDriver.idleUntil(() -> "认证通过".contentEquals(verify.getText())));
        assertEquals("审核通过", ((TextView) activity.findViewById(R.id.job_tv)).getText().toString());
        assertEquals("审核通过", ((TextView) activity.findViewById(R.id.all_address)).getText().toString());
        assertEquals("138****0000", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }
}
