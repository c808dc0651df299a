package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.usercenter.benefit.BenefitPage;
import net.sydevia.sydevia.business.usercenter.benefit.order.OrderIdPage;
import net.sydevia.sydevia.business.usercenter.order.preorder.PreOrderListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreOrderListTest {
    /** A delivered-car booking for an hour on: back on the map its notice tells when and where the car comes; it shows in the claim's order picker under 预约订单, takes a remark, and is cancelled from there. */
    @Test
    public void aBookingIsListedAndCancelled() {
        booked(System.currentTimeMillis() + 3600_000L);
        android.app.Dialog notice = OrderFlow.dialogWith("送达王府井大街1号", R.id.tv_content);
        assertEquals(OrderFlow.serverOrder().get("plan_notice").getAsString(), ((android.widget.TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        NormalActivity activity = bookings();
        View screen = activity.getWindow().getDecorView();

        // a remark for the booking, kept by the server and shown on the row
        OrderFlow.tap(activity, R.id.btn_remark);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.et_memo) != null));
        ((EditText) AppDriver.latestDialog().findViewById(R.id.et_memo)).setText("请停在地库入口");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btn_confirm));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(activity.findViewById(R.id.order_list), "请停在地库入口") != null));
        assertEquals("请停在地库入口", OrderFlow.serverOrder().get("use_memo").getAsString());

        OrderFlow.tap(activity, R.id.created_order);
        OrderFlow.dialogWith("确定取消订单吗", R.id.text_contect).findViewById(R.id.dialog_btn_secondary).performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "取消成功") != null));
        assertEquals("cancelled on the server", 103, OrderFlow.serverStatus());
        assertTrue("the list is empty now", AppDriver.idleUntil(() -> AppDriver.findText(screen, "暂无预约订单") != null));
        assertNotNull(AppDriver.findText(screen, "预约订单"));
    }

    /** A delivered car booked by the day and left unpaid: its row's 支付 opens the day's rent to pay. */
    @Test
    public void aDayRentBookingIsPaidFromTheList() {
        MainActivity main = booked(0, R.id.day_rent_tab);
        assertTrue("the rent to pay ahead", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage));
        NormalActivity activity = bookings();
        assertEquals("the row offers 支付", View.VISIBLE, activity.findViewById(R.id.pay_order).getVisibility());
        OrderFlow.tap(activity, R.id.pay_order);
        View screen = activity.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof OrderCostPage
                && AppDriver.findText(screen, "确认支付￥104.00") != null)); // the day and its cover (5元)
        assertNotNull(AppDriver.findText(screen, "日租(1天)"));
    }

    /** The map's delivery booking to 王府井大街1号 (at the confirm page's time, 0 for now, with its tabs given). */
    private static MainActivity booked(long startTime, int... tabs) {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        net.sydevia.sydevia.business.data.user.User.get().setStartTime(startTime);
        OrderFlow.bookDelivered(main, "王府井大街1号", tabs);
        return main;
    }

    /** 预约订单 from the claim's order picker, listing the one booking from the server. */
    private static NormalActivity bookings() {
        NormalActivity activity = AppDriver.openNormal(BenefitPage.class);
        OrderFlow.tap(activity, R.id.orderNoTextOne);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof OrderIdPage));
        OrderFlow.tap(activity, R.id.preOrderText);
        assertTrue(AppDriver.idleUntil(() -> activity.getCurrentPage() instanceof PreOrderListPage));
        assertTrue("the booking from the server", AppDriver.idleUntil(() -> AppDriver.findText(activity.getWindow().getDecorView(), "王府井大街1号") != null));
        assertEquals("only the booking, not the past trips", 1,
                ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.order_list)).getAdapter().getItemCount());
        return activity;
    }
}
