package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.main.page.order_change.OrderChangePage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayRentTest {
    /** On the use car page, 转为日租 turns the hour-rent order into a day rent that is paid ahead; once paid, 续租 adds days, paid ahead likewise. */
    @Test
    public void anOrderInUseTurnsIntoADayRentPaidAhead() {
        Car car = OrderFlow.signedInWithCars().get(2);
        MainActivity main = OrderFlow.inUse(car);
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), "转为日租"));
        OrderFlow.tap(main, R.id.rl_change_order);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderChangePage));
        View screen = main.getWindow().getDecorView();
        // the order and the type's day price from the server's calendar
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(screen, "99元") != null));
        assertNotNull(AppDriver.findText(screen, "时租转日租"));
        assertNotNull(AppDriver.findText(screen, car.getCarInfo().getCar_plate()));

        OrderFlow.tap(main, R.id.tv_commit); // one day, as the page starts
        assertTrue("the day rent to pay ahead", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage
                && AppDriver.findText(screen, "确认支付￥99.00") != null));
        assertNotNull(AppDriver.findText(screen, "日租(1天)"));
        assertTrue("the balance", AppDriver.idleUntil(() -> ("余额(" + AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat() + "元)").equals(((android.widget.TextView) main.findViewById(R.id.text_wallet_balance)).getText().toString())));
        assertTrue("no 再次锁车 of the car in use", !main.findViewById(R.id.btnClose).isShown());
        JsonObject order = OrderFlow.serverOrder();
        assertEquals("an hour rent till the day rent is paid", 0, order.get("use_time_type").getAsInt());
        assertEquals("still in use", 2, order.get("order_status").getAsInt());
        // paying it (WeChat Pay, the default) completes nothing here: the pay record stays to pay
        OrderFlow.tap(main, R.id.btnSubmit);
        AppDriver.idleUntil(() -> false, 1500);
        assertTrue(OrderFlow.page(main) instanceof OrderCostPage);
        JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        assertEquals(0, orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("pay_record_info").get("pay_status").getAsInt());
        // left unpaid (返回, then Back): the use car page goes on with the hour rent
        OrderFlow.tap(main, R.id.iv_back);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderChangePage));
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        AppDriver.idleUntil(() -> false, 2000); // its timer's /order/get-order-usetime
        assertTrue("the hour rent's cost row", main.findViewById(R.id.tv_current_fee).isShown());

        // asked again (确认时租转日租), the day rent to pay ahead
        OrderFlow.tap(main, R.id.rl_change_order);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderChangePage && AppDriver.findText(screen, "99元") != null));
        OrderFlow.tap(main, R.id.tv_commit);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage && AppDriver.findText(screen, "确认支付￥99.00") != null));

        // not yet paid: the app started again goes on with the order in use on the use car page (no pay-ahead's 返回 or window's end calls it off)
        MainActivity again = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(again) instanceof UseCarPage, 3000));
        assertEquals("still in use", 2, OrderFlow.serverOrder().get("order_status").getAsInt());

        // paid (WeChat Pay; the test marks it paid on the server, as the payment service's notice would): back to the use car page, the day rent goes on,
        // and the change page's answers that come once its view is gone touch no view; 续租 adds a day to pay ahead
        assertTrue("paid, back to the use car page", paidInApp(main));
        AppDriver.idleUntil(() -> false, 1500); // the change page's answers
        MainActivity paidFor = OrderFlow.main(); // the order read again: the day rent paid counts
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(paidFor) instanceof UseCarPage));
        // its last hours (its end moved near on the server, as time passing would): the in-use panel reads the time left, not 超时
        AppDriver.server().backend().edit(d -> { JsonArray all = d.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
            all.get(all.size() - 1).getAsJsonObject().getAsJsonObject("order_info").addProperty("plan_end_time", String.valueOf(java.time.Instant.now().getEpochSecond() + 3 * 3600)); });
        MainActivity renting = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof UseCarPage
                && AppDriver.findText(renting.getWindow().getDecorView(), "续租") != null));
        assertTrue("a day rent hides the hour rent's cost row", AppDriver.idleUntil(() -> !renting.findViewById(R.id.tv_current_fee).isShown()));
        assertTrue("the day paid ahead", AppDriver.idleUntil(() -> "99.0元".equals(((android.widget.TextView) renting.findViewById(R.id.tv_pre_pay)).getText().toString())));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(renting.getWindow().getDecorView(), "您的日租到期还有") != null));
        OrderFlow.tap(renting, R.id.tv_detail); // 费用明细: three hours left is no overtime
        net.sydevia.sydevia.business.NormalActivity cost = org.robolectric.Robolectric.buildActivity(net.sydevia.sydevia.business.NormalActivity.class,
                org.robolectric.Shadows.shadowOf(renting).getNextStartedActivity()).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(cost.getWindow().getDecorView(), "超时时长+ 小于1分钟") != null));
        assertEquals("the cost so far: within the days paid ahead, nothing more", "0.00元", ((android.widget.TextView) cost.findViewById(R.id.tv_total_price)).getText().toString());
        OrderFlow.tap(renting, R.id.rl_change_order);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof OrderChangePage
                && AppDriver.findText(renting.getWindow().getDecorView(), "订单续租") != null));
        assertTrue("续租应还车时间: a day on from the rent's end", AppDriver.idleUntil(() -> net.sydevia.sydevia.fnframe.tools.DateUtils.formatDate(OrderFlow.serverOrder().get("plan_end_time").getAsLong() + 86400, net.sydevia.sydevia.fnframe.tools.DateUtils.DATE_FORMAT_YMDHM).equals(((android.widget.TextView) renting.findViewById(R.id.tv_extends_end_time)).getText().toString())));
        OrderFlow.tap(renting, R.id.tv_commit);
        assertTrue("the renewal to pay ahead", AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof OrderCostPage
                && AppDriver.findText(renting.getWindow().getDecorView(), "确认支付￥99.00") != null));
        assertEquals("the day comes once paid", 1, OrderFlow.serverOrder().get("use_day").getAsInt());
        // left unpaid (返回) and asked again for two days: its bill, for the days asked last
        OrderFlow.tap(renting, R.id.iv_back);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof OrderChangePage));
        OrderFlow.tap(renting, R.id.tv_day);
        ((com.lljjcoder.citypickerview.widget.wheel.WheelView) AppDriver.latestDialog().findViewById(R.id.ww_first)).setCurrentItem(1);
        AppDriver.latestDialog().findViewById(R.id.btn_confirm).performClick();
        OrderFlow.tap(renting, R.id.tv_commit);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof OrderCostPage
                && AppDriver.findText(renting.getWindow().getDecorView(), "确认支付￥198.00") != null));
        // a coupon picked on its page comes off it, and the balance (topped up, as a paid top-up would) pays the rest, the coupon used up
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("money", 2000));
        android.webkit.CookieSyncManager.createInstance(org.robolectric.RuntimeEnvironment.getApplication()); // a device's WebView has one
        for (String[] pick : new String[][] {{"新用户5元券", "193"}, {"不使用优惠券", "198"}, {"新用户5元券", "193"}}) { // none picked after it: the full amount again
            OrderFlow.tap(renting, R.id.input_coupon);
            assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage));
            AppDriver.tapWebLink(OrderFlow.page(renting).getView().findViewById(R.id.view_web), pick[0]);
            assertTrue(pick[0], AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof OrderCostPage && AppDriver.findText(renting.getWindow().getDecorView(), "确认支付￥" + pick[1] + ".00") != null
                    && ((android.widget.TextView) renting.findViewById(R.id.input_coupon)).getText().toString().startsWith(pick[0])));
        }
        OrderFlow.tap(renting, R.id.btnSubmit);
        assertTrue("paid, back to the use car page", AppDriver.idleUntil(() -> OrderFlow.page(renting) instanceof UseCarPage));
        assertEquals(2000 - 193, AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat(), 0.01);
        assertEquals("the coupon used up", 1, AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("coupons").size());
        MainActivity renewed = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(renewed) instanceof UseCarPage));
        assertEquals(3, OrderFlow.serverOrder().get("use_day").getAsInt());
        OrderFlow.returned(renewed); // returned within its days, paid ahead: nothing more to pay
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(renewed.getWindow().getDecorView(), "确认支付￥0.00") != null));
        // paid: the trip's detail → 费用明细 reads what the day rent paid (99 + 193) and the coupon taken
        OrderFlow.tap(renewed, R.id.btnSubmit);
        android.content.Intent[] next = new android.content.Intent[1]; // past the return's photo page opened before
        assertTrue(AppDriver.idleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(renewed).getNextStartedActivity()) != null && next[0].hasExtra("order_id")));
        net.sydevia.sydevia.business.NormalActivity trip = org.robolectric.Robolectric.buildActivity(net.sydevia.sydevia.business.NormalActivity.class, next[0]).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(trip.getWindow().getDecorView(), car.getCarInfo().getCar_plate()) != null));
        OrderFlow.tap(trip, R.id.view_order);
        net.sydevia.sydevia.business.NormalActivity rows = org.robolectric.Robolectric.buildActivity(net.sydevia.sydevia.business.NormalActivity.class,
                org.robolectric.Shadows.shadowOf(trip).getNextStartedActivity()).setup().get();
        assertTrue("实付", AppDriver.idleUntil(() -> "￥292.00".equals(((android.widget.TextView) rows.findViewById(R.id.pay_amount)).getText().toString())));
        assertEquals("优惠券", "-5.00元", ((android.widget.TextView) rows.findViewById(R.id.relief_amount)).getText().toString());
    }

    /** 确认支付 by WeChat Pay on the pay page up, the server marked paid and WeChat's answer delivered as paid; whether the use car page is up then. */
    static boolean paidInApp(MainActivity main) {
        OrderFlow.tap(main, R.id.pay_weChat);
        OrderFlow.tap(main, R.id.btnSubmit);
        Object waiting = OrderFlow.page(main).getPresenter2();
        assertTrue(AppDriver.idleUntil(() -> de.greenrobot.event.EventBus.getDefault().isRegistered(waiting)));
        paid();
        AppDriver.wechatAnswers(new com.tencent.mm.opensdk.modelpay.PayResp(), "WXPayEntryActivity"); // errCode 0: paid
        return AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage);
    }

    /** Marks the order's pay record paid on the server, as the payment service's notice would. */
    static void paid() {
        AppDriver.server().backend().edit(d -> {
            JsonArray orders = d.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
            orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("pay_record_info").addProperty("pay_status", 2);
        });
    }
}
