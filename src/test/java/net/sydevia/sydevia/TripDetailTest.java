/*
 * Exercises a paid trip's detail screen and the fee-breakdown screen it opens, each reached the
 * way the app reaches it: a page helper starts a NormalActivity whose intent names the page class,
 * and the test builds that activity from the captured intent. The first test picks a problem tag
 * and votes thumbs down. It checks that the server kept the vote, that a fresh detail shows the
 * answer with the vote disabled, and that the red-packet share sheet opens. The second checks the
 * fee rows against the server's order, shares the trip and leaves the breakdown. It then pays a
 * new trip with a coupon and an activity and checks each discount row.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.main.page.order_history.OrderHistoryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {
    /** A paid trip's detail asks how the car was; the answer (👎) is kept, and the detail opened again shows it instead of the question; 分享红包 offers the trip's red packet to the share apps. */
    @Test
    public void theTripsVoteIsKeptAndShownAgainAndItsRedPacketShared() {
        NormalActivity detail = tripDetail();
        assertTrue("the question", AppDriver.idleUntil(() -> AppDriver.findText(detail.findViewById(R.id.submit_msg), "本次车辆是否干净整洁？") != null));
        // a problem tag tapped is marked chosen: yellow words on its row
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(detail.findViewById(R.id.problem_list), "费用是如何计算的？") != null));
        // findText returns the text view itself; the loop climbs from it to the view that is a
        // direct child of the RecyclerView, the list item, and that item is what gets tapped.
        View tag = AppDriver.findText(detail.findViewById(R.id.problem_list), "费用是如何计算的？");
        while (!(tag.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) tag = (View) tag.getParent();
        AppDriver.tap(tag);
        // The text is found again on each poll because the list may rebind the row with a new
        // view, and the color is masked to its low 24 bits so that alpha does not affect the
        // comparison.
        assertTrue(AppDriver.idleUntil(() -> (AppDriver.findText(detail.findViewById(R.id.problem_list), "费用是如何计算的？").getCurrentTextColor() & 0xffffff) == 0xfff559));
        android.widget.TextView chosen = AppDriver.findText(detail.findViewById(R.id.problem_list), "费用是如何计算的？");
        // A contrast above 3 means the chosen text stands out against its row's background, not
        // merely that its color changed.
        assertTrue("the chosen tag reads on its row", AppDriver.contrast(chosen, (View) chosen.getParent()) > 3);
        java.util.ArrayList<View> no = new java.util.ArrayList<>(); // 👎 as the user finds it: by what it says
        // The search includes content descriptions, so a button with no visible text, labelled
        // only by its description, is still found.
        detail.getWindow().getDecorView().findViewsWithText(no, "不满意", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppDriver.tap(no.get(0));
        // Voting down hides the thumbs-up view.
        assertEquals(View.GONE, detail.findViewById(R.id.thumb_up).getVisibility());
        // Polls the account the server stores, not the UI; the vote is expected as an is_ok of the
        // string "0" in the feedback array.
        assertTrue("kept by the server", AppDriver.idleUntil(() -> AppDriver.server().backend().accountOf("13800000000")
                .getAsJsonArray("feedback").toString().contains("\"is_ok\":\"0\"")));

        // A new sign-in and a new activity, so the answer shown here must be loaded again rather
        // than left over in the first screen's views.
        NormalActivity again = tripDetail();
        assertTrue("the answer", AppDriver.idleUntil(() -> AppDriver.findText(again.findViewById(R.id.submit_msg), "不够整洁") != null));
        assertEquals(View.GONE, again.findViewById(R.id.thumb_up).getVisibility());
        // After the vote the down button stays but is disabled.
        assertTrue(!again.findViewById(R.id.thumb_down).isEnabled());

        OrderFlow.tap(again, R.id.root_btn_share_red);
        assertTrue("the share sheet", AppDriver.idleUntil(() -> AppDriver.latestDialog() != null
                && AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "分享到") != null));
    }

    /** A paid trip's detail → 费用明细: the order's fee rows from the server (time at the hourly rate, what was paid), and 分享 offers the trip to the share apps. */
    @Test
    public void aPaidTripsCostBreakdownShowsAndIsShared() {
        NormalActivity detail = tripDetail();
        // The first order in the sample account is the trip that tripDetail opens, and its
        // order_info supplies every expected figure below.
        JsonObject order = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").get(0).getAsJsonObject()
                .getAsJsonObject("order_info");
        assertTrue("the paid trip's detail", AppDriver.idleUntil(() -> AppDriver.findText(detail.getWindow().getDecorView(), "京A10001") != null));
        // isShown is false when the view or any of its ancestors is not visible, so this checks
        // that the picker's button is not displayed over the map.
        assertTrue("no picker's 确定 over the trip's map", !detail.findViewById(R.id.cb_tv_reservation).isShown());
        OrderFlow.tap(detail, R.id.view_order);
        // The breakdown opens as a new activity rather than a page switch inside the detail, and
        // the captured intent names the page class to host.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderHistoryPage.class, next.getSerializableExtra("page_class_name"));
        NormalActivity cost = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        View screen = cost.getWindow().getDecorView();

        // Expected texts are built from the server's fields: for example, use_minutes 45 gives
        // 时租(45分).
        assertTrue("the hourly row", AppDriver.idleUntil(() -> AppDriver.findText(screen, "时租(" + order.get("use_minutes").getAsInt() + "分)") != null));
        // Concatenating a float uses Java's float toString, so a times_amount of 18 must appear on
        // screen as +18.0元.
        assertNotNull(AppDriver.findText(screen, "+" + order.get("times_amount").getAsFloat() + "元"));
        // The km row is derived, not read: pay_amount minus times_amount, for example 30 − 18
        // formats as 12.00元.
        assertNotNull("the km row: the rest of the total", AppDriver.findText(screen, String.format("%.2f元", order.get("pay_amount").getAsFloat() - order.get("times_amount").getAsFloat())));
        assertNotNull(AppDriver.findText(screen, String.format("￥%.2f", order.get("pay_amount").getAsFloat())));
        assertNotNull(AppDriver.findText(screen, "未使用优惠券"));

        OrderFlow.tap(cost, R.id.iv_customer_share);
        assertTrue("the share sheet", AppDriver.idleUntil(() -> AppDriver.latestDialog() != null));
        Dialog sheet = AppDriver.latestDialog();
        assertNotNull(AppDriver.findText(sheet.getWindow().getDecorView(), "分享到"));
        sheet.findViewById(R.id.share_to_wx).performClick(); // the WeChat SDK gets the trip (no WeChat app here)
        // Tapping a share target dismisses the sheet.
        assertTrue(!sheet.isShowing());
        java.util.ArrayList<View> back = new java.util.ArrayList<>(); // the page's own title bar (its title bar frame is hidden) leads back
        cost.findViewById(R.id.toolbar).findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppDriver.tap(back.get(0));
        // Back finishes the whole activity rather than popping a page inside it.
        assertTrue(cost.isFinishing());

        // a bill paid with a coupon (新用户5元券) and an activity (周末用车立减3元), as CouponChoiceTest pays it: each row reads its own part
        android.webkit.CookieSyncManager.createInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Takes the fourth car into an in-use order on the main screen.
        net.sydevia.sydevia.business.MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(3));
        AppDriver.server().backend().edit(d -> { // the car was taken 40 minutes ago
            com.google.gson.JsonArray orders = d.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
            // The order just created is the last in the array; order_start_time is in epoch
            // seconds, hence the 40 * 60 = 2400 subtracted.
            JsonObject taken = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("order_info");
            taken.addProperty("order_start_time", taken.get("order_start_time").getAsLong() - 40 * 60);
        });
        OrderFlow.returned(main);
        OrderFlow.tap(main, R.id.layout_active);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof net.sydevia.sydevia.business.main.page.activity.ActivePage));
        // The activity list is a web page, so the choice is made by tapping its link, after which
        // the activity's name shows on the main screen.
        AppDriver.tapWebLink(OrderFlow.page(main).getView().findViewById(R.id.view_web), "周末用车立减3元");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "周末用车立减3元") != null));
        OrderFlow.tap(main, R.id.input_coupon);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage));
        AppDriver.tapWebLink(OrderFlow.page(main).getView().findViewById(R.id.view_web), "新用户5元券");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "新用户5元券 -5.00元") != null));
        OrderFlow.tap(main, R.id.btnSubmit);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 4));
        // Opens the detail of the order just paid, by its id, rather than the fixed sample trip.
        NormalActivity paid = tripDetail(OrderFlow.serverOrder().get("order_id").getAsString());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(paid.getWindow().getDecorView(), OrderFlow.serverOrder().get("car_plate").getAsString()) != null));
        OrderFlow.tap(paid, R.id.view_order);
        NormalActivity rows = Robolectric.buildActivity(NormalActivity.class, shadowOf(paid).getNextStartedActivity()).setup().get();
        // Discount rows show one decimal (-5.0元) while the total shows two: the coupon's 5 plus
        // the activity's 3 gives 已优惠8.00元.
        assertTrue("the 优惠券 row: the coupon's 5元", AppDriver.idleUntil(() -> "-5.0元".equals(((android.widget.TextView) rows.findViewById(R.id.relief_amount)).getText().toString())));
        assertEquals("-3.0元", ((android.widget.TextView) rows.findViewById(R.id.active_relief_amount)).getText().toString());
        assertEquals("已优惠8.00元", ((android.widget.TextView) rows.findViewById(R.id.tv_discount)).getText().toString());
    }

    /** The sample user's first paid trip (80001), its detail opened as the trip list opens it. */
    private static NormalActivity tripDetail() {
        // Delegates with the sample trip's id.
        return tripDetail("80001");
    }

    /**
     * Points the app at the server and signs in, lets a plain Activity call the app's navigation
     * helper with the order id in a Bundle, then builds the NormalActivity from the intent it
     * started; each call creates a new activity.
     */
    private static NormalActivity tripDetail(String orderId) {
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle trip = new Bundle();
        trip.putString("order_id", orderId);
        PageNavHelper.openOrderDetail(host, trip);
        return Robolectric.buildActivity(NormalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
