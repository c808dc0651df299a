/*
 * Cancels a reserved order end to end under Robolectric and checks both the app and the server
 * afterwards. The user signs in, reserves the fifth car and moves from the find car page to the
 * cancel page. There the test checks that choosing 其他原因 keeps submit off until words are typed,
 * and that it goes off again once they are wiped. It then picks 车辆太远, submits and confirms the
 * server's dialog. Last it checks the server status, the 取消成功 toast, the cleared current order,
 * the return to the home map, and the car's plate back in the 北京市 list.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.data.car.CarsRepository;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.cancelorder.CancelOrderPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.fnframe.widget.InputText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {
    @Test
    public void cancellingAReservedOrderFreesTheCar() {
        // The fifth car of the signed-in list; its plate is looked up again at the end.
        Car car = OrderFlow.signedInWithCars().get(4);
        MainActivity main = OrderFlow.reserved(car);
        // This wait has no assert; the tap below only needs the find car page to be showing.
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage);
        OrderFlow.tap(main, R.id.btn_cancel); // 取消订单
        assertTrue("the cancel order page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CancelOrderPage));
        // A one-element array lets the lambda below keep the found view, since a lambda can only
        // capture effectively final locals.
        View[] reason = {null}; // a reason, picked: it shows picked
        assertTrue(AppDriver.idleUntil(() -> (reason[0] = AppDriver.findText(main.findViewById(R.id.recyclerview), "车辆太远")) != null));
        // findText returns the text view, so the tap goes to its parent, the reason's row.
        AppDriver.tap((View) AppDriver.findText(main.findViewById(R.id.recyclerview), "其他原因").getParent()); // 其他原因 waits for its words: typed, then wiped, submit is off
        InputText words = main.findViewById(R.id.input_reason);
        assertFalse("其他原因 with no words yet: submit is off", main.findViewById(R.id.btn_submit).isEnabled());
        // Typing and then wiping checks that submit turns off again when the text empties, not
        // just that it starts off.
        words.setText("x");
        words.setText("");
        assertFalse(main.findViewById(R.id.btn_submit).isEnabled());
        // Tapping 车辆太远 replaces 其他原因, so submit needs no typed words.
        AppDriver.tap((View) reason[0].getParent());
        // The picked reason's background is a GradientDrawable; the wait holds until its colour
        // becomes 0xFF0D3B4F.
        assertTrue(AppDriver.idleUntil(() -> ((android.graphics.drawable.GradientDrawable) AppDriver.findText(main.findViewById(R.id.recyclerview), "车辆太远").getBackground()).getColor().getDefaultColor() == 0xFF0D3B4F));
        OrderFlow.tap(main, R.id.btn_submit);
        Dialog dialog = OrderFlow.dialogWith(null, R.id.btn_verify); // the server's notice asks to confirm
        AppDriver.idleUntil(() -> false, 650); // a user's pause: the dialog's listener drops taps within 600 ms
        dialog.findViewById(R.id.btn_verify).performClick();
        // The server's order must reach status 103 before the app's side is checked.
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 103));
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "取消成功") != null));
        assertNull("the app drops the order", User.get().getCurOrderDetail());
        assertTrue("back on the home map", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        java.util.List<String> free = new java.util.ArrayList<>();
        // The list fills inside the callback, which arrives later; the wait below holds until it
        // is non-empty.
        CarsRepository.getInstance().loadCars("北京市", OrderFlow.callback(cars -> cars.forEach(c -> free.add(c.getCarInfo().getCar_plate()))));
        assertTrue(AppDriver.idleUntil(() -> !free.isEmpty()));
        assertTrue("the car is free again", free.contains(car.getCarInfo().getCar_plate()));
    }

}
