package net.sydevia.sydevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.envaluate.newPage.CostEstimatePage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CostEstimateTest {
    /** The map's 费用预估 opens the estimate; its 日租 tab lists the city's car types with their day prices, and asks for a start before the days. */
    @Test
    public void dayTabListsTheCityCarTypes() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.tap(main, R.id.calculatePrice);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CostEstimatePage));
        View tabs = main.findViewById(R.id.tabLayout);
        assertNotNull(AppDriver.findText(tabs, "时租"));
        AppDriver.findText(tabs, "日租").performClick();

        View types = main.findViewById(R.id.cate_list);
        assertTrue("the server's car types", AppDriver.idleUntil(() -> AppDriver.findText(types, "经济型") != null));
        assertNotNull(AppDriver.findText(types, "计价：99/天"));
        assertNotNull(AppDriver.findText(types, "车型：奔奔EV"));

        // the number of days is picked from the start time, so it needs one first
        OrderFlow.tap(main, R.id.sumDays);
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null
                && AppDriver.findText(ShadowToast.getLatestToast().getView(), "请先选择开始时间") != null));
    }
}
