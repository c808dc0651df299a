/*
 * Drives the car-return flow with a station picked outside the current one. The test puts a car in
 * use and opens the return page, then taps the outside-fee view, which asks for the revise-address
 * screen. Robolectric only records that launch, so the test builds the NormalActivity itself from
 * the captured intent. It then searches, tries a station marker and its detail page, goes back,
 * and picks a result row. The search's result intent is handed back to the main activity, and the
 * return is confirmed against the server's order.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.revise_address.ReviseAddressPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviseAddressTest {
    /** On the return page, the car outside a station: 网点外 → the return point search; the chosen station is where the car is returned. */
    @Test
    public void aSearchedStationBecomesTheReturnPoint() {
        // Takes the third car from OrderFlow.signedInWithCars and puts it in use, so main opens on
        // the in-use page.
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(2));
        OrderFlow.tap(main, R.id.back_view); // 还车
        OrderFlow.photosTaken(main);
        assertTrue("the return page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        // The wait's result is not asserted, so if the view never shows, the failure comes at the
        // tap or the next assertion.
        AppDriver.idleUntil(() -> main.findViewById(R.id.tv_outside_fee).getVisibility() == View.VISIBLE);
        OrderFlow.tap(main, R.id.tv_outside_fee);
        // The launch is only recorded, not performed. The test keeps `next` so the same request
        // can receive the search's result later.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReviseAddressPage.class, next.intent.getSerializableExtra("page_class_name"));
        ActivityController<NormalActivity> screen = Robolectric.buildActivity(NormalActivity.class, next.intent).setup();
        NormalActivity search = screen.get();

        EditText keyword = search.findViewById(R.id.et_keyword);
        // Searching with nothing typed must not query; it only toasts.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // nothing typed
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        keyword.setText("西单");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        assertTrue("the server's stations named so", AppDriver.idleUntil(() -> AppDriver.findText(root, "西单站") != null));
        // A pause and resume of the search screen, done after results are shown and before the map
        // is used.
        screen.pause().resume(); // the screen off and on
        FNMapFrameLayout map = search.findViewById(R.id.map_layout);
        // Takes the first station marker; get() throws if the search drew none, failing the test.
        Marker marker = OrderFlow.markers(map).stream().filter(m -> m.getObject() instanceof StationFenceOverlay).findFirst().get();
        String name = ((StationFenceOverlay) marker.getObject()).getEntity().getStore_name();
        OrderFlow.tapMarker(map, marker);
        assertEquals("a station's marker tapped takes the pin's place", View.GONE, search.findViewById(R.id.cb_default_location_view).getVisibility());
        // findText returns the title's text view. The loop climbs parents to the map view's direct
        // child, the info window's root, which is the view that takes the tap.
        View window = AppDriver.findText(map.getMapView(), name); // the station drawn chosen, with its info window
        while (window.getParent() != map.getMapView()) window = (View) window.getParent();
        AppDriver.tap(window);
        assertTrue("the station's own page", AppDriver.idleUntil(() -> search.getCurrentPage() instanceof StationDetailPage
                && name.contentEquals(((TextView) search.findViewById(R.id.store_name)).getText())));
        search.onBackPressed(); // back on the map, whose pin searches its point again
        // The condition is always false, so this just idles the looper for one second.
        AppDriver.idleUntil(() -> false, 1000);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the map moved searched the pin's point: the keyword again
        AppDriver.idleUntil(() -> AppDriver.findText(root, "西单站") != null);
        View row = AppDriver.findText(root, "西单站");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // The loop climbed to the RecyclerView's direct child, the row itself, which holds the
        // click.
        row.performClick();
        assertTrue(search.isFinishing());
        // Hands the finished search's result to main as the answer to the captured request;
        // without it main never sees the chosen station.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Idles 300 ms so main can apply the result to its address view.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("西单站", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());

        OrderFlow.tap(main, R.id.confirm_button); // 确认还车, with no photo
        assertTrue("the order cost page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage));
        // Reads the server's copy of the order, so the choice must have been sent, not only shown.
        assertEquals("returned at the chosen station", "西单站", OrderFlow.serverOrder().get("return_store").getAsString());
    }
}
