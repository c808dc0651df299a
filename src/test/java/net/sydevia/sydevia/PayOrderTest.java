package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.order_cost.OrderCostPage;
import net.sydevia.sydevia.business.usercenter.wallet.coupon.CouponPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    @Test
    public void theBalanceCoversTheOrderAlipayAloneStaysUnpaid() {
        MainActivity main = OrderFlow.returned(OrderFlow.signedInWithCars().get(3));
        float before = AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat();
        // the fee rows: the trip's minutes at the hourly rate
        TextView hourly = main.findViewById(R.id.text_shizu_price);
        assertTrue(AppDriver.idleUntil(() -> hourly.getText().toString().equals("+" + OrderFlow.serverOrder().get("times_amount").getAsFloat() + "元")));
        assertTrue(((TextView) main.findViewById(R.id.text_shizu_days)).getText().toString().startsWith("时租("));
        assertTrue("the balance", AppDriver.idleUntil(() -> ("余额(" + before + "元)").equals(((TextView) main.findViewById(R.id.text_wallet_balance)).getText().toString())));
        OrderFlow.tap(main, R.id.icon_service); // 客服: the sheet of the cost's common problems
        assertTrue(AppDriver.idleUntil(() -> AppDriver.latestDialog() != null && AppDriver.findText(AppDriver.latestDialog().getWindow().getDecorView(), "费用是如何计算的？") != null));
        // and the km driven, a row of the bill's list at the type's km price
        TextView km = AppDriver.findText(main.findViewById(R.id.layout_new_lease_layout), "里程" + OrderFlow.serverOrder().get("total_miles").getAsInt() + "公里");
        assertTrue(km != null && AppDriver.findText((View) km.getParent(), String.format("%.2f元", OrderFlow.serverOrder().get("miles_amount").getAsFloat())) != null);
        // 优惠券: the coupon row opens the coupon page for this bill; its 新用户5元券 (满10元可用) returns to the bill, which is less and is paid in full below
        TextView coupon = main.findViewById(R.id.input_coupon);
        assertTrue(AppDriver.idleUntil(() -> coupon.getText().length() > 0));
        CookieSyncManager.createInstance(main); // a device's WebView has one
        OrderFlow.tap(main, R.id.input_coupon);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CouponPage));
        AppDriver.tapWebLink(OrderFlow.page(main).getView().findViewById(R.id.view_web), "新用户5元券");
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof OrderCostPage));
        // Alipay alone: the payment SDK stand-in answers unpaid, the order waits, the cost page stays
        OrderFlow.tap(main, R.id.pay_align);
        OrderFlow.tap(main, R.id.btnSubmit); // 确认支付
        AppDriver.idleUntil(() -> false, 1500);
        assertEquals(3, OrderFlow.serverStatus());
        assertFalse(OrderFlow.serverOrder().has("pay_time"));
        assertTrue(OrderFlow.page(main) instanceof OrderCostPage);

        // WeChat Pay: the page waits for WeChat's answer, here cancelled; the order stays unpaid
        OrderFlow.tap(main, R.id.pay_weChat);
        OrderFlow.tap(main, R.id.btnSubmit);
        Object waiting = OrderFlow.page(main).getPresenter2();
        assertTrue(AppDriver.idleUntil(() -> EventBus.getDefault().isRegistered(waiting)));
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(AppDriver.wechatAnswers(cancelled, "WXPayEntryActivity").isFinishing());
        assertTrue("the page took the answer", AppDriver.idleUntil(() -> !EventBus.getDefault().isRegistered(waiting)));
        assertEquals(3, OrderFlow.serverStatus());
        assertTrue(OrderFlow.page(main) instanceof OrderCostPage);

        // with the wallet ticked the balance covers it: paid
        OrderFlow.tap(main, R.id.ckBoxTravelCard);
        AppDriver.idleUntil(() -> OrderFlow.serverOrder().get("account_amount").getAsFloat() > 0);
        OrderFlow.tap(main, R.id.btnSubmit);
        assertTrue("paid on the server", AppDriver.idleUntil(() -> OrderFlow.serverStatus() == 4));
        float amount = OrderFlow.serverOrder().get("order_amount").getAsFloat();
        assertEquals(before - amount, AppDriver.server().backend().accountOf("13800000000").get("money").getAsFloat(), 0.01);
    }
}
