package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.envaluate.newPage.CostEstimatePage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.search.SearchInputPage;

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

        // the start picker: 取消 leaves the start unset, 确定 takes the time shown
        TextView start = main.findViewById(R.id.startTime);
        String unset = start.getText().toString();
        OrderFlow.tap(main, R.id.startTime);
        OrderFlow.dialogWith("确定", R.id.dialog_btn_secondary).findViewById(R.id.dialog_btn_secondary).performClick();
        AppDriver.idleUntil(() -> false, 650);
        assertEquals(unset, start.getText().toString());
        OrderFlow.tap(main, R.id.startTime);
        android.app.Dialog picker = OrderFlow.dialogWith("确定", R.id.dialog_btn_primary);
        AppDriver.idleUntil(() -> false, 650);
        picker.findViewById(R.id.dialog_btn_primary).performClick();
        assertTrue(AppDriver.idleUntil(() -> start.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}")));
        ((android.widget.SeekBar) main.findViewById(R.id.seekBar)).setProgress(100); // 预计行驶里程, then the days
        OrderFlow.tap(main, R.id.sumDays);
        OrderFlow.dialogWith("请选择天数", R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue("the estimate has room below the car types", AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.resultLayout), "总计") != null && main.findViewById(R.id.resultLayout).getHeight() > 100));
        assertEquals("the chosen type reads on its row's colour", R.id.baseLayout, ((View) AppDriver.findText(types, "经济型").getParent()).getId());
    }

    /** The 时租 tab: a trip between two searched places is priced by the server for the first car type, beside a ride-hailing car's fare. */
    @Test
    public void hourTabComparesTheTripWithARideHailingCar() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.tap(main, R.id.calculatePrice);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CostEstimatePage));
        OrderFlow.tap(main, R.id.tv_tt); // 起终点, tapped before any place is picked, leaves the page as it is
        pick(main, R.id.tv_estimate_start, "天安门");
        pick(main, R.id.tv_estimate_end, "王府井");

        TextView total = main.findViewById(R.id.tv_estimate_price);
        assertTrue("the server's estimate", AppDriver.idleUntil(() -> total.getText().toString().contains("比快车省")));
        assertTrue("the estimate lies on the screen under the map", AppDriver.idleUntil(() -> main.findViewById(R.id.nsv_cost_estimate).getHeight() > 0));
        assertTrue(((TextView) main.findViewById(R.id.tv_estimate_content_single_total_amount)).getText().toString().endsWith("元"));
        assertNotNull(AppDriver.findText(main.findViewById(R.id.tv_estimate_content_base_amount), "起步价13.00元"));
    }

    /** A place searched for and picked from the list, as the estimate's start or end. */
    private static void pick(MainActivity main, int field, String place) {
        OrderFlow.tap(main, field);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SearchInputPage));
        ((EditText) main.findViewById(R.id.search_input)).setText(place);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.result_list), place) != null));
        View row = AppDriver.findText(main.findViewById(R.id.result_list), place);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        AppDriver.tap(row);
        assertTrue("back on the estimate with the place", AppDriver.idleUntil(() -> !((TextView) main.findViewById(field)).getText().toString().isEmpty()));
    }
}
