package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.web.barWebPage.BarWebPage;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.car_list.CarListPage;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.searchCarPage.SearchCarPage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapCarTapTest {
    /**
     * Tapping a car on the map selects it: the bottom sheet shows that car (plate, model, price) and it becomes the pick-up point;
     * a later pick-up time, then the car's row, opens its order page with that time;
     * 附近车辆 lists the cars around it; its search finds a car by plate, whose card's 立即下单 opens the order page for that car;
     * that page's 计价规则 shows the price rules of the car's type.
     */
    @Test
    public void tappedCarIsShownInTheSheet() throws Exception {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        AMap map = main.getmMapLayout().getMapView().getMap();
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage
                && markers.stream().anyMatch(m -> m.getObject() instanceof CarOverlay)));
        View cars = main.findViewById(R.id.recyclerView);
        java.util.function.Supplier<Marker> station = () -> markers.stream().filter(m -> m.getObject() instanceof StationFenceOverlay
                && "西单站".equals(((StationFenceOverlay) m.getObject()).getEntity().getStore_name())).findFirst().orElse(null);
        com.amap.api.maps.model.LatLng xidan = station.get().getPosition(); // where the map first shows 西单站
        // two cars at different stations, each the one drawn on top at its spot (the last added)
        List<Marker> picked = new ArrayList<>();
        for (int i = markers.size() - 1; i >= 0 && picked.size() < 2; i--) {
            Marker m = markers.get(i);
            if (m.getObject() instanceof CarOverlay && picked.stream().noneMatch(o -> Math.abs(o.getPosition().latitude - m.getPosition().latitude)
                    + Math.abs(o.getPosition().longitude - m.getPosition().longitude) < 0.002)) picked.add(m);
        }
        for (Marker m : picked) {
            Car car = ((CarOverlay) m.getObject()).getEntity();
            String plate = car.getCarInfo().getCar_plate();
            OrderFlow.tapMarker(main, m);
            assertTrue(plate, AppDriver.idleUntil(() -> AppDriver.findText(cars, plate) != null));
            assertNotNull(AppDriver.findText(cars, car.getCarInfo().getCar_brand()));
            assertNotNull(AppDriver.findText(cars, "元/分钟"));
            assertEquals(car.getCarInfo().getAddress(), User.get().getSendCarLocation().getAddress());
        }
        // the map dragged back to 西单站; the car parked beside its point, then the station's marker, each tapped where it lies (the car on
        // its upper half, clear of the car on the point; the station on its label above that car): the sheet shows the station, and still
        // does once the looper has run on; a second tap opens its detail page
        OrderFlow.drag(main.getmMapLayout(), xidan);
        assertTrue(AppDriver.idleUntil(() -> station.get() != null));
        AppDriver.idleUntil(() -> false, 1500);
        OrderFlow.tapWhereDrawn(main.getmMapLayout(), markers.stream().filter(m -> m.getObject() instanceof CarOverlay
                && "京A10556".equals(((CarOverlay) m.getObject()).getEntity().getCarInfo().getCar_plate())).findFirst().get(), -20);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(cars, "京A10556") != null));
        AppDriver.idleUntil(() -> false, 1500);
        OrderFlow.tapWhereDrawn(main.getmMapLayout(), station.get(), -60);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.bottomSheetContainer2), "西单站") != null));
        AppDriver.idleUntil(() -> false, 3000);
        assertEquals("西单站", User.get().getSendCarLocation().getAddress());
        assertNotNull(AppDriver.findText(main.findViewById(R.id.bottomSheetContainer2), "西单站"));
        OrderFlow.tapWhereDrawn(main.getmMapLayout(), station.get(), -60);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof StationDetailPage));
        main.onBackPressed();
        OrderFlow.tap(main, R.id.tv_pre_order); // the 预约 tab stays at 西单站 once its car type answer for the place is in
        AppDriver.idleUntil(() -> false, 5000);
        assertEquals("北京市西城区西单北大街120号", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());
        OrderFlow.tap(main, R.id.tv_now);
        // the home button and back: a tap on the other car's marker shows that car
        OrderFlow.mainController.pause().stop().restart().resume();
        String first = ((CarOverlay) picked.get(0).getObject()).getEntity().getCarInfo().getCar_plate();
        OrderFlow.tapMarker(main, picked.get(0));
        assertTrue(first, AppDriver.idleUntil(() -> AppDriver.findText(cars, first) != null));
        // a later pick-up time, then the car's row: its order page shows that time
        OrderFlow.tap(main, R.id.tv_time);
        android.app.Dialog picker = OrderFlow.dialogWith(null, R.id.time_picker);
        ((android.widget.NumberPicker.OnValueChangeListener) picker.findViewById(R.id.time_picker)).onValueChange(picker.findViewById(R.id.date_picker), 1, 2); // the day wheel turned from 立即用车 to the first day
        AppDriver.tap(picker.findViewById(R.id.dialog_btn_secondary));
        AppDriver.tap(((androidx.recyclerview.widget.RecyclerView) cars).findViewHolderForAdapterPosition(0).itemView);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ConfirmOrderNewPage));
        assertEquals(net.sydevia.sydevia.fnframe.tools.DateUtils.formatDate(User.get().getStarttime() / 1000, "yyyy-MM-dd HH:mm"),
                ((TextView) main.findViewById(R.id.start_time_text)).getText().toString());
        main.onBackPressed();
        OrderFlow.tap(main, R.id.tv_confirm_time); // 立即用车 clears the time
        // 附近车辆: the cars around the picked point, grouped by type
        OrderFlow.tap(main, R.id.match_car_button);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof CarListPage
                && AppDriver.findText(main.getWindow().getDecorView(), "经济型") != null
                && AppDriver.findText(main.findViewById(R.id.rv_carlist), "元/分钟") != null));
        int[] list = new int[2];
        main.findViewById(R.id.rv_carlist).getLocationOnScreen(list);
        assertTrue("the car list lies on the screen under its tabs", list[1] < main.getWindow().getDecorView().getHeight() - 100);

        // the search by plate: an unknown plate gets the server's word; one typed in lower case is sent in upper case and shows the car's card
        AppDriver.tap(((FNTitleBar) main.findViewById(R.id.title_bar_frame)).getImageButtonOnRight());
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof SearchCarPage));
        EditText plate = main.findViewById(R.id.et_plate);
        plate.setText("京A99999");
        plate.onEditorAction(plate.getImeOptions()); // the keyboard's action key
        assertTrue("no such car", AppDriver.idleUntil(() -> AppDriver.toastShows("未找到该车辆")));
        assertFalse(main.findViewById(R.id.ll_car_detail).isShown());
        plate.setText("京a10889");
        plate.onEditorAction(plate.getImeOptions());
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.ll_car_detail).isShown()));
        assertEquals("京A10889", ((TextView) main.findViewById(R.id.tv_car_plate)).getText().toString());
        assertEquals("99元/天", ((TextView) main.findViewById(R.id.tv_per_day_price)).getText().toString());
        assertEquals("0.2元/分钟", ((TextView) main.findViewById(R.id.tv_per_minute_price_1)).getText().toString());
        OrderFlow.tap(main, R.id.btn_order_now);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ConfirmOrderNewPage));
        assertEquals("京A10889", User.get().getSeclectCar().getCarInfo().getCar_plate());

        // its 计价规则: the price rules of the car's type, a page of the web host
        CookieSyncManager.createInstance(main); // a device's WebView has one
        OrderFlow.tap(main, R.id.valuation_button);
        NormalActivity rules = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(rules.getCurrentPage() instanceof BarWebPage);
        String url = shadowOf((WebView) rules.findViewById(R.id.view_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().url() + "wap/native/valuation-rules.html?city=北京市&brand_cate=经济型&"));
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            String html = new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("经济型 奔奔EV") && html.contains("行驶 0.2元/分钟") && html.contains("日租 99元/天"));
        }

        // back on the search, a car in use (just booked): its card shows no range or address of 京A10889
        main.onBackPressed();
        Car taken = ((CarOverlay) picked.get(0).getObject()).getEntity();
        OrderFlow.reserve(taken);
        plate.setText(taken.getCarInfo().getCar_plate());
        plate.onEditorAction(plate.getImeOptions());
        assertTrue(AppDriver.idleUntil(() -> taken.getCarInfo().getCar_plate().equals(((TextView) main.findViewById(R.id.tv_car_plate)).getText().toString())));
        assertTrue("no range or address of 京A10889", AppDriver.findText(main.findViewById(R.id.ll_car_detail), "km") == null && AppDriver.findText(main.findViewById(R.id.ll_car_detail), "景山前街") == null);
    }
}
