/*
 * Finds the marker for the station-less car 京A10889 on the home map and taps it. It then walks
 * from the plate text in the sheet up to the row holding the location link. Tapping that link
 * starts an activity, which the test builds by hand to check CarLocationPage's address,
 * description, photo count and navigation button. With no map app on the device, navigating shows
 * a toast.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.main.page.car_location.CarLocationPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CarLocationTest {
    /** A car parked at no station, tapped on the map: its row's location link shows where it stands, with the spot's photo. */
    @Test
    public void aCarWithoutStationShowsWhereItStands() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        // The map keeps its markers in a private field named markers, which ReflectionHelpers
        // reads directly.
        List<Marker> markers = ReflectionHelpers.getField(main.getmMapLayout().getMapView().getMap(), "markers");
        Marker[] car = {null};
        // The assignment inside the lambda keeps the matching marker once both the page and the
        // marker exist.
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage && (car[0] = markers.stream()
                .filter(m -> m.getObject() instanceof CarOverlay && "京A10889".equals(((CarOverlay) m.getObject()).getEntity().getPlate()))
                .findFirst().orElse(null)) != null));
        OrderFlow.tapMarker(main, car[0]);
        assertTrue("the car in the sheet", AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.recyclerView), "京A10889") != null));
        View row = AppDriver.findText(main.findViewById(R.id.recyclerView), "京A10889");
        while (row.findViewById(R.id.iv_check) == null) row = (View) row.getParent();
        // The sheet is left to settle for 700 ms before the link is tapped.
        AppDriver.idleUntil(() -> false, 700);
        row.findViewById(R.id.iv_check).performClick();

        Intent[] next = {null};
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // hands over the intent.
        assertTrue(AppDriver.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        // Building NormalActivity from that intent runs the page the app asked for.
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, next[0]).setup().get();
        assertTrue(page.getCurrentPage() instanceof CarLocationPage);
        TextView address = page.findViewById(R.id.tv_address);
        // The address is filled in after a server reply, so the test waits until it is non-empty.
        assertTrue("the spot from the server", AppDriver.idleUntil(() -> address.getText().length() > 0));
        assertEquals("北京市东城区景山前街4号", address.getText().toString());
        assertEquals("路边停车位，故宫北门对面", ((TextView) page.findViewById(R.id.tv_address_desc)).getText().toString());
        assertEquals("one photo of the spot", "1/1", ((TextView) page.findViewById(R.id.tv_page_count)).getText().toString());
        // A height over 20 px shows that the button below the photo was laid out with room.
        assertTrue("the page scrolls to 导航到车辆位置 below the photo", page.findViewById(R.id.tv_navi_now).getHeight() > 20);
        // navigation to the car needs a map app; the device has none
        OrderFlow.tap(page, R.id.tv_navi_now);
        assertTrue(AppDriver.findText(ShadowToast.getLatestToast().getView(), "本地未安装地图软件") != null);
    }
}
