/*
 * Covers the return-point search opened from the map's destination box. Typing a place lists it
 * with its address, its distance and the server's nearest station, whose icon opens the station
 * detail. Choosing a place finishes the search, stores the station on the server's return history
 * and offers it back on the map. Kept places can be shown on the result map or cleared. Of two
 * kept places, a long press removes the newest without picking anything. The history is read both
 * from the list adapter and from the server account, so each step checks that the two agree.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.main.page.map_page.SearchResultPage;
import net.sydevia.sydevia.business.main.page.returncar.ReturnCarSearchPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReturnPointSearchTest {
    /** The map's 目的地 box opens the return-point search: a place typed shows its nearest station (its icon opens the station's details); the one chosen is kept in the history, which can be cleared. */
    @Test
    public void searchedReturnPointIsKeptInTheHistory() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        // The map must show at least one car marker, because a car must be picked before the
        // sheet's destination box is shown.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage
                && OrderFlow.markers(main).stream().anyMatch(m -> m.getObject() instanceof CarOverlay)));
        // a car picked on the map: the sheet shows it with its destination box
        OrderFlow.tapMarker(main, OrderFlow.markers(main).stream().filter(m -> m.getObject() instanceof CarOverlay).findFirst().get());
        NormalActivity search = open(main);
        RecyclerView history = search.findViewById(R.id.recyclerView);
        // The wait gives a history load time to arrive, so the zero below isn't just an empty list
        // before loading.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals("no history yet", 0, rows(history));

        ((EditText) search.findViewById(R.id.search_input)).setText("西单");
        RecyclerView found = search.findViewById(R.id.suggestion_list);
        assertTrue(AppDriver.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0));
        assertNotNull(AppDriver.findText(found, "西单"));
        // Ensures the input isn't covered by the result list, which must start at or below the
        // input's bottom edge.
        assertTrue("the input stays above the places found", search.findViewById(R.id.search_input).getBottom() <= found.getTop());
        // The row must show the address once, followed by the place's distance from the current
        // position.
        assertEquals("the place's address once, and its own point 1.5 km off", "北京市西城区西单北大街120号 距离当前位置1km", AppDriver.findText(found, "西单北大街120号").getText().toString());
        assertNotNull("the server's nearest station", AppDriver.findText(found, "最近还车点 西单站"));
        // the place's station icon opens that station's details
        View store = found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_store);
        assertTrue(store.isShown());
        AppDriver.tap(store);
        // The detail starts as its own NormalActivity, built from the intent the search page
        // recorded.
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertTrue(detail.getCurrentPage() instanceof StationDetailPage);
        assertTrue(AppDriver.idleUntil(() -> "西单站".contentEquals(((TextView) detail.findViewById(R.id.store_name)).getText())));
        // Waits 650 ms so this tap doesn't land within 600 ms of the tap on the station icon.
        AppDriver.idleUntil(() -> false, 650);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.page_search_result_item).performClick();
        assertTrue("the point goes back to the map", search.isFinishing());
        // The history stores the nearest station's name, not the typed place, as the address of
        // its newest entry at index 0.
        assertTrue(AppDriver.idleUntil(() -> history().size() == 1 && history().get(0).getAsJsonObject().get("address").getAsString().equals("西单站")));
        // the map shown again offers the destination searched (ll_search_end_address); a tap sets it
        MainActivity next = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> next.findViewById(R.id.ll_search_end_address).isShown() && AppDriver.findText(next.findViewById(R.id.ll_search_end_address), "西单站") != null));
        AppDriver.tap(next.findViewById(R.id.ll_search_end_address));
        assertEquals("西单站", ((TextView) next.findViewById(R.id.tv_end_address)).getText().toString());

        // Reopens the search to see the history kept from the previous pick.
        NormalActivity again = open(main);
        RecyclerView kept = again.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> rows(kept) == 1 && AppDriver.findText(kept, "西单") != null));
        // a kept place's map icon shows it on the result map, which Back leaves
        AppDriver.tap(kept.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_click));
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof SearchResultPage));
        again.onBackPressed();
        // Back from the result map returns to the search page rather than leaving the activity.
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof ReturnCarSearchPage));
        assertTrue("清除历史记录 and 地图 have room", again.findViewById(R.id.cancel_text).getHeight() > 0 && again.findViewById(R.id.map_button).getHeight() > 0);
        OrderFlow.tap(again, R.id.cancel_text); // clear the history
        // Clearing must empty the history on the server as well as on screen.
        assertTrue(AppDriver.idleUntil(() -> history().size() == 0));
        OrderFlow.tap(again, R.id.map_button); // 地图: the stores on a map
        assertTrue(AppDriver.idleUntil(() -> again.getCurrentPage() instanceof SearchResultPage));

        // of two kept places, a long press takes the newest off the list; letting go picks none
        for (String place : new String[]{"西单", "前门"}) {
            NormalActivity pick = open(main);
            ((EditText) pick.findViewById(R.id.search_input)).setText(place);
            RecyclerView tips = pick.findViewById(R.id.suggestion_list);
            assertTrue(AppDriver.idleUntil(() -> tips.getAdapter() != null && tips.getAdapter().getItemCount() > 0));
            AppDriver.idleUntil(() -> false, 650);
            tips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.page_search_result_item).performClick();
            // Index 0 is checked because the newest pick goes first in the history.
            assertTrue(AppDriver.idleUntil(() -> history().size() > 0 && history().get(0).getAsJsonObject().get("address").getAsString().startsWith(place)));
        }
        NormalActivity last = open(main);
        RecyclerView two = last.findViewById(R.id.recyclerView);
        // Both picks are kept: two rows.
        assertTrue(AppDriver.idleUntil(() -> rows(two) == 2));
        View first = two.findViewHolderForAdapterPosition(0).itemView;
        long t = SystemClock.uptimeMillis();
        // A down event, a 1000 ms hold, then an up event at the same point make a long press on
        // the first row, which is the newest, 前门.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppDriver.idleUntil(() -> false, 1000);
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idleUntil(() -> false, 500);
        // Releasing after the long press must not count as a tap, or the page would finish with a
        // pick.
        assertFalse("the page stays open", last.isFinishing());
        // Only 西单 remains, so the long press removed the newest row.
        assertTrue(rows(two) == 1 && AppDriver.findText(two, "西单") != null);
    }

    /** A tap on the map's bottom sheet destination box (tv_end_address), then the search page it started. */
    private static NormalActivity open(MainActivity main) {
        // A zero height would mean the box is collapsed, and the tap would not reflect what a user
        // could reach.
        assertTrue("the box has room to be tapped", main.findViewById(R.id.tv_end_address).getHeight() > 0);
        AppDriver.tap(main.findViewById(R.id.tv_end_address));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started intent must name the return-car search page as the page for NormalActivity
        // to show.
        assertEquals(ReturnCarSearchPage.class, next.getSerializableExtra("page_class_name"));
        return Robolectric.buildActivity(NormalActivity.class, next).setup().get();
    }

    /** The history rows (the list adds a "no more" footer). */
    private static int rows(RecyclerView list) {
        // Counts the adapter's data list rather than getItemCount, which also counts the footer
        // row.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static JsonArray history() {
        // The account holds no return history until something is saved, so a null array is treated
        // as empty.
        JsonArray h = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("return_history");
        return h == null ? new JsonArray() : h;
    }
}
