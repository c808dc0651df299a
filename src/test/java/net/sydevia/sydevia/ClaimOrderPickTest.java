/*
 * Opens BenefitPage without an order and taps its order field to reach OrderIdPage. It checks the
 * first two trip rows against the sample user's stations, then taps the second row. Back on
 * BenefitPage, that trip's order number must fill the field.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.benefit.order.OrderIdPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClaimOrderPickTest {
    /** A claim opened without an order: its order field lists the user's trips (newest first) and the one tapped fills the field. */
    @Test
    public void theClaimsOrderIsPickedFromTheTrips() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity activity = AppDriver.openNormal(BenefitPage.class);
        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        activity.findViewById(R.id.orderNoTextOne).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof OrderIdPage));
        RecyclerView trips = activity.getCurrentPage().getView().findViewById(R.id.recyclerView);
        // At least two rows must be bound before the checks by position; the list fills after the
        // server replies.
        assertTrue(AppDriver.idleUntil(() -> trips.getChildCount() >= 2));
        assertNotNull(AppDriver.findText(trips.getChildAt(0), "西单站"));
        assertNotNull(AppDriver.findText(trips.getChildAt(1), "天安门东站"));

        // Tapping the second row rather than the first shows that the field takes the tapped trip,
        // not a default.
        trips.getChildAt(1).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof BenefitPage));
        // Found again from the current page's view, since BenefitPage is current anew.
        assertEquals("SI80001", ((TextView) activity.getCurrentPage().getView().findViewById(R.id.orderNoTextOne)).getText().toString());
    }
}
