/*
 * Follows a booked delivery that is waiting for its rider until the app offers a nearby car, then
 * switches the order to picking up that car on foot. The delivered car's plate is recorded first,
 * so the test can show the offered car is a different one. ChangeTakePage must show the walking
 * minutes derived from the straight-line distance between the user's latest location and the car.
 * After confirming, the server's order must hold the new plate and no send_info, and Back from
 * FindCarPage must return to the map.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.change_take.ChangeTakePage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeTakeTest {
    /** While a delivery waits for its rider, the server offers a car nearby: the user walks to it instead and the order takes that car. */
    @Test
    public void aWaitingDeliveryTurnsIntoTakingTheNearbyCar() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.bookDelivered(main, "王府井大街1号");
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage));
        // Recorded before the switch to prove that the offered car is another one.
        String delivered = OrderFlow.serverOrder().get("car_plate").getAsString();
        View screen = main.getWindow().getDecorView();
        assertTrue("the nearby car is offered", AppDriver.idleUntil(() -> AppDriver.findText(screen, "分钟有车辆") != null));
        assertEquals("the wait till a rider takes it (dispatch 5 s on)", "1", ((android.widget.TextView) main.findViewById(R.id.tv_minute)).getText().toString());

        OrderFlow.tap(main, R.id.tv_self_take);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ChangeTakePage));
        // ChangeTakePage keeps the offered car in a static field, which is read directly here.
        String offered = ChangeTakePage.changeCar.getCar_plate();
        assertFalse(offered.equals(delivered));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(screen, offered) != null));
        assertNotNull("the walk to it", AppDriver.findText(screen, "分钟路程"));
        float walk = com.amap.api.maps.AMapUtils.calculateLineDistance(net.sydevia.sydevia.business.data.user.User.get().getLatestLatlng(), ChangeTakePage.changeCar.getLatlng());
        // 5 km/h is 5/3.6 ≈ 1.389 m/s; distance divided by that gives seconds, rounded, then whole
        // minutes by integer division by 60. For example 500 m gives 360 s, shown as 约6分钟路程.
        assertNotNull("the minutes of the walking route (5 km/h)", AppDriver.findText(screen, "约" + Math.round(walk / (5 / 3.6)) / 60 + "分钟路程"));

        OrderFlow.tap(main, R.id.btn_change_pickup);
        android.app.Dialog ask = OrderFlow.dialogWith("将取消本次骑手的配送任务", R.id.dialog_btn_secondary);
        // Waits out the tap debounce before 确认 is pressed in the dialog.
        AppDriver.idleUntil(() -> false, 650);
        AppDriver.findText(ask.getWindow().getDecorView(), "确认").performClick();
        // Given a 20-second limit instead of the default wait.
        assertTrue("the car is now to be found on foot", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage, 20_000));

        // Reads the third entry of the account's orders, the order whose car was switched.
        JsonObject order = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").get(2).getAsJsonObject();
        assertEquals(offered, order.getAsJsonObject("order_info").get("car_plate").getAsString());
        assertFalse("no delivery any more", order.has("send_info"));
        assertEquals(0, order.getAsJsonObject("order_info").get("order_status").getAsInt());
        main.onBackPressed(); // the find car page took the delivery's place (its SendCarPage and the change page): Back leaves it for the map
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
    }
}
