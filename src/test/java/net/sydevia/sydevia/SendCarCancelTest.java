package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendCarCancelTest {
    /** While a rider is being found, the send car page's 取消订单 asks, then cancels the delivered order and frees its car. */
    @Test
    public void cancellingADeliveryBeforeDispatchEndsTheOrder() {
        OrderFlow.signedInWithCars();
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("send_car_seconds").set(0, new com.google.gson.JsonPrimitive(600))); // a rider found in ten minutes: still before dispatch when 取消订单 is tapped
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.tap(main, R.id.tv_pre_order); // the map's 预约 tab
        OrderFlow.bookDelivered(main, "西单北大街120号");
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage
                && AppDriver.findText(main.getWindow().getDecorView(), "取消订单") != null));
        String plate = OrderFlow.serverOrder().get("car_plate").getAsString();
        cancel(main);
        assertNull("the app drops the order", User.get().getCurOrderDetail());
        assertTrue("back on the home map, the delivery page gone", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage && main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SendCarPage)));
        assertFalse("the 预约 map holds no car marker", AppDriver.idleUntil(() -> OrderFlow.markers(main).stream().anyMatch(m -> m.getObject() instanceof CarOverlay), 3000));
        List<String> free = new ArrayList<>();
        CarsRepository.getInstance().loadCars("北京市", OrderFlow.callback(cars -> cars.forEach(c -> free.add(c.getCarInfo().getCar_plate()))));
        assertTrue(AppDriver.idleUntil(() -> !free.isEmpty()));
        assertTrue("the car goes back to the free cars", free.contains(plate));
    }

    /** Left from the 预约 tab with the delivery open (two Backs on the map), the app opened again routes to it; called off there, the home map runs on past the old sheet's 30 s reload. */
    @Test
    public void reopenedFromThe预约TabTheDeliveryIsCalledOff() {
        OrderFlow.signedInWithCars();
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("send_car_seconds").set(0, new com.google.gson.JsonPrimitive(600))); // a rider found in ten minutes: still before dispatch when 取消订单 is tapped
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.tap(main, R.id.tv_pre_order);
        OrderFlow.bookDelivered(main, "西单北大街120号");
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage);
        main.onBackPressed(); // the map, its sheet on the 预约 tab
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        main.onBackPressed();
        main.onBackPressed(); // Back twice closes the app; the process stays
        OrderFlow.mainController.pause().stop().destroy();
        MainActivity again = OrderFlow.main(); // opened again from the launcher: it routes to the delivery
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(again) instanceof SendCarPage
                && AppDriver.findText(again.getWindow().getDecorView(), "取消订单") != null));
        cancel(again);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(again) instanceof ShowCarPage));
        AppDriver.idleUntil(() -> false, 31_000); // past the sheet's 30 s reload
        assertTrue("the home map runs on", OrderFlow.page(again) instanceof ShowCarPage);
    }

    /** The send car page's 取消订单, then 确认 in the dialog it opens: 取消成功, the order cancelled on the server. */
    private static void cancel(MainActivity main) {
        AppDriver.idleUntil(() -> false, 650);
        AppDriver.findText(main.getWindow().getDecorView(), "取消订单").performClick();
        android.app.Dialog ask = OrderFlow.dialogWith("确定取消订单吗？", R.id.btn_verify); // the server's words, 取消 and 确认
        AppDriver.idleUntil(() -> false, 650);
        ask.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "取消成功") != null));
        assertEquals("cancelled on the server", 103, OrderFlow.serverStatus());
    }
}
