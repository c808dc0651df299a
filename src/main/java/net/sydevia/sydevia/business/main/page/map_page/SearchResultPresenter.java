/*
 * Loads stations near a location and puts them on the page's station overlay. loadInitialStations
 * searches at the user's latest location and then registers a picker callback that searches again
 * only once the picked point is at least the user's store flush distance from the last searched
 * point. Each search sends city, a "longitude,latitude" string and type "2". For a type containing
 * 2, the stores are filtered and handed to the overlay; errors are shown as a toast.
 */
package net.sydevia.sydevia.business.main.page.map_page;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByBean;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.order.bean.SendCarLocation;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.sendstation.SendStationLoader;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SearchResultPresenter extends BasePresenter<SearchResultPage> {

    /**
     * Set only by the picker callback, not by the initial search.
     */
    private LatLng lastLocation;

    public SearchResultPresenter(SearchResultPage baseView) {
        super(baseView);
    }

    public void registerLocationListener() {
        getPresenter3().mapController.getLocationPicker().setCallback(new ScreenLocationPicker.PickerCallback() {
            @Override
            public void onAddressResolved(int status, String address, LatLng latlng, RegeocodeResult regeocodeResult) {
                // The first callback seeds lastLocation with latlng itself, so its distance is 0
                // and it searches only if the store flush distance is 0 or less.
                if (lastLocation == null) {
                    lastLocation = latlng;
                }
                double distance = RouteHelper.calculateDistance(lastLocation, latlng);
                AppLogger.errorWithTag("location", "onLocationChanged :" + latlng.latitude + "," + latlng.longitude);
                // Example: with a flush distance of 500, a move of 300 triggers nothing, while a
                // move of 600 searches and makes the new point the reference.
                if (distance >= User.get().getFlushDistance().getStore()) {
                    lastLocation = latlng;
                    searchStationsAt(latlng);
                }
            }

            @Override
            public String getStatusMessage(int status) {
                return "";
            }

            @Override
            public void onCenterChanged(LatLng latlng) {

            }
        });
    }

    public void loadInitialStations() {
        searchStationsAt(User.get().getLatestLatlng());
        registerLocationListener();
    }

    public void requestNearby(String name, String currentloc, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", name);
        params.put("location", currentloc);
        params.put("type", type);
        loadNearbyStations(params, null);
    }

    void searchStationsAt(LatLng latlng) {
        // Longitude goes first in the location string, as in "lng,lat".
        String locationStr = latlng.longitude + "," + latlng.latitude;
        requestNearby(User.get().getCheckedCity().getName(), locationStr, "2");
    }

    public void loadNearbyStations(final HashMap<String, String> params, final SendStationLoader loader) {
        NearByStationReposity.getInstance().loadNearByStation(params,
                new IDataSource.LoadDataCallback<NearByBean>() {
                    @Override
                    public void onDataLoaded(NearByBean bean) {
                        String type = params.get("type");
                        // Checks whether the type text contains "2", so any type string with that
                        // digit passes.
                        if (type != null && type.contains("" + 2)) {
                            List<Station> stationFeeList = bean.getStore();
                            SendCarLocation sendCarLocation = User.get().getSendCarLocation();
                            // 去掉与送车地点同名的网点
                            if (bean.getStore() != null && sendCarLocation.getPointType() == 1) {
                                for (int i = bean.getStore().size() - 1; i >= 0; i--) {
                                    if (sendCarLocation.getAddress().equals(bean.getStore().get(i).getStore_name())) {
                                        stationFeeList.remove(bean.getStore().get(i));
                                    }
                                }
                            }
                            // The overlay gets the new list and is then refreshed, after which the
                            // car marker is raised above the redrawn stations.
                            getPresenter3().mapController.getMapHolder().getStationOverlay().setStations(stationFeeList);
                            getPresenter3().mapController.getMapHolder().getStationOverlay().refresh();
                            getPresenter3().carMarker.setToTop();
                        }
                    }

                    @Override
                    public void onError(int errno, String errstr) {
                        // The server's error text is shown as a short toast.
                        MToast.makeTextFromString(getPresenter3().getContext(), errstr, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
