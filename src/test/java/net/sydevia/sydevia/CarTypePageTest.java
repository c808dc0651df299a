package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.routecar2.sendcar.SendCarPage;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarTypePageTest {
    /**
     * The home sheet's 预约 tab, a type's 去选车>>: the car type page has a tab for each type, the type's brands with their
     * specs and its prices; the brand picked is booked through the order page and delivered.
     */
    @Test
    public void aBrandPickedOnTheCarTypePageIsBooked() {
        OrderFlow.signedInWithCars();
        MainActivity main = OrderFlow.main();
        String type = openCarTypePage(main);
        View page = OrderFlow.page(main).getView();
        assertNotNull("a tab for each type", AppDriver.findText(page.findViewById(R.id.tablayout), "SUV"));
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals(type, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View tab = pager.getChildAt(pager.getCurrentItem());
        View brand = firstBrand(tab);
        String name = ((TextView) brand.findViewById(R.id.car_type_title)).getText().toString();
        assertEquals("4座/ 续航200公里", ((TextView) brand.findViewById(R.id.car_info)).getText().toString());
        assertNotNull(AppDriver.findText(tab, "24小时封顶价：99.0元"));

        AppDriver.tap(tab.findViewById(R.id.confirmButton)); // no brand picked yet
        assertTrue(AppDriver.toastShows("请先选择车型"));
        AppDriver.tap(brand);
        AppDriver.tap(tab.findViewById(R.id.confirmButton));
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage));
        assertEquals(name, ((TextView) main.findViewById(R.id.car_type_text)).getText().toString());
        OrderFlow.tap(main, R.id.confirm_order_button);
        assertTrue("the delivered order opens the send car page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof SendCarPage));
        JsonObject order = OrderFlow.serverOrder();
        assertEquals("a car of the brand picked", name, order.get("car_brand").getAsString());
        assertEquals("delivered", 1, order.get("use_car_type").getAsInt());
        assertEquals(0, order.get("order_status").getAsInt());
    }

    /** A brand whose name holds an engine size keeps it whole on the order page, also when the page is opened a second time. */
    @Test
    public void aBrandNameWithADecimalIsKeptWhole() {
        AppDriver.pointAppAtServer();
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("car_types").get(0).getAsJsonObject().addProperty("car_brand", "哈弗H6 1.5T"));
        try {
            OrderFlow.signedInWithCars();
            MainActivity main = OrderFlow.main();
            openCarTypePage(main);
            main.onBackPressed();
            openCarTypePage(main);
            ViewPager pager = OrderFlow.page(main).getView().findViewById(R.id.viewpager);
            View tab = pager.getChildAt(pager.getCurrentItem());
            AppDriver.tap(firstBrand(tab));
            AppDriver.tap(tab.findViewById(R.id.confirmButton));
            assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ConfirmOrderNewPage));
            assertEquals("哈弗H6 1.5T", ((TextView) main.findViewById(R.id.car_type_text)).getText().toString());
        } finally { // the other case books a car of the data's own brand
            AppDriver.server().backend().edit(d -> d.getAsJsonArray("car_types").get(0).getAsJsonObject().addProperty("car_brand", "奔奔EV"));
        }
    }

    /** The map's sheet in its 预约 tab, the first type's 去选车>>; returns the type. */
    static String openCarTypePage(MainActivity main) {
        View row = firstCarTypeRow(main);
        String type = ((TextView) row.findViewById(R.id.brand)).getText().toString();
        AppDriver.tap(row.findViewById(R.id.btn_customize)); // 去选车>>
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof CarsTypePage));
        return type;
    }

    /** The first car type row of the home sheet's 预约 tab, once the sheet's loads have settled. */
    static View firstCarTypeRow(MainActivity main) {
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof ShowCarPage));
        OrderFlow.tap(main, R.id.tv_pre_order);
        RecyclerView types = main.findViewById(R.id.rv_car_types);
        assertTrue(AppDriver.idleUntil(() -> types.findViewHolderForAdapterPosition(0) != null));
        AppDriver.idleUntil(() -> false, 1500); // the sheet's later loads rebind its rows; a tap lands on the settled list
        return types.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The first brand row of a type's tab. */
    static View firstBrand(View tab) {
        RecyclerView brands = tab.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> brands.findViewHolderForAdapterPosition(0) != null));
        return brands.findViewHolderForAdapterPosition(0).itemView;
    }
}
