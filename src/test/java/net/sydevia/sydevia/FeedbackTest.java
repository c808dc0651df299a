/*
 * Drives the settings page's feedback form against the served backend. It checks that submit stays
 * disabled until content is typed, then sends a chosen type with text. Finally it reads the
 * signed-in account's stored feedback to confirm the server kept the text and the type label.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;
import net.sydevia.sydevia.fnframe.widget.InputText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void feedbackFromSettingsIsKeptByTheServer() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(SettingPage.class);
        activity.findViewById(R.id.feedbackView).performClick();
        // The feedback form replaces the settings content in the same activity, so the test waits
        // until its submit button is inflated before it looks at it.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.feedback_submit_btn) != null);

        // nothing typed: submit stays off
        assertFalse("off as the page opens", activity.findViewById(R.id.feedback_submit_btn).isEnabled());
        InputText content = activity.findViewById(R.id.feedback_content);
        // Setting empty text still fires the change listeners, so the button can be checked again
        // after an explicit empty input, not just on the page's initial state.
        content.setText("");
        assertFalse(activity.findViewById(R.id.feedback_submit_btn).isEnabled());

        // The short idles let the page's listeners and posted updates settle before the spinner
        // and text change and before enabled is read.
        AppDriver.idleUntil(() -> false, 200);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2, false);
        content.setText("网点车辆不够用");
        AppDriver.idleUntil(() -> false, 200);
        assertTrue(activity.findViewById(R.id.feedback_submit_btn).isEnabled());
        activity.findViewById(R.id.feedback_submit_btn).performClick();

        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), "提交成功"));
        // The account is looked up by the sample user's phone number, and exactly one entry must
        // exist, so the submit went through once.
        JsonArray kept = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("feedback");
        assertEquals(1, kept.size());
        JsonObject fb = kept.get(0).getAsJsonObject();
        assertEquals("网点车辆不够用", fb.get("desc").getAsString());
        // Spinner position 2 is expected to reach the server as the label 费用问题, so this assertion
        // ties the index chosen above to the label the server stores.
        assertEquals("费用问题", fb.get("type").getAsString());
        // back on the settings page
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.feedbackView) != null
                && activity.findViewById(R.id.feedbackView).isShown()));
    }
}
