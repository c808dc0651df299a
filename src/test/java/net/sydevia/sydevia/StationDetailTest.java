/*
 * Checks the station details reached from a car shown at a searched place. The test searches 天安门,
 * picks the result, and takes the plate of the first listed 京A car. It reads backend-data.json
 * from test resources to find that car's store_id, computes the expected station fields and
 * free-car count, and adds one photo to that station on the server. It then opens the detail page
 * and compares each field with the data. Finally it opens the photo in the enlarged viewer and
 * checks the navigation button, first with no map app installed and then with one.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.TouchImageActivity;
import net.sydevia.sydevia.business.main.page.enlarge.EnlargePage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StationDetailTest {
    /** The car shown at a picked place: its station link opens the station's details (name, address, free cars, hours, notes, photos) from the server; a photo tapped shows enlarged. */
    @Test
    public void carsStationLinkShowsTheStation() throws Exception {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        // img_search opens the search view; search_input exists only after that.
        OrderFlow.tap(main, R.id.img_search);
        // The result of this wait is ignored; if the input never appears, the cast below throws.
        AppDriver.idleUntil(() -> main.findViewById(R.id.search_input) != null);
        ((EditText) main.findViewById(R.id.search_input)).setText("天安门");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.result_list), "天安门") != null));
        // findText returns the text inside a row, so tapRow climbs to the view that handles the
        // click.
        tapRow(AppDriver.findText(main.findViewById(R.id.result_list), "天安门"));
        // The wait needs both the map page and a listed plate, since the list fills after the page
        // is shown.
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage
                && AppDriver.findText(main.findViewById(R.id.recyclerView), "京A") != null));
        // Whichever 京A plate findText returns first is the car whose station is checked.
        String plate = AppDriver.findText(main.findViewById(R.id.recyclerView), "京A").getText().toString();
        JsonObject data;
        // The expected values come from the resource file, independently of the app, and not from
        // the server's edited copy.
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/standin/backend/backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        // If two cars share the plate, the last one wins; if none match, storeId stays null, no
        // station gets the photo, and assertNotNull(station) fails below.
        String storeId = null;
        for (JsonElement car : data.getAsJsonArray("cars")) {
            if (car.getAsJsonObject().get("car_plate").getAsString().equals(plate)) storeId = car.getAsJsonObject().get("store_id").getAsString();
        }
        // the station has a photo on the server
        String store = storeId, photo = AppDriver.server().url() + "files/spot-photo.png";
        // Only the server's data gains the photo; the local data object read above is unchanged.
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("stations").forEach(s -> {
            if (s.getAsJsonObject().get("store_id").getAsString().equals(store)) s.getAsJsonObject().getAsJsonArray("images").add(photo);
        }));

        OrderFlow.tap(main, R.id.iv_check);
        // A one-element array lets the lambda hand back the intent, since captured locals must be
        // effectively final.
        Intent[] next = {null};
        assertTrue(AppDriver.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        // The detail page runs in its own NormalActivity, built from the intent that iv_check
        // started.
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, next[0]).setup().get();
        assertTrue(detail.getCurrentPage() instanceof StationDetailPage);
        TextView name = detail.findViewById(R.id.store_name);
        // The name fills in only once the server answers, so its being non-empty gates the field
        // checks.
        assertTrue(AppDriver.idleUntil(() -> name.getText().length() > 0));

        JsonObject station = null;
        // free counts this station's cars whose status is 0; for three cars there with status 0, 1
        // and 0, free is 2 and the text must read 2辆.
        int free = 0;
        for (JsonElement s : data.getAsJsonArray("stations")) {
            if (s.getAsJsonObject().get("store_id").getAsString().equals(storeId)) station = s.getAsJsonObject();
        }
        for (JsonElement car : data.getAsJsonArray("cars")) {
            if (car.getAsJsonObject().get("store_id").getAsString().equals(storeId) && car.getAsJsonObject().get("status").getAsInt() == 0) free++;
        }
        assertNotNull(station);
        assertEquals(station.get("store_name").getAsString(), name.getText().toString());
        assertEquals(station.get("address").getAsString(), ((TextView) detail.findViewById(R.id.address)).getText().toString());
        assertEquals(free + "辆", ((TextView) detail.findViewById(R.id.car_count)).getText().toString());
        // The expected hours are start and end joined by a dash, as in 08:00-20:00.
        assertEquals(station.get("work_start_time").getAsString() + "-" + station.get("work_end_time").getAsString(), ((TextView) detail.findViewById(R.id.work_time)).getText().toString());
        assertEquals(station.get("memo").getAsString(), ((TextView) detail.findViewById(R.id.memo)).getText().toString());

        // its photo: tapped, it shows enlarged
        assertEquals(View.VISIBLE, detail.findViewById(R.id.banner_container).getVisibility());
        // 1/1 holds only if the station had no images before the single photo added above.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.page_indicator)).getText().toString());
        // A height above zero shows the indicator was laid out and so is on screen.
        assertTrue("the page scrolls to the photo and its count", detail.findViewById(R.id.page_indicator).getHeight() > 0);
        // A delta of 0 demands a scale of exactly 1.
        assertEquals("the photo in view is drawn whole, not shrunk", 1f, ((ViewPager) detail.findViewById(R.id.banner_pager)).getChildAt(0).getScaleY(), 0f);
        AppDriver.tap(((ViewPager) detail.findViewById(R.id.banner_pager)).getChildAt(0));
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(EnlargePage.class, big.getSerializableExtra("page_class_name"));
        TouchImageActivity viewer = Robolectric.buildActivity(TouchImageActivity.class, big).setup().get();
        ImageView image = viewer.findViewById(R.id.add_img);
        // A GlideBitmapDrawable in the image means Glide finished loading the photo.
        assertTrue("the photo from the server", AppDriver.idleUntil(() -> image.getDrawable() instanceof GlideBitmapDrawable));
        // The image's width must equal the window's decor view width.
        assertTrue("enlarged to the screen's width", image.getWidth() == viewer.getWindow().getDecorView().getWidth());

        // 导航 offers the map apps; this device has none
        OrderFlow.tap(detail, R.id.btn_navi_to_start);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("本地未安装地图软件")));
        // with 高德地图 installed the chooser offers it, and its row starts it with the route
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        // The package manager then reports this package as installed, and the chooser looks for
        // that name.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(detail.getPackageManager()).installPackage(amap);
        OrderFlow.tap(detail, R.id.btn_navi_to_start);
        // The chooser dialog appears only now that a map app is installed.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        AppDriver.tap(AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "高德地图"));
        // The row must start an intent aimed at that package.
        assertEquals("com.autonavi.minimap", shadowOf(detail).getNextStartedActivity().getPackage());
    }

    /**
     * Waits 700 ms first, then climbs to the nearest ancestor with a click listener. If none has
     * one, the loop stops at the view whose parent is not a View and clicks that one.
     */
    private static void tapRow(View v) {
        AppDriver.idleUntil(() -> false, 700);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
