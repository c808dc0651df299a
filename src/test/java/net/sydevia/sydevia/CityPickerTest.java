package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.amap.api.location.StandInSetting;
import com.amap.api.maps.model.Marker;

import java.util.List;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.common.pagestack.PermissionConstant;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityPage;
import net.sydevia.sydevia.business.main.page.confirmorder.confirm_order_new.ConfirmOrderNewPage;
import net.sydevia.sydevia.business.main.page.routecar1.showcar.ShowCarPage;
import net.sydevia.sydevia.business.main.page.whole.WholePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
    /** A user in a city without service: the map opens on the nearest served city; its city button lists the served cities, asks for the user's city to open; picking the shown city goes back to the map, another reloads it for that city. */
    @Test
    public void cityPickerListsServedCitiesAndAsksForTheUsersCity() {
        System.setProperty(StandInSetting.PROPERTY, "31.2304,121.4737,上海市,021");
        AppDriver.pointAppAtServer();
        AppDriver.signInSampleUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        MainActivity main = OrderFlow.main();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        assertEquals("北京市", User.get().getCheckedCity().getName());

        FNTitleBar bar = main.findViewById(R.id.title_bar_frame);
        tap(AppDriver.findText(bar, "北京"));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ChangeCityPage
                && AppDriver.findText(main.findViewById(R.id.rv_cities), "北京市") != null));
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_location_city)).getText().toString());
        assertEquals("（定位城市）", ((TextView) main.findViewById(R.id.tv_location_city_hint)).getText().toString());

        // the located city is not served: the user may ask for it once
        TextView open = main.findViewById(R.id.tv_open_city);
        assertTrue(AppDriver.idleUntil(() -> open.getText().toString().startsWith("申请开通")));
        assertEquals(View.VISIBLE, open.getVisibility());
        OrderFlow.tap(main, R.id.tv_open_city);
        assertTrue(AppDriver.idleUntil(() -> open.getText().toString().startsWith("已申请")));
        assertTrue(open.getText().toString().contains("已有1人申请开通上海市"));
        assertFalse("asked already", open.isClickable());

        // the city already shown: back to the map, no reload
        tap(AppDriver.findText(main.findViewById(R.id.rv_cities), "北京市"));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        assertNotNull(AppDriver.findText(bar, "北京"));
        assertEquals("北京市", User.get().getCheckedCity().getName());

        // another served city: the map reloads for it, with that city's cars and stations
        tap(AppDriver.findText(bar, "北京"));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ChangeCityPage
                && AppDriver.findText(main.findViewById(R.id.rv_cities), "沈阳市") != null));
        tap(AppDriver.findText(main.findViewById(R.id.rv_cities), "沈阳市"));
        List<Marker> markers = ReflectionHelpers.getField(main.getmMapLayout().getMapView().getMap(), "markers");
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage && markers.stream()
                .anyMatch(m -> m.getObject() instanceof CarOverlay && ((CarOverlay) m.getObject()).getEntity().getPlate().startsWith("辽A"))));
        assertEquals("沈阳市", User.get().getCheckedCity().getName());
        assertNotNull(AppDriver.findText(bar, "沈阳"));
        // and its stations, from the station file the app downloaded at the start
        assertTrue(AppDriver.idleUntil(() -> markers.stream().anyMatch(m -> m.getObject() instanceof StationFenceOverlay
                && "沈阳站".equals(((StationFenceOverlay) m.getObject()).getEntity().getStore_name()))));
        // its long rent has the types with a free car there; the others are rented out
        OrderFlow.tap(main, R.id.tv_close_search);
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof WholePage && AppDriver.findText(main.findViewById(R.id.whole_rent_day_count), "1天") != null));
        OrderFlow.tap(main, R.id.whole_rent_immediate_btn);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main.findViewById(R.id.list_main), "此车已租满") != null));
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ShowCarPage));
        // a car type booked there is delivered by a car of that city
        AppDriver.tap(CarTypePageTest.firstCarTypeRow(main).findViewById(R.id.img_car_shadow));
        assertTrue(AppDriver.idleUntil(() -> main.getCurrentPage() instanceof ConfirmOrderNewPage));
        OrderFlow.tap(main, R.id.confirm_order_button);
        assertTrue(AppDriver.idleUntil(() -> OrderFlow.serverOrder().get("car_plate").getAsString().startsWith("辽A")));
    }

    /** A user's tap on the row holding the view, a moment after the last one. */
    private static void tap(View v) {
        assertNotNull(v);
        AppDriver.idleUntil(() -> false, 1500);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
