/*
 * Drives a day-rent order through the change-of-car flow against the test server. It first checks
 * that an hour rent's 更多 dialog keeps the change entry hidden, then converts and pays the order as
 * a day rent and follows 更换车辆 through ChangeCarPage, ChangeDetailPage and the reason dialog. The
 * server's account JSON confirms that the request carries the car selected in the list. The
 * floating overlay is then found through the window manager's shadow, used to reopen the detail
 * page and cancel the change. Each NormalActivity is built by hand from the intent the previous
 * screen started.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.usecar.changeCar.ChangeCarAdapter;
import net.sydevia.sydevia.business.main.page.usecar.changeCar.ChangeCarPage;
import net.sydevia.sydevia.business.main.page.usecar.change_car_detail.ChangeDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeCarTest {
    /** During a day rent, 更多 → 更换车辆: the nearby free cars, the chosen one's detail, a reason (needed), then the change is asked for on the server and floats until called off. */
    @Test
    public void aNearbyCarIsAskedForWithAReason() {
        // Granted before the order flow starts, so that the change-of-car overlay searched for
        // near the end can appear.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the app may float over other apps
        // inUse takes the third entry of the signed-in car list and brings its order into use; the
        // activity is named hour because the order is still an hour rent at this point.
        MainActivity hour = OrderFlow.inUse(OrderFlow.signedInWithCars().get(2));
        OrderFlow.tap(hour, R.id.iv_more); // an hour rent's 更多 offers no change of car
        Dialog actions = OrderFlow.dialogWith(null, R.id.img_change);
        // The entry exists in the dialog's layout but is not shown, so isShown is checked rather
        // than findViewById returning null.
        assertTrue(!actions.findViewById(R.id.img_change).isShown());
        // Dismissed before the order is converted, so this dialog does not stay over the screen.
        actions.dismiss();
        // turned into a day rent and paid, as DayRentTest does: its 更多 asks the server whether the order may change car
        OrderFlow.tap(hour, R.id.rl_change_order);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(hour) instanceof net.sydevia.sydevia.business.main.page.order_change.OrderChangePage));
        OrderFlow.tap(hour, R.id.tv_commit);
        // Waits for both the cost page and its 确认支付 text before paying.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(hour) instanceof net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage
                && AppDriver.findText(hour.getWindow().getDecorView(), "确认支付") != null));
        // Once paid, the in-use page is looked for on the activity that OrderFlow.main returns,
        // which is fetched afresh on the next line.
        DayRentTest.paid();
        MainActivity main = OrderFlow.main();
        // 续租 on the use-car page shows the order is now a day rent in use; only then is 更多 tapped
        // again.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof net.sydevia.sydevia.business.main.page.usecar.UseCarPage
                && AppDriver.findText(main.getWindow().getDecorView(), "续租") != null));
        OrderFlow.tap(main, R.id.iv_more);
        View offer = OrderFlow.dialogWith(null, R.id.img_change).findViewById(R.id.img_change);
        assertTrue("更换车辆 offered", offer.isShown());
        offer.performClick();
        // The tap starts a NormalActivity whose page class travels in the page_class_name extra;
        // Robolectric does not launch it, so the test builds it from the captured intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeCarPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity list = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        RecyclerView cars = list.findViewById(R.id.ry_car_list);
        // Polled because the list fills only after the server replies.
        assertTrue("the server's free cars", AppDriver.idleUntil(() -> cars.getAdapter().getItemCount() > 0));
        // A positive height, not just visibility, shows the button was laid out below the list.
        assertTrue("下一步 shows below the list", AppDriver.idleUntil(() -> list.findViewById(R.id.action_button).isShown() && list.findViewById(R.id.action_button).getHeight() > 0));

        // Read before 下一步 so it can be compared with the car_plate the server stores for the
        // request.
        String plate = ((ChangeCarAdapter) cars.getAdapter()).getSelectedCar().getCar_plate(); // the first car, selected from the start
        OrderFlow.tap(list, R.id.action_button);
        assertTrue(AppDriver.idleUntil(() -> list.getCurrentPage() instanceof ChangeDetailPage));
        assertTrue("更换 shows below the car's rows (the page scrolls)", list.findViewById(R.id.tv_change_action).getHeight() > 0);
        OrderFlow.tap(list, R.id.tv_change_action); // 更换
        Dialog reasons = OrderFlow.dialogWith(null, R.id.tv_commit);
        // A commit with nothing selected must bring up the toast, and the dialog stays open for
        // the real choice below.
        reasons.findViewById(R.id.tv_commit).performClick(); // no reason chosen
        assertTrue(AppDriver.toastShows("请选择换车原因"));
        View reason = AppDriver.findText(reasons.getWindow().getDecorView(), "电量不足");
        while (!(reason.getParent() instanceof RecyclerView)) reason = (View) reason.getParent();
        reason.performClick();
        reasons.findViewById(R.id.tv_commit).performClick();
        // The list activity finishing is the sign that the server accepted the request.
        assertTrue("asked on the server", AppDriver.idleUntil(() -> list.isFinishing()));
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        // The last entry of the account's orders is the order just paid, and change_car is the
        // object attached for the request.
        JsonObject change = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("change_car");
        assertNotNull(change);
        assertEquals(plate, change.get("car_plate").getAsString());
        assertEquals("2", change.get("type").getAsString());
        // The app's cached order detail must carry the flag as well, not only the server.
        assertTrue(User.get().getCurOrderDetail().getOrder_info().isChange_car());

        // the change asked for floats over the screen; opened, it offers 取消换车, which calls the change off on the server
        View[] floating = {null};
        // A one-element array lets the lambda hand back the view it found, since a lambda may only
        // capture effectively final locals.
        assertTrue("the floating change", AppDriver.idleUntil(() -> (floating[0] = floatingView()) != null));
        TextView left = floating[0].findViewById(R.id.fnc_count_time); // the time left for the change counts down from the server's 10 minutes
        // Accepts anything from 09:00 to 10:00, so a few seconds may have passed before the label
        // is read; the label's text serves as the failure message.
        assertTrue(left.getText().toString(), AppDriver.idleUntil(() -> left.getText().toString().matches("09:[0-5]\\d|10:00")));
        AppDriver.tap(floating[0].findViewById(R.id.fnc_expanded_panel)); // slides open
        // A second tap on the opened panel starts the detail page, whose intent is captured next.
        AppDriver.tap(floating[0].findViewById(R.id.fnc_expanded_panel));
        Intent status = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeDetailPage.class, status.getSerializableExtra("page_class_name"));
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, status).setup().get();
        assertNotNull(AppDriver.findText(detail.getWindow().getDecorView(), "取消换车"));
        // Polled since the order's details arrive after the page opens.
        assertTrue("how the car was taken, in words", AppDriver.idleUntil(() -> AppDriver.findText(detail.getWindow().getDecorView(), "自助取车") != null));
        OrderFlow.tap(detail, R.id.tv_change_action);
        // The dialog is found by its 取消换车 text, so the confirmation goes to the cancel dialog.
        OrderFlow.dialogWith("取消换车", R.id.tv_commit).findViewById(R.id.tv_commit).performClick();
        assertTrue("called off on the server", AppDriver.idleUntil(detail::isFinishing));
        // Reuses the earlier index; the same order on the server must no longer have a change_car
        // object.
        assertTrue(!AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").get(orders.size() - 1)
                .getAsJsonObject().has("change_car"));
    }

    /** The view put on the screen as an overlay window (the app's floating change of car). */
    private static View floatingView() {
        // The overlay is added through the application's window manager, so that manager's shadow
        // holds the list of views to search.
        android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            // The view holding fnc_expanded_panel is the floating change; null comes back until it
            // is added, which the caller polls on.
            if (v.findViewById(R.id.fnc_expanded_panel) != null) return v;
        }
        return null;
    }
}
