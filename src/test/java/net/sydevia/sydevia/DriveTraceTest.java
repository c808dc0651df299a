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
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriveTraceTest {
    /** A trip's detail (from the claim's trip list) shows its cost; 查看行驶轨迹 shows where the trip started and ended, and its track between. */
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
        assertTrue("the card/third-party split starts folded", !activity.findViewById(R.id.order_rent_title).isShown() && activity.findViewById(R.id.order_rent_start_time).isShown());

        AppDriver.idleUntil(() -> false, 700);
        activity.findViewById(R.id.order_drive_trace_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<NormalActivity> shown = Robolectric.buildActivity(NormalActivity.class, next).setup();
        NormalActivity trace = shown.get();
        assertTrue(trace.getCurrentPage() instanceof DriveTracePage);
        TextView start = trace.findViewById(R.id.start_store_view);
        assertTrue(AppDriver.idleUntil(() -> "西单站".equals(start.getText().toString())));
        assertEquals("前门站", ((TextView) trace.findViewById(R.id.return_store_view)).getText().toString());
        // the track on the map runs from 西单站 to 前门站 (the car's GPS points, shown in map coordinates)
        com.amap.api.maps.AMap map = ((FNMapFrameLayout) trace.findViewById(R.id.map_view)).getMapView().getMap();
        assertTrue(AppDriver.idleUntil(() -> map.getMapScreenMarkers().size() >= 2));
        assertTrue("start", markerNear(map, 39.9108, 116.3741));
        assertTrue("end", markerNear(map, 39.899, 116.3977));
        shown.pause().stop().restart().start().resume(); // Home and back: the same track on the map
        assertTrue("start", markerNear(map, 39.9108, 116.3741));
        assertTrue("end", markerNear(map, 39.899, 116.3977));
        assertEquals(1, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(map, "polylines")).size());
        AppDriver.tap(trace.findViewById(R.id.action_button)); // 分享: the trace offered to the share apps
        assertTrue("the share sheet", AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.share_to_wx) != null));
    }

    /** A marker within 30 m of the point. */
    static boolean markerNear(com.amap.api.maps.AMap map, double lat, double lng) {
        for (com.amap.api.maps.model.Marker m : map.getMapScreenMarkers()) {
            float[] metres = new float[1];
            android.location.Location.distanceBetween(lat, lng, m.getPosition().latitude, m.getPosition().longitude, metres);
            if (metres[0] < 30) return true;
        }
        return false;
    }
}
