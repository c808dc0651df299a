/*
 * Holds the chosen return destination and asks the server whether a car can be returned there.
 * attachMap stores the MapController and, when a checked city exists, createLocationPicker hooks
 * the picker callback. Each successful address resolve updates the page title, loads stations on
 * the first resolve only, records the point as the destination and calls requestGuideTip. That
 * request posts the city and location to "/car/guide-car", sends the returned type to
 * setStationState and passes the tip to the picker, whose action calls navigateToDestination.
 */
package net.sydevia.sydevia.business.main.page.backCarGuidePage;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.CityDataLoader;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.data.StationName;
import net.sydevia.sydevia.business.data.bean.GuideCarTipBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BackCarGuidePresenter extends BasePresenter<BackCarGuidePage>
{
    /**
     * Must be set by attachMap before createLocationPicker or refreshNearbyStations run, since
     * both dereference it.
     */
    protected MapController map;
    /**
     * The point of the latest guide request, compared with each resolved point before requesting
     * again.
     */
    private LatLng lastGuideLocation;
    private String destinationName;
    /**
     * Becomes true after the first successful resolve, so the station loading runs once per
     * presenter.
     */
    private boolean hasLocated = false;
    private LatLng destination;
    public boolean hasDestination;


    public BackCarGuidePresenter(BackCarGuidePage page)
    {
        super(page);

    }

    public void createLocationPicker(LatLng latLng)
    {
        AppLogger.debug("=============createLocationPicker=============" + latLng);
        map.getLocationPicker().attachCallback(new ScreenLocationPicker.PickerCallback()
        {
            @Override
            public void onAddressResolved(int errorCode, String address, LatLng location, RegeocodeResult regeocodeResult)
            {
                AppLogger.errorWithTag("location", "onLocationChanged :" + location.latitude + "," + location.longitude);
                // Only error code 0 acts; a failed resolve leaves the title and destination
                // unchanged.
                if (errorCode == 0)
                {
                    AppLogger.errorWithTag("send_stationt_log", "获取送车点");
                    getPresenter3().getBinding().setTitle(address);
                    if (!hasLocated)
                    {
                        refreshNearbyStations();
                        map.getCarInfoHelper().getCarLayer().setStations(CityDataLoader.getStations());
                        map.getCarInfoHelper().getCarLayer().show();
                        hasLocated = true;
                    }
                    // The resolved point replaces any destination set by the page, so later
                    // navigation targets the map center.
                    destination = location;
                    destinationName = address;
                    if (lastGuideLocation != location)
                    {
                        requestGuideTip(location);//获取状态
                    }
                }
            }

            @Override
            public void onCenterChanged(LatLng location)
            {
            }

            @Override
            public String getStatusMessage(int errorCode)
            {
                return "";
            }
        });
    }

    public void requestGuideTip(LatLng latLng)
    {
        // Recorded before the request so the picker callback can compare against it.
        lastGuideLocation = latLng;
        Map<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        params.put("location", User.get().getStandardLocationString(latLng));
        NetUploadUtils.postCached(params, "/car/guide-car", new com.google.gson.reflect.TypeToken<FNResponseData<GuideCarTipBean>>()
        {
        }.getType(), new IDataSource.LoadDataCallback<GuideCarTipBean>()
        {
            @Override
            public void onDataLoaded(GuideCarTipBean presentableData)
            {
                try
                {
                    // The state is applied before the tip check, so the status panel updates even
                    // when the tip is empty.
                    getPresenter3().getBinding().setStationState(presentableData.getType());
                    // An empty tip leaves the picker's address view as it was.
                    if (TextUtils.isEmpty(presentableData.getTip())) return;
                    map.getLocationPicker().updateAddressView(MapUtils.isInScope(latLng, null), presentableData.getTip(), presentableData.getType(), new VoidCallback()
                    {
                        @Override
                        public void onTrigger()
                        {
                            // The action navigates when a destination exists, otherwise it shows a
                            // toast.
                            if (null != destination)
                            {
                                navigateToDestination();
                            }
                            else
                            {
                                MToast.makeTextFromString(getPresenter3().getContext(), "目的地搜索失败", 0).show();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message)
            {
            }
        });
    }

    //导航网点=================
    public void navigateToDestination()
    {
        // Without a destination the call does nothing.
        if (null == destination)
        {
            return;
        }
        // Routes from the user's latest location to the destination through the navigation
        // chooser.
        NavigationAppLauncher.showNavigationChooser(getPresenter3().getContext(), User.get().getLatestLatlng(), "我的位置", destination, destinationName, 2);
    }

    public void attachMap(MapController map)
    {
        this.map = map;
        // Without a checked city no picker callback is attached, and requestGuideTip, which reads
        // the city name, is never triggered from the picker.
        if (User.get().getCheckedCity() != null)
        {
            createLocationPicker(null);
        }
    }

    public void setDestinationInfo(LatLng latLng, String address)
    {
        this.destination = latLng;
        this.destinationName = address;
    }

    /**
     * Sorts stations by distance from the user's latest location and keeps those closer than
     * getStationNameDistance as name labels for the service layer.
     */
    public void refreshNearbyStations()
    {
        List<StationName> nameList = new ArrayList<>();
        TreeSet<Station> nearByStations = NearByStationReposity.getInstance().sortStation(User.get().getLatestLatlng());
        if (nearByStations != null && nearByStations.iterator() != null)
        {
            for (Station e : nearByStations)
            {
                if (e.getDistance() < User.get().getStationNameDistance())
                {
                    StationName stationName = new StationName(e.getLatLng(), e.getStore_name());
                    nameList.add(stationName);
                }
            }
        }
        map.getCarInfoHelper().getServiceLayer().showStations(nameList);
        // The labels are shown only above zoom 15: at zoom 16 the layer shows, at 15 it hides.
        if (map.getCarInfoHelper().getZoom() > 15)
        {
            map.getCarInfoHelper().getServiceLayer().show();
        }
        else
        {
            map.getCarInfoHelper().getServiceLayer().hide();
        }
    }
}
