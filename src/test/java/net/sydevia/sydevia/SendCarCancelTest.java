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
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.tap(main, R.id.tv_pre_order); // the map's 预约 tab
        OrderFlow.bookDelivered(main, "西单北大街120号");
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage
                && AppDriver.findText(main.getWindow().getDecorView(), "取消订单") != null));
        String plate = OrderFlow.serverOrder().get("car_plate").getAsString();
        AppDriver.idleUntil(() -> false, 650);
        AppDriver.findText(main.getWindow().getDecorView(), "取消订单").performClick();
        android.app.Dialog ask = OrderFlow.dialogWith("确定取消订单吗？", R.id.btn_verify); // the server's words, 取消 and 确认
        AppDriver.idleUntil(() -> false, 650);
        ask.findViewById(R.id.btn_verify).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "取消成功") != null));
        assertEquals("cancelled on the server", 103, OrderFlow.serverStatus());
        assertNull("the app drops the order", User.get().getCurOrderDetail());
        assertTrue("back on the home map, the delivery page gone", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage && main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SendCarPage)));
        assertFalse("the 预约 map holds no car marker", AppDriver.idleUntil(() -> OrderFlow.markers(main).stream().anyMatch(m -> m.getObject() instanceof CarOverlay), 3000));
        List<String> free = new ArrayList<>();
        CarsRepository.getInstance().loadCars("北京市", OrderFlow.callback(cars -> cars.forEach(c -> free.add(c.getCarInfo().getCar_plate()))));
        assertTrue(AppDriver.idleUntil(() -> !free.isEmpty()));
        assertTrue("the car goes back to the free cars", free.contains(plate));
    }
}
