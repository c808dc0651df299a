package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnlockCarTest {
    @Test
    public void unlockingOverTheNetworkPutsTheCarInUse() {
        Car car = OrderFlow.signedInWithCars().get(1);
        OrderFlow.reserve(car);
        AppDriver.server().backend().edit(d -> { com.google.gson.JsonArray os = d.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
            os.get(os.size() - 1).getAsJsonObject().getAsJsonObject("order_info").addProperty("order_create_time", System.currentTimeMillis() / 1000 - 600); }); // booked ten minutes ago
        MainActivity main = OrderFlow.main();
        assertTrue("the app routes to the reserved order", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage));
        assertTrue("the hold's five minutes left", AppDriver.idleUntil(() -> ((android.widget.TextView) main.findViewById(R.id.countdown_tv)).getText().toString().startsWith("00:0")));
        OrderFlow.tap(main, R.id.map_flush); // 鸣笛/双闪 helps to find it
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("车辆正在")));
        OrderFlow.tap(main, R.id.confirm_car);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        // the car's Bluetooth box does not answer here: the app asks for the car's condition photos first, then unlocks over the network
        OrderFlow.photosTaken(main);
        assertTrue("in use: the use car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        assertEquals("unlocked on the server", 2, OrderFlow.serverStatus());
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), car.getCarInfo().getCar_plate()));
        assertNotNull("the return button", AppDriver.findText(main.getWindow().getDecorView(), "还车"));
        // 当前费用: the sheet pulled up refreshes the trip's cost so far, as the server prices it
        com.google.android.material.bottomsheet.BottomSheetBehavior.from(main.findViewById(R.id.ll_order_info))
                .setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        android.widget.TextView fee = main.findViewById(R.id.tv_current_fee);
        assertTrue(fee.getText().toString(), AppDriver.idleUntil(() -> OrderFlow.serverOrder().has("pay_amount_no_oil_amount")
                && fee.getText().toString().equals(OrderFlow.serverOrder().get("pay_amount_no_oil_amount").getAsFloat() + "元")));
        // 计费规则: the price rules of this car's type (the app sends the car's plate for the type)
        android.webkit.CookieSyncManager.createInstance(main); // a device's WebView has one
        OrderFlow.tap(main, R.id.tv_rule);
        net.sydevia.sydevia.business.NormalActivity rules = org.robolectric.Robolectric.buildActivity(net.sydevia.sydevia.business.NormalActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        String page = AppDriver.servedPage(rules.findViewById(R.id.view_web));
        assertTrue(page, page.contains(" " + car.getCarInfo().getCar_brand() + "</li>"));
        // the city's map settings (terminal_show_distance) and the bundled stations: the return stations nearby
        java.util.List<Marker> markers = ReflectionHelpers.getField(main.getmMapLayout().getMapView().getMap(), "markers");
        assertTrue(AppDriver.idleUntil(() -> markers.stream().anyMatch(m -> m.getObject() instanceof StationFenceOverlay)));
        main.onBackPressed(); // the use car page took the find car page's place: no held car's countdown under it
        AppDriver.idleUntil(() -> false, 1000);
        assertTrue(OrderFlow.page(main) instanceof UseCarPage);
    }
}
