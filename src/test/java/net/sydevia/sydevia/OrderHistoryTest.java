/*
 * Walks the sample user's trip history under Robolectric, taking each expected value from the test
 * server's record of account 13800000000. MyTripPage shows an empty in-progress tab, then all
 * trips, and its title opens the invoice list. A completed trip's tap produces an intent, which is
 * replayed in its own NormalActivity controller so the detail page can be paused and resumed. The
 * detail page is then checked for its map, the customer-service problem list, the cost rows and
 * the feedback dialog.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.my_trip.MyTripPage;
import net.sydevia.sydevia.business.main.page.receipt.receipt_list.ReceiptListPage;
import net.sydevia.sydevia.business.usercenter.order.normalorder.detail_new.OrderDetailPageNew;
import net.sydevia.sydevia.business.usercenter.peccancy.peccancylist.PeccancyPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.qiyu.QiyuMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    @Test
    public void myTripsListsPastOrdersAndOpensOneOfThem() {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        NormalActivity trips = AppDriver.openNormal(MyTripPage.class); // the drawer's 我的行程
        RecyclerView list = trips.findViewById(R.id.list);
        TabLayout tabs = trips.findViewById(R.id.tab_layout); // the tabs ask the server by type: no trip under way, all of them, the paid ones done
        // The first tab is selected when the page opens. Its empty text shows and the list is
        // hidden because the sample account has no trip under way.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(trips.getWindow().getDecorView(), "暂无行程") != null && list.getVisibility() != View.VISIBLE)); // 进行中
        AppDriver.tap(tabs.getTabAt(1).view); // 全部
        // The adapter is null until the tab's answer arrives, so it is checked before its count.
        assertTrue("the two paid trips", AppDriver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        // The first order in the server's array must be among the listed trips.
        String plate0 = orders.get(0).getAsJsonObject().getAsJsonObject("order_info").get("car_plate").getAsString();
        assertNotNull(AppDriver.findText(list, plate0));
        assertNotNull("a station pick-up, as the order was", AppDriver.findText(list, "就近自取"));
        JsonObject newest = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("order_info");
        // The server stores order_start_time in seconds, so it is multiplied by 1000 for Date,
        // e.g. 90 becomes 90000 ms. Position 0 holding the newest order shows the list runs newest
        // first. The row text must match this pattern in the JVM's default time zone.
        assertEquals("the newest trip's start", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(newest.get("order_start_time").getAsLong() * 1000)),
                ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_order_time)).getText().toString());
        AppDriver.tap(AppDriver.findText(trips.getWindow().getDecorView(), "开发票")); // the title's invoices, opened once
        assertEquals(ReceiptListPage.class, shadowOf(trips).getNextStartedActivity().getSerializableExtra("page_class_name"));
        // getNextStartedActivity removes the intent it returns. A null here proves the single tap
        // started only one activity.
        assertNull(shadowOf(trips).getNextStartedActivity());
        AppDriver.tap(tabs.getTabAt(2).view); // 已完成
        assertTrue(AppDriver.idleUntil(() -> list.getVisibility() == android.view.View.VISIBLE && AppDriver.findText(list, plate0) != null));
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // The detail intent carries the page class and the order_id that the loop below matches
        // against the server's orders.
        Intent detail = shadowOf(trips).getNextStartedActivity();
        assertEquals(OrderDetailPageNew.class, detail.getSerializableExtra("page_class_name"));
        JsonObject order = null;
        for (JsonElement o : orders) {
            JsonObject oi = o.getAsJsonObject().getAsJsonObject("order_info");
            if (oi.get("order_id").getAsString().equals(detail.getStringExtra("order_id"))) order = oi;
        }
        // The activity is built from the captured intent, and its controller is kept so the
        // lifecycle can be driven afterwards.
        org.robolectric.android.controller.ActivityController<NormalActivity> shown = Robolectric.buildActivity(NormalActivity.class, detail).setup();
        NormalActivity page = shown.get();
        String plate = order.get("car_plate").getAsString();
        assertTrue("the trip's detail", AppDriver.idleUntil(() -> AppDriver.findText(page.getWindow().getDecorView(), plate) != null));
        // Home and back: the trip's map still holds its start and end and its line
        com.amap.api.maps.AMap map = ((FNMapFrameLayout) page.findViewById(R.id.map)).getMapView().getMap();
        // At least two markers, the start and the end, must be drawn before the activity is
        // cycled.
        assertTrue(AppDriver.idleUntil(() -> map.getMapScreenMarkers().size() >= 2));
        // Pause, stop, restart, start and resume play the part of Home and back.
        shown.pause().stop().restart().start().resume();
        assertTrue("start", DriveTraceTest.markerNear(map, 39.9108, 116.3741));
        assertTrue("end", DriveTraceTest.markerNear(map, 39.899, 116.3977));
        // The map's private polylines list is read by reflection. Exactly one entry after the
        // restart shows the route was kept and not drawn again.
        assertEquals(1, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(map, "polylines")).size());
        assertNotNull(AppDriver.findText(page.getWindow().getDecorView(), "行程详情"));
        assertNotNull(AppDriver.findText(page.getWindow().getDecorView(), order.get("pay_amount").getAsString()));

        // the common problems; the one tapped is what the customer-service chat opens with
        RecyclerView problems = page.findViewById(R.id.problem_list);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(problems, "车辆无法启动怎么办？") != null));
        View problem = AppDriver.findText(problems, "车辆无法启动怎么办？");
        while (problem.getParent() != problems) problem = (View) problem.getParent();
        AppDriver.tap(problem);
        // pendingText is the text the customer-service chat will open with.
        assertEquals("车辆无法启动怎么办？", QiyuMessenger.pendingText);

        // the trip's costs (its violation and fee), and 问题反馈 lists the feedback problems
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.expend_layout).getVisibility() == View.VISIBLE));
        // OrderFlow.tap waits 650 ms first, so the app's 600 ms debounce does not drop the click.
        OrderFlow.tap(page, R.id.expand_button);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(page.findViewById(R.id.expend_list), "您有一条违章记录") != null));
        assertNotNull(AppDriver.findText(page.findViewById(R.id.expend_list), "您有一条自助缴费"));
        // The text's parent is the row, and tapping it opens the violations page in a new
        // activity.
        AppDriver.tap((View) AppDriver.findText(page.findViewById(R.id.expend_list), "您有一条违章记录").getParent()); // its row opens the violations
        assertEquals(PeccancyPage.class, shadowOf(page).getNextStartedActivity().getSerializableExtra("page_class_name"));
        OrderFlow.tap(page, R.id.btn_send_feedback);
        // The feedback choices appear in the newest dialog, whose window is searched for one of
        // them.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null
                && AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "行程费用有疑问") != null));
    }
}
