/*
 * Runs the 如何打火 page's car state refresh twice during an in-use order. The first refresh runs with
 * Bluetooth off and must toast 状态更新成功. The test then turns the Robolectric adapter on and scans a
 * fake device at the order car's MAC. That device's GATT offers one characteristic that can be
 * written and can notify, and it echoes every write back as a change. Each write is logged as hex,
 * and the log must hold the order's Bluetooth key and then three fixed commands, with exactly one
 * more toast and status 2 still on the server. Last, the test goes back and drags the use car
 * page's map.
 */
package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.car_fire_tips.CarFireTipsPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;
import net.sydevia.sydevia.business.data.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarFireTipsTest {
    /** The car will not start: the use car page's 如何打火 page refreshes the car's state through the server, then (Bluetooth on) through the car's box. */
    @Test
    public void howToStartPageRefreshesTheCarState() {
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(4));
        OrderFlow.tap(main, R.id.img_refresh);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CarFireTipsPage));
        assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), "如何打火"));
        OrderFlow.tap(main, R.id.btn_refresh_car_status);
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "状态更新成功") != null));
        // Bluetooth on, by a car whose box answers each write: the refresh links, drops the link, links again for the key and the power commands
        BluetoothAdapter bluetooth = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With the adapter enabled, the refresh's Bluetooth path is taken instead of only the
        // server call.
        shadowOf(bluetooth).setEnabled(true);
        List<String> written = new ArrayList<>();
        // The device address comes from the current order's car info, so the scan result matches
        // the car the app looks for.
        BluetoothDevice car = bluetooth.getRemoteDevice(User.get().getCurOrderDetail().getCar_info().blueAvilableMac());
        // A scan result with an RSSI of -60 lets the app's LE scan find the car.
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(new ScanResult(car, null, -60, 0));
        // The interceptor runs each time the app opens a GATT link to this device, so the
        // refresh's link, its drop and its relink all get the same fake box.
        shadowOf(car).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService box = new BluetoothGattService(UUID.randomUUID(), 0);
            box.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
            shadowOf(gatt).addDiscoverableService(box);
            // The app's own callback is taken before it is replaced, so the wrapper below can
            // forward every event to it.
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { app.onConnectionStateChange(g, status, state); }
                @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
                @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // HexFormat.of() writes lowercase with no separators, which is the form the
                    // expected strings use.
                    written.add(HexFormat.of().formatHex(c.getValue()));
                    // The written characteristic is handed back as a change notification, so the
                    // app sees an answer with the same bytes it wrote.
                    app.onCharacteristicChanged(g, c); // the box answers
                }
            });
            // The connection is reported on the main looper after the interceptor returns, not
            // from inside it.
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress()));
        });
        // The baseline count lets the next wait spot a new toast, since the first refresh's toast
        // is still the latest.
        int toasts = ShadowToast.shownToastCount();
        OrderFlow.tap(main, R.id.btn_refresh_car_status);
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.shownToastCount() > toasts && AppDriver.toastShows("状态更新成功")));
        // Three idle seconds let the link and command steps that follow the toast finish before
        // the log is read.
        AppDriver.idleUntil(() -> false, 3000);
        com.google.gson.JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        String key = orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("car_info").get("blue_tooth_key").getAsString();
        // List equality compares element by element, so any extra, missing or reordered write
        // fails.
        assertEquals("the key, the key command, the power commands", List.of(key, "4031010101010d", "4031010103030d", "4031010104040d"), written);
        assertEquals("one update, no fallbacks to the server", toasts + 1, ShadowToast.shownToastCount());
        assertTrue("still in use", OrderFlow.serverStatus() == 2);
        // back on the use car page, a drag of the map looks up the place under its centre
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        View map = main.getmMapLayout().getMapView();
        // Down, move and up share the down time t; the move shifts the touch by 50 px across and
        // 100 px down within 200 ms.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 150, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 150, 200, 0));
        // There is no assert here; the test only idles one second so the map drag's follow-up work
        // runs.
        AppDriver.idleUntil(() -> false, 1000);
    }
}
