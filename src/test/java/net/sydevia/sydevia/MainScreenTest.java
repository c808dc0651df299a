package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.widget.TextView;

import com.amap.api.location.StandInSetting;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Start (agreement given, bundled city data unpacked) -> welcome -> MainActivity: the cars and stations of the user's city, around the user, are on the map. */
    @Test
    public void mainScreenShowsTheCarsAroundTheUser() throws Exception {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        MainActivity main = OrderFlow.main();

        // InitCarPage loads city, order and stations, then hands over to ShowCarPage, which asks for what is nearby
        AMap map = main.getmMapLayout().getMapView().getMap();
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage
                && markers.stream().anyMatch(m -> m.getObject() instanceof CarOverlay)));
        Set<String> shown = new TreeSet<>();
        float[] metres = new float[1];
        for (Marker m : markers) {
            if (!(m.getObject() instanceof CarOverlay)) continue;
            shown.add(((CarOverlay) m.getObject()).getEntity().getPlate());
            Location.distanceBetween(StandInSetting.latitude(), StandInSetting.longitude(),
                    m.getPosition().latitude, m.getPosition().longitude, metres);
            assertTrue(m.isVisible() && metres[0] < 3000);
        }
        Set<String> free = new TreeSet<>();
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/standin/backend/backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement car : data.getAsJsonArray("cars")) {
            if (car.getAsJsonObject().get("status").getAsInt() == 0 && "北京市".equals(car.getAsJsonObject().get("city").getAsString())) {
                free.add(car.getAsJsonObject().get("car_plate").getAsString());
            }
        }
        assertEquals(free, shown);

        // the city's stations with their fences, and the nearest car in the sheet with its walking distance
        int cityStations = 0;
        for (JsonElement s : data.getAsJsonArray("stations")) {
            cityStations += "北京市".equals(s.getAsJsonObject().get("city").getAsString()) ? 1 : 0;
        }
        long stations = cityStations;
        assertEquals(stations, markers.stream().filter(m -> m.getObject() instanceof StationFenceOverlay).count());
        List<?> polygons = ReflectionHelpers.getField(map, "polygons");
        assertTrue(AppDriver.idleUntil(() -> polygons.size() == stations));
        assertTrue(free.contains(((TextView) main.findViewById(R.id.tv_car_id)).getText().toString()));
        assertTrue(((TextView) main.findViewById(R.id.tv_distance)).getText().toString().endsWith("m"));
        // the city's ad reads its words in its row, the tap that opens it
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.ad_flipper), "周末用车八折") != null));
        assertEquals(R.id.rl_ad, ((android.view.View) AppDriver.findText(main.findViewById(R.id.ad_flipper), "周末用车八折").getParent()).getId());
        // the certification tip's 关闭 hides the tip with its 去认证
        OrderFlow.tap(main, R.id.tip_close);
        assertTrue(!main.findViewById(R.id.tip_close).isShown() && AppDriver.findText(main.getWindow().getDecorView(), "去认证") == null);
        OrderFlow.tap(main, R.id.newer); // 新手必看: the guide page named by the user's info
        assertTrue(AppDriver.idleUntil(() -> { android.content.Intent next = shadowOf(main).getNextStartedActivity(); return next != null && String.valueOf(next.getStringExtra("web_url")).contains("wap/native/car-guide.html"); }));
        OrderFlow.tap(main, R.id.shop); // 商城: the points mall the user's info names, for the city
        assertTrue(AppDriver.idleUntil(() -> { android.content.Intent next = shadowOf(main).getNextStartedActivity(); return next != null && String.valueOf(next.getStringExtra("web_url")).endsWith("wap/native/point-mall.html?city=北京市"); }));
        // zoomed out to the country, the cars give way to the cities
        map.moveCamera(CameraUpdateFactory.zoomTo(8f));
        assertTrue(AppDriver.idleUntil(() -> markers.stream().noneMatch(m -> m.getObject() instanceof CarOverlay && m.isVisible())));
    }

    /** The map paused and resumed twice, as when a page opened in its own activity (还车位置) is left by Back and opened again: the app stays up. */
    @Test
    public void theMapTakesASecondPause() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        OrderFlow.mainController.pause().resume().pause().resume();
        assertTrue(main.getCurrentPage() instanceof ShowCarPage);
        synchronized (AppDriver.server().backend()) { // the map restarts, asking for the nearby cars again, and Back twice closes the app before they answer
            OrderFlow.mainController.pause().resume();
            main.onBackPressed();
            main.onBackPressed();
            OrderFlow.mainController.pause().stop().destroy();
        }
        AppDriver.idleUntil(() -> false, 1_000); // their answer comes to the closed map
    }
}
