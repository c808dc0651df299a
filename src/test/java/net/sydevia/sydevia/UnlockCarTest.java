package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.routecar1.findcar.FindCarPage;
import net.sydevia.sydevia.business.main.page.usecar.UseCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnlockCarTest {
    @Test
    public void unlockingOverTheNetworkPutsTheCarInUse() {
        MainActivity main = OrderFlow.reserved(OrderFlow.signedInWithCars().get(1));
        assertTrue("the app routes to the reserved order", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof FindCarPage && main.getMapHelper().isLocationEnabled()));
        OrderFlow.tap(main, R.id.confirm_car);
        AppDriver.latestDialog().findViewById(R.id.dialog_confirm).performClick();  // 确认解锁
        // no Bluetooth key: the app asks for the car's condition photos first, then unlocks over the network
        OrderFlow.photosTaken(main);
        assertTrue("in use: the use car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof UseCarPage));
        AppDriver.print(main);
        assertEquals("unlocked on the server", 2, OrderFlow.serverStatus());
    }
}
