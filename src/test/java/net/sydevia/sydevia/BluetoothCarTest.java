package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCarTest {
    /**
     * A car with a Bluetooth box: its MAC comes encrypted with the order; the find-car page decrypts it and links to that box
     * ahead of the unlock. The box does not answer here: once the link times out, the unlock and the return go over the network.
     */
    @Test
    public void aBluetoothCarIsLinkedByItsDecryptedMac() throws Exception {
        AppDriver.pointAppAtServer();
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding"); // with the key the app's order bean holds
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES"));
        String mac = HexFormat.of().formatHex(aes.doFinal("0011223344A2".getBytes()));
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("cars").get(1).getAsJsonObject().addProperty("blue_tooth_mac", mac));
        BluetoothAdapter bluetooth = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true); // a phone with Bluetooth on
        MainActivity main = OrderFlow.reserved(OrderFlow.signedInWithCars().get(1));
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage));
        assertTrue("linking to the car's box", AppDriver.idleUntil(() -> !shadowOf(bluetooth.getRemoteDevice("00:11:22:33:44:A2")).getBluetoothGatts().isEmpty()));

        OrderFlow.tap(main, R.id.confirm_car);
        OrderFlow.dialogWith("确认解锁", R.id.dialog_confirm).findViewById(R.id.dialog_confirm).performClick();
        OrderFlow.photosTaken(main);
        assertTrue("in use: the use car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage, 20_000));
        assertEquals("unlocked on the server", 2, OrderFlow.serverStatus());
        com.google.gson.JsonArray orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders");
        assertEquals("the car's own key, for its box", orders.get(orders.size() - 1).getAsJsonObject().getAsJsonObject("car_info").get("blue_tooth_key").getAsString(),
                net.sydevia.sydevia.business.data.user.User.get().getExcuteKey());

        // the return tries the box too, then ends the order over the network
        OrderFlow.returned(main);
        assertTrue("the order cost page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage, 20_000));
        assertEquals("returned on the server", 3, OrderFlow.serverStatus());
    }
}
