package net.sydevia.sydevia;

import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.order_cost.wait_pay.WaitPayPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitPayTest {
    /** A return in a city whose cars send their trip data later (the server sets is_waite_calc): 费用结算 refuses until it is in, then 刷新 opens the cost. */
    @Test
    public void theCostWaitsForTheServersCalculation() {
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(2));
        // the city's cars send their trip data 6 s after the return
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("wait_calc_seconds", 6));
        OrderFlow.tap(main, R.id.back_view); // 还车
        OrderFlow.photosTaken(main);
        assertTrue("the return page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        OrderFlow.tap(main, R.id.confirm_button);
        assertTrue("the settlement wait page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof WaitPayPage));
        assertTrue("the server's refusal", AppDriver.idleUntil(() -> AppDriver.toastShows("订单数据结算中")));
        assertTrue(OrderFlow.page(main) instanceof WaitPayPage);
        // 再次锁车 shows only once the wait passes the server's log_time (600 s)
        android.view.View againLock = main.findViewById(R.id.tv_again_lock);
        assertTrue("再次锁车 hidden at first", AppDriver.idleUntil(() -> againLock.getVisibility() == android.view.View.GONE));
        // 刷新 too early: refused again, it waits the seconds the server gives, then is offered again in white on its button
        OrderFlow.tap(main, R.id.tv_refresh);
        android.widget.TextView refresh = main.findViewById(R.id.tv_refresh);
        assertTrue(AppDriver.idleUntil(() -> refresh.getBackground() != null && refresh.isEnabled()));
        assertTrue("刷新 reads on its button", AppDriver.contrast(refresh, refresh) > 3);

        long ready = OrderFlow.serverOrder().get("order_end_time").getAsLong() + 6; // wait_calc_seconds
        AppDriver.idleUntil(() -> java.time.Instant.now().getEpochSecond() > ready);
        OrderFlow.tap(main, R.id.tv_refresh); // 刷新
        assertTrue("the order cost page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage));
    }
}
