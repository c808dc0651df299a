/*
 * Opens the sample trip's detail through the app's navigation helper, taps the photos link and
 * builds the photos activity from the intent it started. It then compares the pick-up list's size
 * with the car_img count in the server's order and expects one return photo. It also checks that
 * the empty hint is hidden and the return section is shown.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.main.page.user_photos.UserPhotosPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPhotosTest {
    /** A past trip's detail → 验车照片: the car photos taken at pick-up and at return, from the server's order. */
    @Test
    public void theTripsConditionPhotosAreShown() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle trip = new Bundle();
        trip.putString("order_id", "80001"); // as the trip list opens it
        PageNavHelper.openOrderDetail(host, trip);
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        OrderFlow.tap(detail, R.id.tv_look_image);
        // The photos open as a new activity whose intent names the page class to host.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserPhotosPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity photos = Robolectric.buildActivity(NormalActivity.class, next).setup().get();

        RecyclerView start = photos.findViewById(R.id.list_start_photos), end = photos.findViewById(R.id.list_end_photos);
        // The expected count is read from the server's data, so the check follows whatever the
        // order holds rather than a fixed number.
        int taken = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").get(0).getAsJsonObject()
                .getAsJsonObject("order_info").getAsJsonArray("car_img").size(); // order 80001
        // The lists fill after a request, so the pick-up count is polled; the return list is read
        // once that poll succeeds.
        assertTrue("the pick-up photos", AppDriver.idleUntil(() -> start.getAdapter().getItemCount() == taken));
        assertEquals(1, end.getAdapter().getItemCount());
        assertEquals("no empty hint over photos", View.GONE, photos.findViewById(R.id.tv_empty_hint).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_end_car_photos).getVisibility());
        // isShown needs the list and all its ancestors visible, so this also proves the section
        // around the heading is displayed.
        assertTrue("the return photos under their heading", end.isShown() && AppDriver.findText(photos.findViewById(R.id.ll_end_car_photos), "还车照片") != null);
    }
}
