package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.car_fire_tips.CarFireTipsPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarFireTipsTest {
    /** The car will not start: the use car page's 如何打火 page refreshes the car's state through the server (the car's Bluetooth box does not answer here). */
    @Test
    public void howToStartPageRefreshesTheCarState() {
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(4));
        OrderFlow.tap(main, R.id.img_refresh);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CarFireTipsPage));
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), "如何打火"));
        OrderFlow.tap(main, R.id.btn_refresh_car_status);
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "状态更新成功") != null));
        assertTrue("still in use", OrderFlow.serverStatus() == 2);
        // back on the use car page, a drag of the map looks up the place under its centre
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        View map = main.getmMapLayout().getMapView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 150, 200, 0));
        AppDriver.idleUntil(() -> false, 1000);
    }
}
