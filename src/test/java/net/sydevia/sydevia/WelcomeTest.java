package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.WelcomeActivity;
import net.sydevia.sydevia.business.main.page.initcar.InitCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    /** Six guide pages; the enter button shows on the last one and leads to the main screen with its map page. */
    @Test
    public void welcomePagesLeadToTheMainScreen() {
        AppDriver.pointAppAtServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.id_welcome_view_pager);
        View enter = welcome.findViewById(R.id.btn_enter);
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        assertNotEquals(View.VISIBLE, enter.getVisibility());
        pager.setCurrentItem(5, false);
        assertEquals(View.VISIBLE, enter.getVisibility());

        AppDriver.idleUntil(() -> false, 1500); // a user's tap, a moment after the last one (ClickDebouncer)
        enter.performClick();
        assertTrue(welcome.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // InitCarPage first, which hands over to ShowCarPage once the city is loaded
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof InitCarPage || main.getCurrentPage() instanceof ShowCarPage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fn_map).getVisibility());
    }
}
