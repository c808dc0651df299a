package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A booking the user does not start in time (its own server: starting the app renews the session that another test here would reuse). */
@RunWith(RobolectricTestRunner.class)
public class BookingTimeoutTest {
    /** A booking not started within the city's hold time (self_car_min_minute) is cancelled by the server; the map tells the user, once. */
    @Test
    public void aBookingHeldTooLongIsCancelled() {
        AppDriver.pointAppAtServer();
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("self_car_min_minute", 0)); // no hold
        OrderFlow.reserve(OrderFlow.signedInWithCars().get(4));
        AppDriver.idleUntil(() -> false, 1500); // the user comes back later
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.dialogWith("您的车辆已预订超时，请重新预订", R.id.tv_confirm);
        assertEquals("cancelled on the server", 103, OrderFlow.serverStatus());
        assertTrue("shown: not told again", AppDriver.idleUntil(() -> OrderFlow.serverOrder().has("timeout_shown")));
    }
}
