/*
 * Checks that returning a car in use leads to the order-cost page. The return needs the photos
 * taken, then the front photo on the return page, then the confirm tap. The server must leave the
 * order at status 3, and the page's pay button must show the server's order amount.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReturnCarTest {
    @Test
    public void returningTheCarShowsTheOrderCost() throws Exception {
        // Car index 2 of the signed-in sample's cars is put into use before the return starts.
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(2));
        OrderFlow.tap(main, R.id.back_view); // 还车
        OrderFlow.photosTaken(main);
        assertTrue("the return page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        OrderFlow.frontPhotoTaken(main);
        OrderFlow.tap(main, R.id.confirm_button); // 确认还车
        assertTrue("the order cost page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage));
        assertTrue("再次锁车 offered after the return", AppDriver.idleUntil(() -> main.findViewById(R.id.btnClose).isShown()));
        // Status 3 is the state the order is left in after return and before payment.
        assertEquals("waiting for settlement on the server", 3, OrderFlow.serverStatus());
        // The server amount is formatted with two decimals, so 104 becomes "104.00", matching the
        // pay button's "确认支付￥" text.
        String amount = String.format("%.2f", OrderFlow.serverOrder().get("order_amount").getAsFloat());
        assertTrue("the page shows the server's amount " + amount,
                AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "确认支付￥" + amount) != null));
    }
}
