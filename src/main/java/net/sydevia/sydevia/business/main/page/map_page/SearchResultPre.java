/*
 * Presenter for a map search result page that keeps nearby station markers in step with the
 * location picked on the map. On init it loads stations around the user's latest position and
 * registers a screen location picker. Each picked location is compared with the location that last
 * triggered a request, and a new request is sent only once that distance reaches the user's flush
 * distance. Results for a type containing "2" drop any station whose name equals the send-car
 * address when that point's type is 1, then are drawn by the park point painter group.
 */
package net.sydevia.sydevia.business.main.page.map_page;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByBean;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.taskpool.task.CarLocationTimerTask;
import net.sydevia.sydevia.business.taskpool.task.send_car_station.LoadSendCarStationTask;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SearchResultPre extends IPagePresenter<SearchResultPage> {
    private final String PARK_INFO = "移动指针,获取附近停车场";
    CarLocationTimerTask.CarLocationListener mCarLocationListener;
    /**
     * Location of the last picker-triggered request; null until the first picker callback, which
     * only seeds it.
     */
    private LatLng stationLocation;

    public SearchResultPre(SearchResultPage page) {
        super(page);
    }



    public void init() {
        requestStationNearby(User.get().getLatestLatlng());
        createLocationPicker();
    }

    public void createLocationPicker() {
        getPage().mMapControlCenter.getLocationPicker().create(new ScreenLocationPicker.LocationPickedListener() {
            @Override
            public void onChangedStart(LatLng latLng) {
            }

            @Override
            public void onLocationChanged(int locationMethod, String title, LatLng latLng, RegeocodeResult regeocodeResult) {
                // On the first callback the anchor equals latLng, so the distance is zero and no
                // request is sent unless the flush distance is zero or less.
                if (stationLocation == null) stationLocation = latLng;
                double distance = MeasureHelper.calculateDistance(stationLocation, latLng);
                MLog.e("location", "onLocationChanged :" + latLng.latitude + "," + latLng.longitude);
                // Distance is measured from the anchor, not from the previous callback, so small
                // moves add up: with a flush distance of 500, moves of 300 and then 250 in the
                // same direction give about 550 and trigger a reload.
                if (distance >= User.get().getFlushDistance().getStore()) {
                    // The anchor moves before the request, so a failed request is not retried
                    // until the map moves another flush distance.
                    stationLocation = latLng;
                    requestStationNearby(latLng);
                }
            }

            @Override
            public String getInfo(int locationMethod) {
                return "";
            }
        });
    }

    void requestStationNearby(LatLng latLng) {
        // Type "2" makes the result handler take its filter-and-draw branch.
        String type = "2";
        // The location string puts longitude first, then latitude.
        String location = latLng.longitude + "," + latLng.latitude;
        reloadNearByStation(User.get().getCheckedCity().getName(), location, type);
    }

    /**
     * @param city     城市
     * @param location 经纬度
     * @param type     站点类型
     */
    public void reloadNearByStation(String city, String location, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("location", location);
        params.put("type", type);
        startLoadNearByStationTask(params, null);
    }

    public void startLoadNearByStationTask(final HashMap<String, String> params, final LoadSendCarStationTask nextTask) {
        NearByStationReposity.getInstance().loadNearByStation(params, new IDataSource.LoadDataCallback<NearByBean>() {
            @Override
            public void onDataLoaded(NearByBean data) {
                String types = params.get("type");
                if (types != null && types.contains("2")) {
                    List<Station> stations = data.getStore();
                    SendCarLocation sendCarLocation = User.get().getSendCarLocation();
                    if (data.getStore() != null && sendCarLocation.getPointType() == 1) {
                        for (int i = 0; i < data.getStore().size(); i++) {
                            if (sendCarLocation.getAddress().equals(data.getStore().get(i).getStore_name())) {
                                stations.remove(data.getStore().get(i));
                                // Stepping back re-checks the index that the next entry shifted
                                // into after a removal, so adjacent matching entries are not
                                // skipped.
                                i--;
                            }
                        }
                    }
                    // The group's markers are replaced with the filtered list before drawing.
                    getPage().mMapControlCenter.getMapPainterManager().
                            getParkPointPainterGroup().reset(stations);
                    getPage().mMapControlCenter.getMapPainterManager().
                            getParkPointPainterGroup().draw();
                    // Keeps the start marker above the park markers that were just drawn.
                    getPage().startMarker.setToTop();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
