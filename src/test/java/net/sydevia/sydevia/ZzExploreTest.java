package net.sydevia.sydevia;

import static org.robolectric.Shadows.shadowOf;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.checkOrder.CheckOrderPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzExploreTest {
    static void p(String s, MainActivity m) { AppDriver.idleUntil(() -> false, 1500); System.out.println("######## " + s + " page=" + OrderFlow.page(m)); AppDriver.print(m); }
    @Test
    public void checkOrder() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage);
        OrderFlow.tap(main, R.id.tongyong_order_button);
        AppDriver.idleUntil(() -> false, 2000);
        OrderFlow.tap(main, R.id.tv_home_order_submit);
        AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CheckOrderPage);
        OrderFlow.tap(main, R.id.day_count_text);
        android.app.Dialog d = OrderFlow.dialogWith(null, R.id.ww_first);
        ((com.lljjcoder.citypickerview.widget.wheel.WheelView) d.findViewById(R.id.ww_first)).setCurrentItem(2);
        AppDriver.tap(d.findViewById(R.id.btn_confirm));
        p("after 3 days", main);
        OrderFlow.tap(main, R.id.policy_link);
        p("after policy link", main);
        OrderFlow.tap(main, R.id.commit_button);
        p("after commit", main);
        System.out.println("ORDER " + OrderFlow.serverOrder());
    }
}
