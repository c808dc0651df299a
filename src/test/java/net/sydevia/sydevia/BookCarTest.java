package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;

import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.SendStationOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookCarTest {
    @Test
    public void bookingACarReservesItAndShowsTheFindCarPage() {
        List<Car> cars = OrderFlow.signedInWithCars();
        Car car = cars.get(0);
        // the phone has the app's notifications turned off
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = OrderFlow.book(car);
        assertTrue("the reserved order opens the find car page",
                AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage));
        assertEquals("the map is full again, not left shifted up by the home sheet", 0,
                ((android.widget.FrameLayout.LayoutParams) main.getmMapLayout().getLayoutParams()).topMargin);
        // a moment later the server's notice asks for them; "don't ask again" is kept by the server
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.tv_tips) != null));
        assertEquals("开启通知，及时获取取车、还车和费用提醒", ((TextView) AppDriver.latestDialog().findViewById(R.id.tv_tips)).getText().toString());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.iv_select));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.tv_close));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.server().backend().accountOf("13800000000").has("no_notice_push")));
        String plate = car.getCarInfo().getCar_plate();
        assertEquals(plate, OrderFlow.serverOrder().get("car_plate").getAsString());
        assertEquals("reserved on the server", 0, OrderFlow.serverStatus());
        assertEquals(0, User.get().getCurOrderDetail().getOrder_info().getOrder_status());
        assertNotNull("the page shows the booked car", AppDriver.findText(main.getWindow().getDecorView(), plate));
        assertNotNull("and the pick-up countdown", AppDriver.findText(main.getWindow().getDecorView(), "00:1"));
        // the photo of the car's parking spot, fetched from the server through Glide, above the car
        ImageView spot = main.findViewById(R.id.map_portrait);
        assertTrue(AppDriver.idleUntil(() -> spot.getDrawable() instanceof GlideBitmapDrawable));
        assertEquals(0xFF5B7A99, ((GlideBitmapDrawable) spot.getDrawable()).getBitmap().getPixel(0, 0));
        main.onBackPressed(); // the find car page took the confirm page's place: Back goes to the map, not the booked car's confirm page
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));

        // one order at a time: booking another car is refused by the server (10010) and the app goes back to the order
        int orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").size();
        OrderFlow.choose(cars.get(1));
        PageNavHelper.createOrder(OrderFlow.page(main), true, "", null);
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage);
        OrderFlow.tap(main, R.id.confirm_order_button);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage));
        assertEquals("no second order", orders, AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").size());
        assertEquals(plate, User.get().getCurOrderDetail().getOrder_info().getCar_plate());

        // unlocked, then Back to the map (the use car page's end detaches the map's picker): a camera move names the map's centre
        OrderFlow.tap(main, R.id.confirm_car);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        OrderFlow.photosTaken(main);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        main.getmMapLayout().getMapView().getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(CoordTransform.gpsToAmap(new LatLng(39.9079, 116.4031)), 17, 0, 0))); // 天安门东站
        assertTrue(AppDriver.idleUntil(() -> "天安门东站附近".equals(((ShowCarPage) OrderFlow.page(main)).getPresenter().currentAddress)));
    }

    /** A later self pick-up (two hours on) pays the confirm page's 锁车服务费 ahead from the balance; unlocked at once, what is left of it pays the bill (已优惠) and the rest goes back to the balance. */
    @Test
    public void aLaterPickUpPaysItsLockFeeAhead() {
        Car car = OrderFlow.signedInWithCars().get(0);
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.choose(car);
        User.get().setStartTime(System.currentTimeMillis() + 2 * 3600 * 1000L);
        PageNavHelper.createOrderWithOptions(OrderFlow.page(main), true, false, "", null, true); // as the sheet's row with a later time
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage && main.findViewById(R.id.lock_icon).isShown()));
        OrderFlow.tap(main, R.id.confirm_order_button);
        assertTrue("the lock fee to pay ahead", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage
                && AppDriver.findText(main.getWindow().getDecorView(), String.format("确认支付￥%.2f", OrderFlow.serverOrder().get("total_cost_car_lock").getAsFloat())) != null));
        float fee = OrderFlow.serverOrder().get("total_cost_car_lock").getAsFloat(), balance = AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat();
        OrderFlow.tap(main, R.id.btnSubmit); // 余额 ticked (travel_card_pay) covers it
        assertTrue("paid from the balance", AppDriver.idleUntil(() -> Math.abs(AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat() - (balance - fee)) < 0.001f));
        MainActivity found = OrderFlow.main(); // paid: the booking's find car page, unlocked at once (as OrderFlow.inUse)
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(found) instanceof FindCarPage));
        OrderFlow.tap(found, R.id.confirm_car);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        OrderFlow.photosTaken(found);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(found) instanceof net.sydevia.sydevia.business.main.page.usecar.UseCarPage));
        MainActivity returned = OrderFlow.returned(found);
        assertTrue("the trip's minute is less than the fee left", AppDriver.idleUntil(() -> AppDriver.findText(returned.getWindow().getDecorView(), "确认支付￥0.00") != null));
        JsonObject order = OrderFlow.serverOrder();
        float bill = order.get("times_amount").getAsFloat() + order.get("miles_amount").getAsFloat() + order.get("safe_money").getAsFloat(), left = order.get("remaining_cost_car_lock").getAsFloat();
        assertNotNull("the fee left pays the bill's rows", AppDriver.findText(returned.getWindow().getDecorView(), String.format("已优惠%.2f元", bill)));
        OrderFlow.tap(returned, R.id.btnSubmit); // nothing to pay: the order ends, leaving the server free for the other bookings here
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 4));
        assertEquals("what the bill left of the fee back to the balance", balance - fee + left - bill, AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat(), 0.001f);
    }

    /** The home sheet's 预约 tab lists the car types; a type's row opens its order with the insurance loaded at the start, and leaving it out asks first. */
    @Test
    public void aCarTypeRowOpensItsOrderWithTheInsurance() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        View row = CarTypePageTest.firstCarTypeRow(main);
        String type = ((TextView) row.findViewById(R.id.brand)).getText().toString();
        AppDriver.tap(row.findViewById(R.id.img_car_shadow));
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage));
        assertEquals(type, User.get().getCateName());
        assertTrue("确认订单 has room below the order's rows", AppDriver.idleUntil(() -> main.findViewById(R.id.confirm_order_button).getHeight() > 0));
        assertEquals("车损免赔服务", ((TextView) main.findViewById(R.id.insurance_name_text)).getText().toString());
        assertFalse("no lock fee on an order for now", main.findViewById(R.id.lock_icon).isShown());
        OrderFlow.tap(main, R.id.cb_safe);
        OrderFlow.dialogWith("如未购买车损免赔服务", R.id.dialog_btn_primary).dismiss();

        // back on the 预约 map, a send point tapped stays the send location (the sheet's row, its marker checked) once the sheet's car type answer for it is in
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        java.util.function.Supplier<Marker> point = () -> OrderFlow.markers(main).stream().filter(m -> m.getObject() instanceof SendStationOverlay
                && "北京市东城区北池子大街".equals(((SendStationOverlay) m.getObject()).getEntity().getAddress())).findFirst().get();
        AppDriver.idleUntil(() -> false, 3000); // the map's loads on coming back settle first
        OrderFlow.tapMarker(main, point.get());
        AppDriver.idleUntil(() -> false, 5000);
        assertEquals("北京市东城区北池子大街", User.get().getSendCarLocation().getAddress());
        assertEquals("北京市东城区北池子大街", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());
        assertTrue("drawn checked", ((SendStationOverlay) point.get().getObject()).isChecked());
        // a car type row there (the point inside a station's fence, the delivery scope) opens its order delivered to the point
        AppDriver.idleUntil(() -> false, 700); // the sheet rebinds its rows meanwhile: the tap lands on the row shown
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_car_types)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_car_shadow).performClick();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage));
        assertEquals("送车上门", ((TextView) main.findViewById(R.id.use_type_text)).getText().toString());
        assertEquals("the order's send place", "北京市东城区北池子大街", User.get().getSendCarLocation().getAddress());
    }
}
