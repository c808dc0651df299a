package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.car_list.CarListPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapCarTapTest {
    /** Tapping a car on the map selects it: the bottom sheet shows that car (plate, model, price) and it becomes the pick-up point; 附近车辆 lists the cars around it. */
    @Test
    public void tappedCarIsShownInTheSheet() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        AMap map = main.getmMapLayout().getMapView().getMap();
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage
                && markers.stream().anyMatch(m -> m.getObject() instanceof CarOverlay)));
        View cars = main.findViewById(R.id.recyclerView);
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
        // 附近车辆: the cars around the picked point, grouped by type
        OrderFlow.tap(main, R.id.match_car_button);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof CarListPage
                && AppDriver.findText(main.getWindow().getDecorView(), "EV-SMALL") != null
                && AppDriver.findText(main.findViewById(R.id.rv_carlist), "元/分钟") != null));
        int[] list = new int[2];
        main.findViewById(R.id.rv_carlist).getLocationOnScreen(list);
        assertTrue("the car list lies on the screen under its tabs", list[1] < main.getWindow().getDecorView().getHeight() - 100);
    }
}
