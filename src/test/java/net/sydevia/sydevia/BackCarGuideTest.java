package net.sydevia.sydevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.NormalActivity;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.main.page.back_car.BackCarPage;
import net.sydevia.sydevia.business.main.page.backCarGuidePage.BackCarGuidePage;
import net.sydevia.sydevia.business.main.page.station_detail.StationDetailPage;
import net.sydevia.sydevia.fnframe.map.FNMapFrameLayout;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackCarGuideTest {
    /** A return refused outside the stations (60007) links 还车攻略: the return guide tells what the spot on the map is. */
    @Test
    public void aRefusedReturnLinksTheReturnGuide() {
        AppDriver.pointAppAtServer();
        // a city where a car is returned only at a station
        AppDriver.server().backend().edit(d -> d.getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("return_at_station_only", true));
        MainActivity main = OrderFlow.inUse(OrderFlow.signedInWithCars().get(8)); // parked on a street, off the stations
        OrderFlow.tap(main, R.id.back_view); // 还车
        OrderFlow.photosTaken(main);
        assertTrue("the return page", AppDriver.idleUntil(() -> OrderFlow.page(main) instanceof BackCarPage));
        OrderFlow.tap(main, R.id.confirm_button); // off the stations, 确认还车 first asks for the car's photo
        assertTrue(AppDriver.idleUntil(() -> AppDriver.toastShows("请拍摄车辆照片")));
        OrderFlow.frontPhotoTaken(main);
        OrderFlow.tap(main, R.id.confirm_button);
        TextView message = OrderFlow.dialogWith("还车攻略", R.id.tvMessage).findViewById(R.id.tvMessage);
        assertEquals("refused: still in use", 2, OrderFlow.serverStatus());
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message); // 【还车攻略】
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BackCarGuidePage.class, next.getSerializableExtra("page_class_name"));

        NormalActivity guide = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        TextView state = guide.findViewById(R.id.tv_state);
        assertTrue("the server's word on the spot", AppDriver.idleUntil(() -> state.getText().toString().startsWith("网点")));
        assertTrue("the page scrolls to the dispatch fees below the map", guide.findViewById(R.id.tv_day_fee).getHeight() > 0);

        // the pin moved onto a station (its place in the data, drawn on the map as the app draws stations): a return there is free
        AMap map = ((FNMapFrameLayout) guide.findViewById(R.id.map_frame)).getMapView().getMap();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(CoordTransform.gpsToAmap(new LatLng(39.9079, 116.4031)), 17, 0, 0))); // 天安门东站
        assertTrue(AppDriver.idleUntil(() -> "网点内".contentEquals(state.getText())));
        assertTrue("the spot named by the station on it", AppDriver.idleUntil(() -> "天安门东站附近".contentEquals(((TextView) guide.findViewById(R.id.title)).getText())));
        assertTrue("the off-station fee rows go with their heading", !guide.findViewById(R.id.tv_day_fee).isShown());
        // a station's marker tapped: its info window, at rest inside the map, whose tap where it is drawn opens that station's page
        FNMapFrameLayout frame = guide.findViewById(R.id.map_frame);
        Marker marker = OrderFlow.markers(frame).stream().filter(m -> m.getObject() instanceof StationFenceOverlay).findFirst().get();
        String name = ((StationFenceOverlay) marker.getObject()).getEntity().getStore_name();
        OrderFlow.tapMarker(frame, marker);
        View window = AppDriver.findText(frame.getMapView(), name);
        while (window.getParent() != frame.getMapView()) window = (View) window.getParent();
        AppDriver.idleUntil(() -> false, 700);
        assertTrue("the window inside the map: " + window.getTop(), window.getTop() >= 0 && window.getBottom() <= frame.getMapView().getHeight());
        OrderFlow.tapWhereDrawn(frame, marker, (window.getTop() + window.getBottom()) / 2 - frame.getMapView().getMap().getProjection().toScreenLocation(marker.getPosition()).y);
        assertTrue("the station's own page", AppDriver.idleUntil(() -> guide.getCurrentPage() instanceof StationDetailPage
                && name.contentEquals(((TextView) guide.findViewById(R.id.store_name)).getText())));
    }
}
