package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    @Test
    public void payingByAlipayLeavesTheOrderUnpaid() {
        MainActivity main = OrderFlow.returned(OrderFlow.signedInWithCars().get(3));
        OrderFlow.tap(main, R.id.pay_align); // Alipay
        OrderFlow.tap(main, R.id.btnSubmit); // 确认支付
        AppDriver.idleUntil(() -> false, 1500);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        // the payment SDK stand-in answers unpaid: the order waits for payment, the cost page stays
        assertEquals(3, OrderFlow.serverStatus());
        assertFalse(OrderFlow.serverOrder().has("pay_time"));
        assertTrue(OrderFlow.page(main) instanceof OrderCostPage);
    }
}
