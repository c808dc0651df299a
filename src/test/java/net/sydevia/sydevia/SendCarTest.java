package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.condition.ConditonPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendCarTest {
    /** A car booked in the booking (送车) mode is delivered: the send car page follows the rider until the car stands at the address, then the car is taken. */
    @Test
    public void aDeliveredCarIsFollowedUntilItArrives() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.bookDelivered(main, "王府井大街1号");
        assertTrue("the delivered order opens the send car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage));
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("booked on the server", 0, order.getAsJsonObject("order_info").get("order_status").getAsInt());
        assertEquals("王府井大街1号", order.getAsJsonObject("send_info").get("use_place").getAsString());
        String plate = order.getAsJsonObject("order_info").get("car_plate").getAsString();

        // a rider is being found: the delivery address, and the order can still be cancelled
        View screen = main.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(screen, "送达地点：王府井大街1号") != null));
        assertNotNull(AppDriver.findText(screen, "车辆配送"));
        assertNotNull(AppDriver.findText(screen, "取消订单"));
        String sendAt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(order.getAsJsonObject("send_info").get("send_time_new").getAsLong() * 1000));
        assertTrue("the rider's time", AppDriver.idleUntil(() -> sendAt.equals(((android.widget.TextView) main.findViewById(R.id.tv_pre_send_time)).getText().toString())));

        // the page asks the server every ten seconds; once the car stands at the address it shows where to pick it up
        assertTrue("the car arrives", AppDriver.idleUntil(() -> AppDriver.findText(screen, "取车位置：王府井大街1号") != null, 30_000));
        assertNotNull(AppDriver.findText(screen, plate));
        assertNotNull("保障服务: the cover bought", AppDriver.findText(main.findViewById(R.id.tv_safe_fee), "已购买 5.00元"));
        assertNotNull("the pick-up panel", AppDriver.findText(screen, "寻车"));
        assertNull("no cancelling once the car is there", AppDriver.findText(screen, "取消订单"));
        assertNull("no walking to another car once it is there", AppDriver.findText(screen, "去自取"));
        assertTrue("its unlock button reads what it does and takes a tap", main.findViewById(R.id.tv_start).isClickable() && AppDriver.findText(main.findViewById(R.id.tv_start), "开始解锁") != null);
        // the operator's phone: the number the operator will call (the user's) can be changed, then 拨打电话 dials the operator
        OrderFlow.tap(main, R.id.panel_car_tel);
        Dialog call = OrderFlow.dialogWith("138-0000-0000", R.id.tv_update_phone);
        AppDriver.tap(call.findViewById(R.id.tv_update_phone)); // 修改号码
        ((EditText) call.findViewById(R.id.phone_input)).setText("13900001111");
        Dialog bound = OrderFlow.dialogWith("139-0000-1111", R.id.tv_call);
        assertEquals("13900001111", OrderFlow.serverOrder().get("contact_phone").getAsString());
        AppDriver.tap(bound.findViewById(R.id.tv_call));
        Intent dial = shadowOf(main).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:" + OrderFlow.serverOrder().get("phone_num").getAsString(), dial.getDataString());

        // the app started again routes the delivered order (its send_info) back to the send car page
        MainActivity again = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(again) instanceof SendCarPage
                && AppDriver.findText(again.getWindow().getDecorView(), "寻车") != null));
        // while the car's box can't be started (the server fails it) the unlock stops there, with no condition photos
        com.google.gson.JsonElement[] ble = new com.google.gson.JsonElement[1];
        AppDriver.server().backend().edit(d -> ble[0] = d.remove("ble"));
        OrderFlow.tap(again, R.id.tv_start);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        assertFalse("no condition photos", AppDriver.idleUntil(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(again).getNextStartedActivityForResult()) != null; ) {
                if (ConditonPage.class.equals(next.intent.getSerializableExtra("page_class_name"))) return true;
            }
            return false;
        }, 3000));
        AppDriver.server().backend().edit(d -> d.add("ble", ble[0]));
        // the pick-up panel's unlock button asks first, then the condition photos; the car is unlocked over the network
        OrderFlow.tap(again, R.id.tv_start);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        OrderFlow.photosTaken(again);
        assertTrue("in use: the use car page", AppDriver.idleUntil(() -> OrderFlow.page(again) instanceof UseCarPage, 20_000));
        assertEquals("unlocked on the server", 2, OrderFlow.serverStatus());
        assertNotNull(AppDriver.findText(again.getWindow().getDecorView(), plate));
        // the in-use panel asks about the delivered car; 是 goes to the server, and its answer replaces the question
        View question = again.findViewById(R.id.ll_show_evaluate);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(question, "本次车辆是否干净整洁？") != null));
        AppDriver.tap(question.findViewById(R.id.tv_sure));
        assertTrue(AppDriver.idleUntil(() -> ((TextView) question.findViewById(R.id.tv_back_tip)).getText().toString().startsWith("干净整洁")));
    }
}
