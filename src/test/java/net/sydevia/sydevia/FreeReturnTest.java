/*
 * Takes a signed-in user through a full order in a city that has free return time: reserve,
 * unlock, photos, use, then return. It checks that the return is free and that the server ends the
 * order with amount 0. Then the reason page locks the car, rejects a submit with no reason chosen,
 * and stores the chosen reason and memo on the server order. Each step waits on the page or the
 * toast, because the flow runs through asynchronous server calls.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.free_back_reason.FreeBackReasonPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.widget.InputText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeReturnTest {
    /** 还车 within the city's free return time: the free return ends the order at no cost, then the reason page locks the car and takes a reason. */
    @Test
    public void aReturnWithinTheFreeTimeCostsNothingAndAsksForTheReason() {
        AppDriver.pointAppAtServer();
        // ten minutes of free return in the city (the data gives none)
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("free_finish_car_time", 600));
        // The third car of the served list is the one reserved.
        Car car = OrderFlow.signedInWithCars().get(2);
        MainActivity main = OrderFlow.reserved(car);
        // Photos are needed both after unlocking and again before the return page opens, so
        // photosTaken runs twice.
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage); // unlocked as UnlockCarTest does
        OrderFlow.tap(main, R.id.confirm_car);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        OrderFlow.photosTaken(main);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        assertTrue("the return button tells the return is free now", AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "免费还车") != null));
        OrderFlow.tap(main, R.id.back_view); // 还车
        OrderFlow.photosTaken(main);
        assertTrue("the return page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        // On a free return the outside-fee line is GONE, not just empty.
        assertEquals("a free return picks no other return point", View.GONE, main.findViewById(R.id.tv_outside_fee).getVisibility());
        OrderFlow.tap(main, R.id.confirm_button);
        assertTrue("the reason page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FreeBackReasonPage));
        JsonObject order = OrderFlow.serverOrder();
        // The server order is re-read after confirm, and status 4 together with an amount of 0
        // shows the free return ended it at no cost.
        assertEquals("ended on the server", 4, order.get("order_status").getAsInt());
        assertEquals(0f, order.get("order_amount").getAsFloat(), 0.001);

        OrderFlow.tap(main, R.id.btn_leave_car); // 锁车: the car left locked
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("锁车成功")));
        // The most recent order is the last entry of the account's order list, and its car_info's
        // last_action records the lock call.
        com.google.gson.JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        assertEquals("lock", orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("car_info").get("last_action").getAsString());

        OrderFlow.tap(main, R.id.btn_submit); // no reason chosen
        assertTrue(AppDriver.toastShows("请选择免费还车原因"));
        // The label alone has no click listener, so the loop climbs to the RecyclerView's direct
        // child, the item row that selects the reason.
        View reason = AppDriver.findText(main.getWindow().getDecorView(), "车辆故障");
        while (!(reason.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) reason = (View) reason.getParent();
        reason.performClick();
        ((InputText) main.findViewById(R.id.edit_other_reason)).setText("空调不制冷");
        OrderFlow.tap(main, R.id.btn_submit);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("提交成功")));
        // The chosen reasons reach the server as a JSON array string, here with one element, while
        // the typed text goes separately to free_reason_memo.
        assertEquals("[\"车辆故障\"]", OrderFlow.serverOrder().get("free_reason").getAsString());
        assertEquals("空调不制冷", OrderFlow.serverOrder().get("free_reason_memo").getAsString());
    }
}
