package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.car_type_detail.CarTypeDetailPage;
import net.sydevia.sydevia.business.main.page.checkOrder.CheckOrderPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarTypePanelTest {
    /** 立即用车 on the home map: the car-type panel with each type's price and the walk; 车型详情 opens the type's brands; 预约用车 at a picked time, 提交 the type's order page, whose booking is for that time, and without the cover turned on there before and left. */
    @Test
    public void useNowOpensTheCarTypePanel() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.tap(main, R.id.tongyong_order_button);
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.vp_car_type_category) != null
                && AppDriver.findText(main.findViewById(R.id.vp_car_type_category), "0.2元/分钟") != null));
        assertTrue("the walk to the send point", AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.orderContainer), "步行") != null
                && AppDriver.findText(main.findViewById(R.id.orderContainer), "步行").getText().toString().matches("步行.+，预计\\d+(分钟|小时)送达")));
        assertTrue("提交 has room below the types", main.findViewById(R.id.tv_home_order_submit).getHeight() > 0);
        OrderFlow.tap(main, R.id.car_detail);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CarTypeDetailPage));
        assertTrue("a row per brand", AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.list_car_brand), "奔奔EV") != null));
        assertTrue("a per-km type shows no blank 费用说明 row of the other price type", !main.findViewById(R.id.tv_offline_price).isShown());
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.tap(main, R.id.tv_click_right); // 预约用车, then 选择用车时间: the day wheel turned to the second day (08:00), 确定
        OrderFlow.tap(main, R.id.rl_instant);
        android.view.View wheels = OrderFlow.dialogWith("确定", R.id.activity_date_picker).findViewById(R.id.activity_date_picker);
        ((android.widget.NumberPicker.OnValueChangeListener) wheels).onValueChange(wheels.findViewById(R.id.day_picker), 1, 2);
        AppDriver.tap(AppDriver.findText(wheels.getRootView(), "确定"));
        OrderFlow.tap(main, R.id.tv_home_order_submit);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CheckOrderPage));
        assertEquals("经济型", ((TextView) main.findViewById(R.id.brand_text)).getText().toString());
        assertTrue("the long rent's day list only under 长租", !main.findViewById(R.id.rv_list).isShown());
        OrderFlow.tap(main, R.id.insurance_toggle); // the cover (off, as none was bought before) on, then back: reopened with it off, the order leaves it out
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.tap(main, R.id.tv_home_order_submit);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CheckOrderPage));
        OrderFlow.tap(main, R.id.day_count_text); // 用车天数: 3 on the wheel, 确定; the rent is the three days' prices
        android.app.Dialog days = OrderFlow.dialogWith(null, R.id.ww_first);
        ((com.lljjcoder.citypickerview.widget.wheel.WheelView) days.findViewById(R.id.ww_first)).setCurrentItem(2);
        AppDriver.tap(days.findViewById(R.id.btn_confirm));
        assertTrue(AppDriver.idleUntil(() -> "297元".equals(((TextView) main.findViewById(R.id.day_price_text)).getText().toString())));
        int orders = AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").size();
        OrderFlow.tap(main, R.id.commit_button);
        assertTrue("the booking", AppDriver.idleUntil(() -> AppDriver.server().backend().accountOf("13800000000").getAsJsonArray("orders").size() > orders));
        long use = OrderFlow.serverOrder().get("use_time").getAsLong();
        assertTrue("for the picked time", use > System.currentTimeMillis() / 1000 && net.sydevia.sydevia.fnframe.tools.DateUtils.formatDate(use, "HH:mm").equals("08:00"));
        assertEquals("no cover", 0, OrderFlow.serverOrder().get("is_buy_safe").getAsInt());
    }

}
