/*
 * Routes map marker clicks to one IndexedObjectCallback. The runtime class of the object attached
 * to the clicked marker picks one of four overlay branches. The entity inside that overlay is
 * unwrapped and passed to the callback with the matching TYPE_ index. Station and send-station
 * clicks also record analytics through the page's Context before the callback runs. The last
 * clicked marker stays in selectedMarker until resetSelectedMarker clears it, even when no
 * callback follows, and every path returns false.
 */
package net.sydevia.sydevia.business.main.page.routecar1.showcar;

import com.amap.api.maps.model.Marker;
import com.umeng.analytics.MobclickAgent;

import net.sydevia.sydevia.business.common.callback.IndexedObjectCallback;
import net.sydevia.sydevia.business.common.overlay.MapOverlays;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CityOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.SendStationOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationFenceOverlay;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.station.SendStation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * Only onMarkerClick is overridden here; the other listener methods come from
 * MapOverlays.NullMarkerListener.
 */
public class ShowCarMarkerClickListener extends MapOverlays.NullMarkerListener {
    /**
     * These are the index values handed to IndexedObjectCallback. Receivers branch on them, so
     * renumbering changes which handler runs.
     */
    public static int TYPE_CAR = 1;
    public static int TYPE_STATION = 2;
    public static int TYPE_CITY = 3;
    public static int TYPE_SEND_STATION = 4;
    /**
     * Public and mutable. It is written on every non-null click before the object is inspected, so
     * a marker with an unrecognized object or a null entity still replaces the previous selection.
     */
    public Marker selectedMarker;
    private IndexedObjectCallback callback;
    private CommonBasePage page;


    /**
     * page is used only for its Context, for analytics and the toast. callback must be non-null
     * because each recognized branch calls it without checking.
     */
    public ShowCarMarkerClickListener(CommonBasePage page, IndexedObjectCallback callback) {

        this.page = page;
        this.callback = callback;

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            selectedMarker = marker;

            // An object that matches none of the four overlay classes falls through to the final
            // return false, with no callback and no analytics.
            if (marker.getObject() instanceof CarOverlay) {
                CarOverlay carOverlay = (CarOverlay) marker.getObject();
                if (carOverlay == null) {
                    return false;
                }
                Car car = (Car) carOverlay.getEntity();
                if (car == null) {
                    return false;
                }
                callback.onIndexedResult(TYPE_CAR, car);

            } else if (marker.getObject() instanceof StationFenceOverlay) {
                // The analytics point is recorded before the null checks, so it is counted even
                // when the station entity turns out to be missing and no callback follows.
                UmengConstant.umPoint(page.getContext(), "M008");

                StationFenceOverlay stationFenceOverlay = (StationFenceOverlay) marker.getObject();
                if (stationFenceOverlay == null) {
                    return false;
                }
                MobclickAgent.onEvent(page.getContext(), UmengConstant.station_count);

                Station station = (Station) stationFenceOverlay.getEntity();
                // A station must also have coordinates; one without a LatLng is dropped silently,
                // after its two analytics events have already been sent.
                if (station == null || station.getLatLng() == null) {
                    return false;
                }
                callback.onIndexedResult(TYPE_STATION, station);
            } else if (marker.getObject() instanceof CityOverlay) {
                CityOverlay cityOverlay = (CityOverlay) marker.getObject();
                if (cityOverlay == null) {
                    return false;
                }

                City city = (City) cityOverlay.getEntity();
                if (city == null) {
                    return false;
                }
                callback.onIndexedResult(TYPE_CITY, city);
            } else if (marker.getObject() instanceof SendStationOverlay) {
                // The same analytics-then-check order as the station branch, but a send station
                // needs only a non-null entity, not coordinates.
                UmengConstant.umPoint(page.getContext(), "M007");

                SendStationOverlay stationFenceOverlay = (SendStationOverlay) marker.getObject();
                if (stationFenceOverlay == null) {
                    return false;
                }
                MobclickAgent.onEvent(page.getContext(), UmengConstant.send_station_count);

                SendStation sendStation = (SendStation) stationFenceOverlay.getEntity();
                if (sendStation == null) {
                    return false;
                }
                callback.onIndexedResult(TYPE_SEND_STATION, sendStation);
            }
        } else {
            // A null marker only shows a toast; selectedMarker keeps its previous value.
            MToast.makeText(page.getContext(), "MIOIUEUFHE", 0).show();
            return false;

        }
        return false;
    }

    /**
     * Returns null before the first non-null click and after resetSelectedMarker.
     */
    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    /** Forgets the clicked marker, as when the selection is replaced. */
    public void resetSelectedMarker() {
        selectedMarker = null;
    }

}
