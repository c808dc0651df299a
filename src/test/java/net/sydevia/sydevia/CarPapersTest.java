/*
 * Opens 更多 during an in-use order and taps action_drive, then checks that the started intent names
 * CarPicPage. It builds that NormalActivity and waits for two insurance rows and the licence
 * picture loaded through Glide. Tapping the licence starts a TouchImageActivity for EnlargePage
 * whose extra points at the server file for the order car, and its back button finishes it.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.TouchImageActivity;
import net.sydevia.sydevia.business.main.page.carPic.CarPicPage;
import net.sydevia.sydevia.business.main.page.enlarge.EnlargePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarPapersTest {
    /** During the trip, 更多 → 行驶证保单 shows the order car's licence and insurance pictures from the server; the licence opens enlarged. */
    @Test
    public void theTripCarsPapersShowAndTheLicenceOpensEnlarged() {
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(3));
        OrderFlow.tap(main, R.id.iv_more);
        OrderFlow.dialogWith(null, R.id.action_drive).findViewById(R.id.action_drive).performClick();
        // The 更多 tap only records an intent; the page it names is built by hand below.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarPicPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity papers = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        RecyclerView insurance = papers.findViewById(R.id.recyclerview);
        // The list fills after the server replies, so the wait holds until the adapter has two
        // items.
        assertTrue("business and compulsory insurance", AppDriver.idleUntil(() -> insurance.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, papers.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, papers.findViewById(R.id.view_no_data).getVisibility());

        // the licence's picture, from the server's files
        ImageView licence = papers.findViewById(R.id.driving_license);
        // Glide sets the drawable later, so the wait holds until it is a GlideBitmapDrawable.
        assertTrue(AppDriver.idleUntil(() -> licence.getDrawable() instanceof GlideBitmapDrawable));
        // The top-left pixel must equal 0xFFE8EEF4, which ties the picture to the file the server
        // served.
        assertEquals(0xFFE8EEF4, ((GlideBitmapDrawable) licence.getDrawable()).getBitmap().getPixel(0, 0));

        OrderFlow.tap(papers, R.id.driving_license);
        Intent big = shadowOf(papers).getNextStartedActivity();
        assertEquals(TouchImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(EnlargePage.class, big.getSerializableExtra("page_class_name"));
        com.google.gson.JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        // The car id comes from the server's latest order, the one in use.
        String carId = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("car_info").get("car_id").getAsString();
        // The extra itself is the failure message, so a mismatch prints the path; the key is
        // spelled as the app spells it.
        assertTrue(big.getStringExtra("drive_licensse"), big.getStringExtra("drive_licensse").endsWith("/files/" + carId + "-driving-license.png"));
        TouchImageActivity enlarged = Robolectric.buildActivity(TouchImageActivity.class, big).setup().get();
        OrderFlow.tap(enlarged, R.id.btn_back);
        // isFinishing is true once the back button has closed the enlarged view.
        assertTrue(enlarged.isFinishing());
    }
}
