package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking a car by the day (BookCarTest's booking by the hour leaves an order this one could not follow in the same server). */
@RunWith(RobolectricTestRunner.class)
public class DayRentBookingTest {
    /** The confirm page's 日租 tab books the car for a day, paid ahead on the cost page; the server keeps a self pick-up day rent. */
    @Test
    public void aDayRentIsPaidAhead() {
        Car car = OrderFlow.signedInWithCars().get(0);
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.choose(car);
        PageNavHelper.createOrder(OrderFlow.page(main), true, "", null);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage));
        OrderFlow.tap(main, R.id.day_rent_tab);
        OrderFlow.tap(main, R.id.confirm_order_button);
        assertTrue("the day's rent to pay ahead", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage
                && AppDriver.findText(main.getWindow().getDecorView(), "确认支付￥104.00") != null)); // the day and its cover (5元)
        JsonObject order = OrderFlow.serverOrder();
        assertEquals("a day rent", 1, order.get("use_time_type").getAsInt());
        assertEquals(1, order.get("use_day").getAsInt());
        assertEquals("picked up by the user", 0, order.get("use_car_type").getAsInt());
        assertEquals(car.getCarInfo().getCar_plate(), order.get("car_plate").getAsString());
        // 日租结束时间: the day's end; and the time left to pay ahead counts down in the title
        android.widget.TextView end = main.findViewById(R.id.end_time);
        assertEquals(net.sydevia.sydevia.fnframe.tools.DateUtils.formatDate(order.get("plan_end_time").getAsLong(), net.sydevia.sydevia.fnframe.tools.DateUtils.DATE_FORMAT_YMDHM), end.getText().toString());
        com.google.android.material.appbar.CollapsingToolbarLayout title = main.findViewById(R.id.header);
        assertTrue(String.valueOf(title.getTitle()), AppDriver.idleUntil(() -> String.valueOf(title.getTitle()).matches(".* \\(14:[0-5]\\d\\)")));
        // 返回 → 确定取消订单？ → 确定 calls the booking off (a booking's pay-ahead, 9)
        OrderFlow.tap(main, R.id.iv_back);
        android.app.Dialog ask = OrderFlow.dialogWith("确定取消订单？", R.id.dialog_tv_title);
        AppDriver.idleUntil(() -> false, 650);
        ask.findViewById(R.id.dialog_btn_secondary).performClick(); // 确定
        assertTrue("called off on the server", AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 103));
        assertTrue("called off: back on the map", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        // booked again and paid (WeChat Pay, the server's record marked paid, WeChat's answer paid): the find car page, whose Back goes to the map as after a plain booking
        OrderFlow.choose(car);
        PageNavHelper.createOrder(OrderFlow.page(main), true, "", null);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage));
        OrderFlow.tap(main, R.id.day_rent_tab);
        OrderFlow.tap(main, R.id.confirm_order_button);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage && AppDriver.findText(main.getWindow().getDecorView(), "确认支付￥104.00") != null));
        OrderFlow.tap(main, R.id.pay_weChat);
        OrderFlow.tap(main, R.id.btnSubmit);
        Object waiting = OrderFlow.page(main).getPresenter2();
        assertTrue(AppDriver.idleUntil(() -> de.greenrobot.event.EventBus.getDefault().isRegistered(waiting)));
        DayRentTest.paid();
        AppDriver.wechatAnswers(new com.tencent.mm.opensdk.modelpay.PayResp(), "WXPayEntryActivity"); // errCode 0: paid
        assertTrue("paid: the find car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage));
        main.onBackPressed(); // the pay page took the confirm page's place: Back goes to the map, not the booked car's confirm page
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
    }
}
