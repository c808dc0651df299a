/*
 * A Robolectric test finishes a 40-minute trip and, on the cost page, picks an activity and then a
 * coupon on their web pages. Each pick returns to the cost page with the amount lowered: by 3 for
 * the activity, then by 5 more for the coupon. The chosen coupon's id must be on the server order.
 * Both choices must still stand after the bill is refreshed, and paying from the wallet must take
 * exactly the reduced amount.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.activity.ActivePage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponChoiceTest {
    /** On the cost page an activity, then a coupon, are picked on their web pages; each comes back to the cost page and off the amount paid. */
    @Test
    public void anActivityAndACouponPickedOnTheirPagesComeOffTheAmount() {
        // Created before any WebView page opens.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // a device's WebView has one
        // The fourth car of the signed-in list is taken into use.
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(3));
        // Moving the last order's start 40 × 60 = 2400 s back makes the trip 40 minutes long
        // before it is returned.
        AppDriver.server().backend().edit(d -> { // the car was taken 40 minutes ago
            com.google.gson.JsonArray orders = d.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
            com.google.gson.JsonObject order = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("order_info");
            order.addProperty("order_start_time", order.get("order_start_time").getAsLong() - 40 * 60);
        });
        // The return leads to the cost page, where the server's order amount is read once as the
        // base for every expected total.
        OrderFlow.returned(main);
        View screen = main.getWindow().getDecorView();
        float amount = OrderFlow.serverOrder().get("order_amount").getAsFloat();
        // The line offering the two activities shows once the cost page has loaded them.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(screen, "2项优惠活动可选") != null));

        OrderFlow.tap(main, R.id.layout_active);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ActivePage));
        // The activity is picked by its link text on the web page, which sends the app back to the
        // cost page.
        AppDriver.tapWebLink(OrderFlow.page(main).getView().findViewById(R.id.view_web), "周末用车立减3元");
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage
                && AppDriver.findText(screen, String.format("确认支付￥%.2f", amount - 3)) != null));
        assertTrue(AppDriver.findText(screen, "周末用车立减3元") != null);

        // The coupon is picked the same way, on its own page.
        OrderFlow.tap(main, R.id.input_coupon);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CouponPage));
        WebView coupons = OrderFlow.page(main).getView().findViewById(R.id.view_web);
        AppDriver.tapWebLink(coupons, "新用户5元券");
        // Activity and coupon together take off 3 + 5 = 8, so 20.00 becomes 12.00.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage
                && AppDriver.findText(screen, String.format("确认支付￥%.2f", amount - 8)) != null));
        assertTrue(AppDriver.findText(screen, "新用户5元券 -5.00元") != null);
        // Both chosen rows must show text in a colour other than their background's. The cast
        // needs each row's background to be a ColorDrawable.
        for (int id : new int[]{R.id.input_coupon, R.id.layout_active}) { // the chosen ones read white on their rows
            android.widget.TextView chosen = main.findViewById(id);
            assertTrue(chosen.getCurrentTextColor() != ((android.graphics.drawable.ColorDrawable) chosen.getBackground()).getColor());
        }
        // The coupon picked on the web page is recorded on the server order as id 501.
        assertEquals("501", OrderFlow.serverOrder().get("coupon_id").getAsString());

        // both choices last through the bill's refresh (刷新); the wallet (ticked) pays the reduced amount
        float money = AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat();
        OrderFlow.tap(main, R.id.tv_refresh);
        // A fixed one-second wait lets the refreshed bill load before the total is read again.
        AppDriver.idleUntil(() -> false, 1000);
        assertTrue(AppDriver.findText(screen, String.format("确认支付￥%.2f", amount - 8)) != null);
        OrderFlow.tap(main, R.id.btnSubmit);
        // Status 4 on the server follows the payment.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 4));
        // The balance must fall by the reduced amount, within one cent for float rounding.
        assertEquals(money - (amount - 8), AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat(), 0.01);
    }
}
