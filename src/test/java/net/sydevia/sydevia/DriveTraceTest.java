package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.benefit.order.OrderIdPage;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail.OrderDetailPage;
import net.sydevia.sydevia.business.usercenter.order.normalorder.drivetrace.DriveTracePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriveTraceTest {
    /** A trip's detail (from the claim's trip list) shows its cost; 查看行驶轨迹 shows where the trip started and ended. */
    @Test
    public void aTripsTraceShowsItsStations() {
        OrderFlow.signedInWithCars(); // signed in, in the city the map has chosen (the detail reads it)
        NormalActivity activity = AppDriver.openNormal(BenefitPage.class);
        AppDriver.idleUntil(() -> false, 700); // ClickDebouncer drops taps within 600 ms
        activity.findViewById(R.id.orderNoTextOne).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof OrderIdPage));
        RecyclerView trips = activity.getCurrentPage().getView().findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> trips.getChildCount() >= 1));
        trips.getChildAt(0).findViewById(R.id.detailView).performClick();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof OrderDetailPage));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.findViewById(R.id.order_amount), "75.5元") != null));

        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.order_drive_trace_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        NormalActivity trace = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        assertTrue(trace.getCurrentPage() instanceof DriveTracePage);
        TextView start = trace.findViewById(R.id.start_store_view);
        assertTrue(AppDriver.idleUntil(() -> "西单站".equals(start.getText().toString())));
        assertEquals("前门站", ((TextView) trace.findViewById(R.id.return_store_view)).getText().toString());
    }
}
