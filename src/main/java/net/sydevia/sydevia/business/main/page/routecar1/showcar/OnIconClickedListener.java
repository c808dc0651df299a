/*
 * Handles taps on map markers by checking which painter type is attached to the marker and passing
 * that painter's data to the CallbackTypeListener with a matching type code. Taps on park points
 * and send-car stations are also recorded as analytics events before the data is checked. The last
 * tapped marker is kept for getClickMarker. onMarkClicked returns false in every case.
 */
package net.sydevia.sydevia.business.main.page.routecar1.showcar;

import android.widget.Toast;

import com.amap.api.maps.model.Marker;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.business.common.impl.CallbackTypeListener;
import net.sydevia.sydevia.business.common.map.mappaint.MapPainterManager;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CarIconPainter;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CityIconPainter;
import net.sydevia.sydevia.business.common.map.mappaint.painter.ParkPointIconPainter;
import net.sydevia.sydevia.business.common.map.mappaint.painter.SendCarStationIconPainter;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class OnIconClickedListener extends MapPainterManager.IconClickListener {

    /**
     * Type codes passed as the first argument of onResult. They are public static and not final,
     * so other code can reassign them.
     */
    public static int CLICK_CAR = 1;
    public static int CLICK_STORE = 2;
    public static int CLICK_CITY = 3;
    public static int CLICK_POINT = 4;

    private CommonBasePage mPage;
    private CallbackTypeListener mCallback;
 /**
  * Holds the last non-null marker that was tapped. A null tap leaves the previous marker in place.
  */
 public  Marker clickMarker;
    public OnIconClickedListener(CommonBasePage page, CallbackTypeListener mcallback) {
        this.mPage = page;
        this.mCallback = mcallback;
    }

    public Marker getClickMarker() {
        return clickMarker;
    }
    @Override
    public boolean onMarkClicked(Marker marker) {
        if (marker != null) {
        clickMarker = marker;
        } else {
            // A null marker shows a toast and produces no callback.
            MToast.makeText(mPage.getContext(),"MIOIUEUFHE", Toast.LENGTH_SHORT).show();
        }
        if (marker != null) {
        // Dispatch depends on the runtime class of the marker's attached object. A marker with any
        // other object, or with none, produces no callback.
        if (marker.getObject() instanceof CarIconPainter) {
            CarIconPainter painter = (CarIconPainter) marker.getObject();
            if (painter != null) {
                Car car = painter.getData();
                if (car != null) {
                    mCallback.onResult(CLICK_CAR, car);
                }
            }
        } else if (marker.getObject() instanceof ParkPointIconPainter) {
            // Both analytics events fire before the station data is checked, so a tap is counted
            // even when no callback follows.
            UmengConstant.umPoint(mPage.getContext(), "M008");
            ParkPointIconPainter painter = (ParkPointIconPainter) marker.getObject();
            if (painter != null) {
                MobclickAgent.onEvent(mPage.getContext(), UmengConstant.station_count);
                Station station = painter.getData();
                // A station is reported only if it also has a non-null LatLng.
                if (station != null&&station.getLatLng()!=null) {

                    mCallback.onResult(CLICK_STORE, station);
                }
            }

        } else if (marker.getObject() instanceof CityIconPainter) {
            CityIconPainter cityIconPainter = (CityIconPainter) marker.getObject();
            if (cityIconPainter != null) {
                City city = cityIconPainter.getData();
                if (city != null) {
                    mCallback.onResult(CLICK_CITY, city);
                }
            }
        } else if (marker.getObject() instanceof SendCarStationIconPainter){
            // Like park points, both analytics events are sent before the send-station data is
            // checked.
            UmengConstant.umPoint(mPage.getContext(), "M007");
            SendCarStationIconPainter sendCarStationIconPainter = (SendCarStationIconPainter) marker.getObject();
            if(sendCarStationIconPainter!=null){
                MobclickAgent.onEvent(mPage.getContext(), UmengConstant.send_station_count);
                SendStation sendStation = sendCarStationIconPainter.getData();
                if(sendStation != null ){
                    mCallback.onResult(CLICK_POINT, sendStation);
                }
            }
        }
        }




        return false;
    }
}
