package net.sydevia.sydevia;

import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.order_cost.wait_pay.WaitPayPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {
    /** The app started again opens the page the current order calls for: in use the use car page, waiting for its bill the wait page, to pay the order cost page. */
    @Test
    public void theStartOpensThePageOfTheOrdersState() {
        OrderFlow.inUse(OrderFlow.signedInWithCars().get(4));
        MainActivity main = OrderFlow.main();
        assertTrue("in use", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));

        // returned in a city whose cars send their trip data 10 s later
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("wait_calc_seconds", 10));
        OrderFlow.tap(main, R.id.back_view); // 还车
        OrderFlow.photosTaken(main);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        OrderFlow.tap(main, R.id.confirm_button);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof WaitPayPage));
        MainActivity waiting = OrderFlow.main();
        assertTrue("waiting for the bill", AppDriver.idleUntil(() -> OrderFlow.page(waiting) instanceof WaitPayPage));

        long ready = OrderFlow.serverOrder().get("order_end_time").getAsLong() + 10;
        AppDriver.idleUntil(() -> java.time.Instant.now().getEpochSecond() > ready);
        MainActivity toPay = OrderFlow.main();
        assertTrue("to pay", AppDriver.idleUntil(() -> OrderFlow.page(toPay) instanceof OrderCostPage));
    }
}
