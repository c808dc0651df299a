/*
 * Opens the hidden debug page from settings: 关于我们, then taps on the version area. Five taps and a
 * two-second wait must leave the page closed; six more taps must open it. It must start with the
 * custom server checked and both address fields showing what the debug_setting preferences hold.
 * Saving new addresses must show 提交成功, write both to those preferences and close the page.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingTest {
    @Test
    public void sixTapsOnAboutUsOpenTheDebugPageWhichChangesTheServer() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(SettingPage.class);
        activity.findViewById(R.id.aboutUsView).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.about_info_area) != null));
        assertNotNull("the version, which the taps go to", AppDriver.findText(activity.findViewById(R.id.about_info_area), "v"));

        // five taps are not enough
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.about_info_area).performClick();
        // The wait gives the page time to appear had five taps been enough, so the null check that
        // follows means something.
        AppDriver.idleUntil(() -> false, 2000);
        assertTrue(activity.findViewById(R.id.net_env_radiogroup) == null);

        for (int i = 0; i < 6; i++) activity.findViewById(R.id.about_info_area).performClick();
        // Up to 4000 ms are allowed for the debug page's views to appear.
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.net_env_radiogroup) != null, 4000));
        // debug_setting is the preference file the page reads its addresses from and saves them
        // to; net holds the API address and netWap the web one.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("debug_setting", Context.MODE_PRIVATE);
        // the stand-in's address shows as the custom server
        assertTrue(activity.<android.widget.RadioButton>findViewById(R.id.net_env_custom).isChecked());
        assertEquals(prefs.getString("net", null),
                ((EditText) activity.findViewById(R.id.et_net_custom_api_input)).getText().toString());
        assertEquals("its web address too (a save would drop it)", prefs.getString("netWap", null),
                ((EditText) activity.findViewById(R.id.et_net_custom_wap_input)).getText().toString());

        // Custom is ticked again before the fields are edited, so the save uses the typed
        // addresses.
        activity.findViewById(R.id.net_env_custom).performClick();
        ((EditText) activity.findViewById(R.id.et_net_custom_api_input)).setText("http://127.0.0.1:9");
        ((EditText) activity.findViewById(R.id.et_net_custom_wap_input)).setText("http://127.0.0.1:9/wap");
        // A height above zero shows the save button was laid out before it is tapped.
        assertTrue("the page scrolls to its 保存", activity.findViewById(R.id.btn_setting_page_save).getHeight() > 0);
        activity.findViewById(R.id.btn_setting_page_save).performClick();
        AppDriver.idleUntil(() -> false, 200);
        // The text is looked for inside the latest toast's view; the 200 ms pause lets the save's
        // toast appear first.
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), "提交成功"));
        assertEquals("http://127.0.0.1:9", prefs.getString("net", null));
        assertEquals("http://127.0.0.1:9/wap", prefs.getString("netWap", null));

        // Closing the page removes its radio group from the activity, so the lookup turns null.
        assertTrue("the page closes", AppDriver.idleUntil(() -> activity.findViewById(R.id.net_env_radiogroup) == null));
    }
}
