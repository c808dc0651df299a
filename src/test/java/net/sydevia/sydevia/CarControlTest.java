package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarControlTest {
    /** During the trip the use car page's find, lock (after its confirm dialog) and unlock buttons control the car over the network. */
    @Test
    public void findLockAndUnlockTheCarDuringTheTrip() {
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(8)); // parked on a street, off the stations
        // where the car stands: a return there costs the city's fee for one outside the stations (by day or by night)
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "当前位置在网点外，还车加收") != null));
        assertTrue(AppDriver.findText(main.getWindow().getDecorView(), "还车加收").getText().toString().matches(".*还车加收(5|10)元"));
        assertEquals("the fee shows on the 还车 button", R.id.back_view, ((android.view.View) AppDriver.findText(main.getWindow().getDecorView(), "还车加收").getParent()).getId());
        assertTrue("the time used so far", AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "订单用时") != null));
        assertTrue("no day rent's time left on an hour rent", !main.findViewById(R.id.iv_go_extend).isShown());
        OrderFlow.tap(main, R.id.img_using_find); // 寻车: the car's Bluetooth box does not answer here, so over the network
        assertTrue(AppDriver.idleUntil(() -> "findcar".equals(lastAction())));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("车辆正在")));

        // 锁车 asks first; its cancel leaves the car as it is
        OrderFlow.tap(main, R.id.img_using_lock);
        Dialog ask = OrderFlow.dialogWith(null, R.id.tv_lock_success);
        ask.findViewById(R.id.dialog_btn_secondary).performClick();
        AppDriver.idleUntil(() -> false, 650);
        assertEquals("findcar", lastAction());
        OrderFlow.tap(main, R.id.img_using_lock);
        OrderFlow.dialogWith(null, R.id.tv_lock_success).findViewById(R.id.tv_lock_success).performClick();
        assertTrue(AppDriver.idleUntil(() -> "lock".equals(lastAction()) && AppDriver.toastShows("锁车成功")));

        OrderFlow.tap(main, R.id.img_using_unlock);
        assertTrue(AppDriver.idleUntil(() -> "unlock".equals(lastAction()) && AppDriver.toastShows("车门已开")));
        assertEquals("still in use", 2, OrderFlow.serverStatus());

        // all the while, the page tells the server where the user is (type 1: during an order)
        JsonObject position = AppDriver.server().backend().accountOf("13800000000").getAsJsonObject("position");
        assertEquals("1", position.get("type").getAsString());
        assertEquals("116.39", position.get("location").getAsString().substring(0, 6));

        // returned where it stands: the bill carries the fee the page told (网点外还车费)
        String fee = AppDriver.findText(main.getWindow().getDecorView(), "还车加收").getText().toString().replaceAll(".*还车加收(\\d+)元", "$1");
        OrderFlow.tap(main, R.id.back_view);
        OrderFlow.photosTaken(main);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof net.sydevia.sydevia.business.main.page.back_car.BackCarPage));
        OrderFlow.frontPhotoTaken(main);
        OrderFlow.tap(main, R.id.confirm_button);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 3));
        assertEquals(Float.parseFloat(fee), OrderFlow.serverOrder().get("remote_car_money").getAsFloat(), 0.001);
        assertTrue("the bill's own row for it, with the nearest station's km", AppDriver.idleUntil(() -> main.findViewById(R.id.layout_new_lease_layout) != null && AppDriver.findText(main.findViewById(R.id.layout_new_lease_layout), "还车服务费(" + OrderFlow.serverOrder().get("return_car_distance").getAsString() + "公里)") != null));
        assertTrue(AppDriver.findText((android.view.View) AppDriver.findText(main.findViewById(R.id.layout_new_lease_layout), "还车服务费(").getParent(), String.format("%.2f元", Float.parseFloat(fee))) != null);
    }

    private static String lastAction() {
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        com.google.gson.JsonElement action = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("car_info").get("last_action");
        return action == null ? null : action.getAsString();
    }
}
