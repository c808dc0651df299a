/*
 * A Robolectric test opens the fee detail page from a running order and checks the plate, order
 * number and cost it shows against the server's order and the user's current order. It then waits
 * until the time since unlock passes the city's free return time. The page's return button then
 * closes it, and the return, once its photos are taken, goes to the return page; confirming it
 * leaves the order waiting for payment (status 3).
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.costdetail.CostDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CostDetailTest {
    /** The use car page's 费用明细 shows the running order; its 还车, past the city's free minutes, starts the paid return on the use car page. */
    @Test
    public void costDetailShowsTheTripAndItsReturnButtonStartsTheReturn() {
        // The seventh car of the signed-in list is taken into use; its order is the one the page
        // shows.
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(6));
        OrderFlow.tap(main, R.id.tv_detail);
        // The page to open travels in the intent's page_class_name extra, and a NormalActivity
        // built from that intent shows it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CostDetailPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity cost = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        View root = cost.getWindow().getDecorView();
        // The plate and order number are compared with the server's copy of the order rather than
        // fixed strings.
        assertNotNull(AppDriver.findText(root, OrderFlow.serverOrder().get("car_plate").getAsString()));
        assertNotNull(AppDriver.findText(root, OrderFlow.serverOrder().get("order_no").getAsString()));
        assertNotNull(AppDriver.findText(root, "您已用车"));
        assertTrue("an hourly order shows no day rent's end", !cost.findViewById(R.id.tv_end_time).isShown());
        // The cost is shown with two decimals, so a pay amount of 12.5 must appear as "12.50".
        assertNotNull(AppDriver.findText(root, String.format("%.2f", User.get().getCurOrderDetail().getOrder_info().getPay_amount())));
        assertTrue("the cost so far", User.get().getCurOrderDetail().getOrder_info().getPay_amount() > 0);

        // past the city's free return time (free_finish_car_time, seconds after unlock) the return is a paid one
        long start = OrderFlow.serverOrder().get("order_start_time").getAsLong();
        // order_start_time is in seconds, so the wall clock is divided by 1000 before subtracting
        // it. The wait is at most 15 s, so the city's free time must run out within that.
        assertTrue(AppDriver.idleUntil(() -> System.currentTimeMillis() / 1000 - start > User.get().getFreeFinishCarTime(), 15_000));
        assertTrue("the 还车 button shows below the fees (the page scrolls)", cost.findViewById(R.id.btn_back_car).getHeight() > 0);
        OrderFlow.tap(cost, R.id.btn_back_car);
        // The return button closes the fee page, so the return goes on on the main activity.
        assertTrue(cost.isFinishing());
        // The return's photos are supplied before the return page appears.
        OrderFlow.photosTaken(main);
        assertTrue("the return page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        OrderFlow.tap(main, R.id.confirm_button); // a paid return: the order waits for payment
        // Status 3 is the server's state for a return that waits for payment.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 3));
    }
}
