package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendCarDayRentTest {
    /** A delivered car booked by the day (the confirm page's 日租 tab) is paid ahead: the order goes to the cost page, where a balance that covers it pays it. */
    @Test
    public void aDeliveredDayRentIsPaidAhead() {
        OrderFlow.signedInWithCars();
        AppDriver.server().backend().edit(d -> {
            d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("money", 2000); // topped up, as a paid top-up would: the balance covers the rent
            d.getAsJsonArray("send_car_seconds").set(0, new com.google.gson.JsonPrimitive(600)); // a rider found in ten minutes: the order stays cancellable however long the app takes to open again
        });
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.bookDelivered(main, "前门大街2号", R.id.day_rent_tab);
        View screen = main.getWindow().getDecorView();
        assertTrue("the day's rent to pay", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage
                && AppDriver.findText(screen, "确认支付￥104.00") != null)); // the day and its cover (5元)
        assertNotNull(AppDriver.findText(screen, "日租(1天)"));
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("a one-day rent", 1, order.getAsJsonObject("order_info").get("use_day").getAsInt());
        assertEquals("delivered to the address", "前门大街2号", order.getAsJsonObject("send_info").get("use_place").getAsString());
        assertEquals("not paid yet", 0, order.getAsJsonObject("pay_record_info").get("pay_status").getAsInt());
        // 余额, ticked as the account's travel_card_pay asks, takes the 104.00: 确认支付 pays it from the balance
        assertTrue("余额 ticked", AppDriver.idleUntil(() -> main.findViewById(R.id.ckBoxTravelCard).isSelected()));
        OrderFlow.tap(main, R.id.btnSubmit);
        assertTrue("paid from the balance", AppDriver.idleUntil(() -> AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat() == 2000 - 104));
        assertTrue("paid: the send car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage));
        main.onBackPressed(); // the send car page took the pay page's place: Back goes to the map, as after a plain delivery booking, not to the paid pay page
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        // the app opened again: the send car page, whose 取消订单 calls the paid booking off (it costs nothing): the 104.00 goes back to the balance
        MainActivity again = OrderFlow.main();
        View shown = again.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(again) instanceof SendCarPage && AppDriver.findText(shown, "取消订单") != null));
        AppDriver.idleUntil(() -> false, 650);
        AppDriver.findText(shown, "取消订单").performClick();
        android.app.Dialog ask = OrderFlow.dialogWith("确定取消订单吗？", R.id.btn_verify);
        AppDriver.idleUntil(() -> false, 650);
        ask.findViewById(R.id.btn_verify).performClick();
        assertTrue("the balance paid back", AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 103 && AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat() == 2000));
    }
}
