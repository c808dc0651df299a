/*
 * Checks the page navigation of NormalActivity: PageNavigator.openNormal starts it with the given
 * page, and a page pushed inside it is popped by the title bar's back. A plain Activity serves as
 * host, and its next started intent is handed to a Robolectric-built NormalActivity. A second back
 * on the root page finishes the activity.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.usercenter.aboutus.AboutUsPage;
import net.sydevia.sydevia.business.usercenter.setting.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {
    /** openNormal starts NormalActivity with the page; a page pushed from it goes back by its title bar's back, then the root's back closes the activity. */
    @Test
    public void pagesOpenInANormalActivityAndGoBackByTheTitleBar() throws Exception {
        AppDriver.pointAppAtServer();
        // openNormal only records the intent on this host. The NormalActivity is built from that
        // intent by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openNormal(host, SettingPage.class);
        NormalActivity normal = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling for 300 ms lets the first page attach before the current page is checked.
        AppDriver.idleUntil(() -> false, 300);
        assertTrue(normal.getCurrentPage() instanceof SettingPage);
        FNTitleBar bar = normal.findViewById(R.id.title_bar_frame);

        tap(normal.findViewById(R.id.aboutUsView));
        assertTrue(AppDriver.idleUntil(() -> normal.getCurrentPage() instanceof AboutUsPage));
        TextView version = normal.findViewById(R.id.about_version_num);
        // The version label is "v" followed by the package's versionName, e.g. 2.1 shows as
        // "v2.1".
        assertEquals("v" + normal.getPackageManager().getPackageInfo(normal.getPackageName(), 0).versionName, version.getText().toString());
        // The title bar shows the pushed page's title.
        assertNotNull(AppDriver.findText(bar, normal.getString(R.string.about_us)));

        tap(bar.getBackButton());
        assertTrue(AppDriver.idleUntil(() -> normal.getCurrentPage() instanceof SettingPage));
        // The first back pops AboutUsPage only, so the activity stays open.
        assertFalse(normal.isFinishing());
        tap(bar.getBackButton());
        // With only the root page left, back closes the activity.
        assertTrue(normal.isFinishing());
    }

    /** A user's tap, a moment after the last one (ClickDebouncer drops taps within 600 ms). */
    private static void tap(View v) {
        // Every tap, the first one included, waits 1500 ms, well beyond the 600 ms window.
        AppDriver.idleUntil(() -> false, 1500);
        v.performClick();
    }
}
