/*
 * Drives the station-recommend flow from the map. The map's recommend button starts a
 * NormalActivity, which the test builds itself. A searched place recentres the picker map. A
 * submission without a label is refused; with one it is recorded on the server and lowers the
 * remaining chances from 3 to 2. The records pager then lists the spot. Server data is read back
 * through AppDriver's backend to compare what was sent with what the page showed.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.recommend_point.RecommendPointPage;
import net.sydevia.sydevia.business.main.page.returncar.ReturnCarItemAdapter;
import net.sydevia.sydevia.business.main.page.returncar.SearchResultData;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendPointTest {
    /** The map's "recommend a station" opens the picker map; a spot with a label is sent to the server and counts against the chances; the records list it. */
    @Test
    public void recommendingASpotUsesAChanceAndListsIt() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        // no station within 500 m of the user: the map offers to recommend one
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage && main.findViewById(R.id.recommend).isShown()));
        OrderFlow.tap(main, R.id.recommend);
        // Robolectric records started activities without launching them, so the intent main
        // started is built into a NormalActivity by hand.
        NormalActivity page = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(page.getCurrentPage() instanceof RecommendPointPage);
        TextView chances = page.findViewById(R.id.chances_text);
        // The chances text comes from the server; one spot submitted below turns 3 into 2.
        assertTrue(AppDriver.idleUntil(() -> "您还有3次推荐机会".contentEquals(chances.getText())));
        TextView name = page.findViewById(R.id.name);
        // The name field fills only after the point under the picker is resolved, and that name is
        // what the server later stores.
        assertTrue("the spot under the picker is resolved", AppDriver.idleUntil(() -> name.getText().length() > 0));
        assertTrue("the page scrolls to its buttons below the map", page.findViewById(R.id.btn_left).getHeight() > 0);

        // a searched place: the map centres on it
        OrderFlow.tap(page, R.id.bl_btn);
        // The search page is started the same way and built from the intent the recommend page
        // recorded.
        NormalActivity search = Robolectric.buildActivity(NormalActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("西单");
        RecyclerView found = search.findViewById(R.id.suggestion_list);
        assertTrue(AppDriver.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0));
        // The first result is read before it is tapped, so its coordinates can be compared with
        // what the server receives.
        SearchResultData place = ((ReturnCarItemAdapter) found.getAdapter()).data.get(0);
        AppDriver.tap(found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.page_search_result_item));
        TextView title = page.findViewById(R.id.titile_text);
        assertTrue(AppDriver.idleUntil(() -> "西单站".contentEquals(title.getText())));
        // Gives the picker time to resolve the new centre, so the name submitted matches the
        // searched place.
        AppDriver.idleUntil(() -> false, 1500); // the picker resolves the new centre

        // a label is required
        OrderFlow.tap(page, R.id.refresh_btn);
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "请先选择标签") != null));
        RecyclerView labels = page.findViewById(R.id.category_list);
        ((android.view.View) AppDriver.findText(labels, "小区").getParent()).performClick();
        OrderFlow.tap(page, R.id.refresh_btn);
        // The success dialog must be confirmed before the chances text refreshes.
        OrderFlow.dialogWith("提交成功", R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppDriver.idleUntil(() -> "您还有2次推荐机会".contentEquals(chances.getText())));
        JsonArray sent = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("recommends");
        assertEquals(1, sent.size());
        JsonObject spot = sent.get(0).getAsJsonObject();
        assertEquals("小区", spot.get("remark").getAsString());
        assertEquals(name.getText().toString(), spot.get("store_name").getAsString());
        // getLocation holds longitude at index 0 and latitude at index 1; both must match the
        // server's values within 0.0002 degrees.
        assertEquals("the searched place", place.getLocation().get(1), spot.get("lat").getAsDouble(), 0.0002);
        assertEquals(place.getLocation().get(0), spot.get("lng").getAsDouble(), 0.0002);

        // the records show the spot with its state
        OrderFlow.tap(page, R.id.check_btn);
        ViewPager records = page.findViewById(R.id.store_result_pager);
        // Exactly one record, the spot just sent.
        assertTrue(AppDriver.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1));
        assertNotNull(AppDriver.findText(records, spot.get("store_name").getAsString()));
        OrderFlow.tap(page, R.id.btn_left);
        // The first tap on the left button returns to picking, because chances remain; the second
        // tap closes the page.
        assertTrue("back to picking while chances remain", AppDriver.idleUntil(() -> page.findViewById(R.id.refresh_btn).isShown()));
        OrderFlow.tap(page, R.id.btn_left);
        assertTrue(page.isFinishing());
    }
}
