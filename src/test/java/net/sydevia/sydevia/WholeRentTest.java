package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;

import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.whole.WholePage;
import net.sydevia.sydevia.business.main.page.whole.confirm.ConfirmWholePage;
import net.sydevia.sydevia.business.main.page.whole.selectType.SelectWholeTypePage;
import net.sydevia.sydevia.fnframe.tools.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WholeRentTest {
    /**
     * Long rent from the map's sheet: the start is the picked car's spot (inside the service area), the page takes the
     * server's earliest start, lists the free car types priced for the days, and the confirmed type becomes a
     * delivered day rent paid ahead on the cost page.
     */
    @Test
    public void longRentIsBookedAndPaidAhead() {
        // the lease starts at the server's next half hour, and only an order made before that start is a later delivery (the
        // map once paid; after it, a delivery now): a run begun in a half hour's last two minutes waits for the next half hour
        AppDriver.idleUntil(() -> System.currentTimeMillis() % (1800 * 1000L) < 1680 * 1000L, 125_000);
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        List<Marker> markers = ReflectionHelpers.getField(main.getmMapLayout().getMapView().getMap(), "markers");
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage
                && markers.stream().anyMatch(m -> m.getObject() instanceof CarOverlay)));
        Marker picked = markers.stream().filter(m -> m.getObject() instanceof CarOverlay).reduce((a, b) -> b).get();
        Car car = ((CarOverlay) picked.getObject()).getEntity();
        tap(main, picked); // the sheet shows the car; its spot is the start
        AppDriver.idleUntil(() -> false, 1000);
        OrderFlow.tap(main, R.id.tv_close_search);

        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof WholePage
                && AppDriver.findText(main.findViewById(R.id.whole_rent_day_count), "1天") != null));
        assertEquals(car.getCarInfo().getAddress(), ((android.widget.TextView) main.findViewById(R.id.whole_start_address)).getText().toString());
        // the lease lengths from the server, priced from the cheapest type
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.getWindow().getDecorView(), "7天套餐，平均每天99.0元") != null));
        assertTrue("立即租车 keeps its room below the packages", main.findViewById(R.id.whole_rent_immediate_btn).getHeight() > 0);
        OrderFlow.tap(main, R.id.whole_start_time_layout); // 取车时间: the day, hour and minute wheels leave 确定 its room
        View ok = OrderFlow.dialogWith("确定", R.id.time_picker).findViewById(R.id.dialog_btn_secondary);
        assertTrue("确定 has room below the wheels", ok.getHeight() > 0);
        AppDriver.tap(ok);
        // a package sets the days, and another sets them again
        View week = AppDriver.findText(main.findViewById(R.id.whole_day_rv), "7天套餐");
        while (!(week.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) week = (View) week.getParent();
        AppDriver.tap(week);
        assertNotNull(AppDriver.findText(main.findViewById(R.id.whole_rent_day_count), "7天"));
        View day = AppDriver.findText(main.findViewById(R.id.whole_day_rv), "3天套餐");
        while (!(day.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) day = (View) day.getParent();
        AppDriver.tap(day);
        long start = ((WholePage) OrderFlow.page(main)).startTime;
        assertEquals("the server's earliest start: the next half hour", 0, start % (1800 * 1000L));
        assertTrue(start > System.currentTimeMillis());

        OrderFlow.tap(main, R.id.whole_rent_immediate_btn);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SelectWholeTypePage
                && AppDriver.findText(main.findViewById(R.id.list_main), "417元/3天") != null));
        View economy = AppDriver.findText(main.findViewById(R.id.list_main), "奔奔EV");
        assertNotNull(AppDriver.findText((View) economy.getParent(), "297元/3天"));
        AppDriver.idleUntil(() -> false, 700);
        ((View) economy.getParent()).performClick();

        View screen = main.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmWholePage
                && AppDriver.findText(screen, "99元/天") != null));
        assertNotNull("the type's insurance for the days, taken by default", AppDriver.findText(main.findViewById(R.id.safe_money), "15元"));
        assertTrue("提交订单 has room below the order's rows", main.findViewById(R.id.submit_btn).getHeight() > 0);
        assertNotNull(AppDriver.findText(main.findViewById(R.id.total_amount), "312元"));
        assertEquals("ends three days on", DateUtils.formatDateTime(start + 3 * 86400 * 1000L, DateUtils.FORMAT_MD_H_M).split(" ")[0],
                ((android.widget.TextView) main.findViewById(R.id.end_date)).getText().toString());
        // leaving the insurance out asks first; 购买 keeps it
        OrderFlow.tap(main, R.id.insurance_toggle);
        android.app.Dialog ask = OrderFlow.dialogWith("如未购买车损免赔服务", R.id.dialog_btn_secondary);
        AppDriver.idleUntil(() -> false, 650);
        ask.findViewById(R.id.dialog_btn_secondary).performClick();
        assertTrue(AppDriver.idleUntil(() -> !ask.isShowing()));
        assertNotNull(AppDriver.findText(main.findViewById(R.id.total_amount), "312元"));

        OrderFlow.tap(main, R.id.submit_btn);
        assertTrue("the rent to pay ahead", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage
                && AppDriver.findText(screen, "确认支付￥312.00") != null)); // the days and the cover, as 合计
        assertNotNull(AppDriver.findText(screen, "日租(3天)"));
        assertEquals("the lease: three days from the booked start", DateUtils.formatDate(start / 1000, DateUtils.DATE_FORMAT_YMDHM) + " - " + DateUtils.formatDate(start / 1000 + 3 * 86400, DateUtils.DATE_FORMAT_YMDHM), ((android.widget.TextView) main.findViewById(R.id.start_time)).getText() + " - " + ((android.widget.TextView) main.findViewById(R.id.end_time)).getText());
        JsonObject order = OrderFlow.serverOrder();
        assertEquals("a three-day rent", 3, order.get("use_day").getAsInt());
        assertEquals("of the chosen type", "经济型", order.get("brand_cate").getAsString());
        assertEquals("not paid yet", 0, AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").get(2)
                .getAsJsonObject().getAsJsonObject("pay_record_info").get("pay_status").getAsInt());
        // paid (WeChat Pay; the server marked paid, as the payment service's notice would): the map, where a later delivery's booking lands (the lease's pay-ahead is a delivery's day rent, 1)
        OrderFlow.tap(main, R.id.pay_weChat); // the last way paid may be another
        OrderFlow.tap(main, R.id.btnSubmit);
        Object waiting = OrderFlow.page(main).getPresenter2();
        assertTrue(AppDriver.idleUntil(() -> de.greenrobot.event.EventBus.getDefault().isRegistered(waiting)));
        DayRentTest.paid();
        com.tencent.mm.opensdk.modelpay.PayResp paid = new com.tencent.mm.opensdk.modelpay.PayResp();
        AppDriver.wechatAnswers(paid, "WXPayEntryActivity"); // errCode 0: paid
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
    }

    /** A finger down and up where the marker is drawn. */
    private static void tap(MainActivity main, Marker m) {
        View view = main.getmMapLayout().getMapView();
        Point p = main.getmMapLayout().getMapView().getMap().getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }
}
