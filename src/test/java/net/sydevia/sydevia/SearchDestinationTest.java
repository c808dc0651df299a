package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchDestinationTest {
    /**
     * The map's search: typing asks the map service for places, a picked place moves the map there and is kept as
     * history; the bottom sheet then shows the nearest car (its row opens the order page), its pre-order tab the car types.
     */
    @Test
    public void pickedPlaceShowsTheCarsNearIt() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        AMap map = main.getmMapLayout().getMapView().getMap();

        assertTrue("搜索 has its room in the one-row title bar", main.findViewById(R.id.img_search).getHeight() > 20);
        OrderFlow.tap(main, R.id.img_search);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof SearchInputPage));
        EditText input = main.findViewById(R.id.search_input);
        assertEquals("输入地址查看周边网点或送车点", input.getHint().toString());
        input.setText("王府井");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.result_list), "王府井") != null));
        map.moveCamera(CameraUpdateFactory.zoomTo(12f));
        AppDriver.idleUntil(() -> false, 1000); // the home map drops an address resolved within 1 s of the last one
        tapRow(AppDriver.findText(main.findViewById(R.id.result_list), "王府井"));
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        assertEquals(39.916, map.getCameraPosition().target.latitude, 2e-3); // 王府井大街站's own point, before the sheet's nearest car takes the map
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        View cars = main.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(cars, "王府井大街255号") != null)); // a car parked at the picked place

        // the next search lists the picked place before anything is typed
        OrderFlow.tap(main, R.id.img_search);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof SearchInputPage));
        assertEquals("", ((EditText) main.findViewById(R.id.search_input)).getText().toString());
        tapRow(AppDriver.findText(main.findViewById(R.id.result_list), "王府井"));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));

        // the sheet shows the nearest free car with its price; the pre-order tab lists the car types
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(cars, "京A") != null));
        assertNotNull(AppDriver.findText(cars, "元/分钟"));
        assertTrue("现在用车 and 预约用车 have room to be tapped", main.findViewById(R.id.tv_now).getHeight() > 0 && main.findViewById(R.id.tv_pre_order).getHeight() > 0);
        OrderFlow.tap(main, R.id.tv_pre_order);
        View types = main.findViewById(R.id.rv_car_types);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(types, "经济型") != null));
        assertNotNull(AppDriver.findText(types, "0.2元/分钟"));
        OrderFlow.tap(main, R.id.tv_now);
        assertTrue(AppDriver.idleUntil(() -> cars.isShown() && AppDriver.findText(cars, "京A") != null));
        TextView plate = AppDriver.findText(cars, "京A");

        // a car's row opens the order page for that car
        tapRow(AppDriver.findText(cars, plate.getText().toString()));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ConfirmOrderNewPage));
        assertEquals(plate.getText().toString(), User.get().getSeclectCar().getCarInfo().getCar_plate());
        assertNotNull(AppDriver.findText(main.findViewById(R.id.activity_container), plate.getText().toString()));
    }

    private static void tapRow(View v) {
        assertNotNull(v);
        AppDriver.idleUntil(() -> false, 700);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
