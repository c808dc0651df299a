/*
 * Presenter for a map page that guides the user to return a car. It loads nearby stations and
 * draws park points and station name labels through the MapControlCenter, and it reacts when the
 * location picker settles on a screen point. init must run first because every other method uses
 * the MapControlCenter it stores. A settled pick shows the address, makes that point the
 * destination and asks the server for a guide tip. Tapping the tip starts navigation to the
 * current searchLatLng/searchName, which the picker callback and setDestination both overwrite.
 */
package net.sydevia.sydevia.business.main.page.backCarGuidePage;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.helper.CityStoreHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.map.MapHelper;
import net.sydevia.sydevia.business.data.StationName;
import net.sydevia.sydevia.business.data.bean.GuideCarTipBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.nearby.NearByBean;
import net.sydevia.sydevia.business.data.nearby.NearByStationReposity;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.taskpool.task.send_car_station.LoadSendCarStationTask;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.map.tools.NaviHelper;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BackCarGuidePre extends IPagePresenter<BackCarGuidePage> {

    protected MapControlCenter mMapControlCenter;
    /**
     * Set after the first successful nearby load centers the map, so later reloads leave the
     * camera where the user put it.
     */
    public boolean hasMove = false;
    LoadSendCarStationTask loadSendCarStationTask;
    private String searchName;
    /**
     * Navigation destination read by goNavi and the tip callback; the latest pick or
     * setDestination call wins.
     */
    private LatLng searchLatLng;
    /**
     * Parsed from the last reloadNearByStation location so the async result picks return stores
     * around that same point.
     */
    private LatLng mLatlng;
    /**
     * Makes the city store points and name labels draw only on the first successful pick.
     */
    private boolean hasDrawPoint = false;
    /**
     * Last point a guide tip was requested for; the picker compares it by reference, so a new
     * LatLng object with equal coordinates still triggers a request.
     */
    private LatLng currentRequestLatlng;

    public BackCarGuidePre(BackCarGuidePage page) {
        super(page);
    }

    public void init(MapControlCenter mapControlCenter) {
        mMapControlCenter = mapControlCenter;
        // getGuideTips reads the checked city's name, so the picker is only set up once a city is
        // chosen.
        if (User.get().getCheckedCity() != null) {
            createLocationPicker(null);
        }
    }

    public void reloadNearByStation(String city, String location, String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("city", city);
        param.put("location", location);
        param.put("type", type);
        // Stored before the async load starts because onDataLoaded reads it later to filter return
        // stores.
        mLatlng = MapHelper.getLatlngFromString(location);
        startLoadNearByStationTask(param, loadSendCarStationTask);
    }

    //周边站点任务
    public void startLoadNearByStationTask(final HashMap<String, String> param, final LoadSendCarStationTask loadSendCarStationTask) {
        // Both callbacks hide this dialog, on success and on error.
        getPage().showProgressDialog();
        //加载附近站点
        NearByStationReposity.getInstance().loadNearByStation(param, new IDataSource.LoadDataCallback<NearByBean>() {
            @Override
            public void onDataLoaded(NearByBean object) {
                getPage().hideProgressDialog();
                if (param.get("type") != null) {
                    // Substring check: any type string containing "2", such as "1,2" or "12",
                    // replaces the park points with return stores near mLatlng.
                    if (param.get("type").contains("2")) {
                        mMapControlCenter.getMapPainterManager().getParkPointPainterGroup().reset(NearByStationReposity.getInstance().getNearReturnStore(mLatlng));
                        mMapControlCenter.getMapPainterManager().getParkPointPainterGroup().draw();
                    }
                }

                showNearStationName();
                if (!hasMove) {
                    // If the chosen city's name differs from the located city's, the camera
                    // centers on the chosen city at zoom 16. Otherwise it centers on the user's
                    // latest position. The 1000 argument is passed the same way in both branches.
                    if (User.get().getCheckedCity() != null && User.get().getLocationCity() != null && !User.get().getCheckedCity().getName().equals(User.get().getLocationCity().getName())) {
                        mMapControlCenter.setMapCenter(16f, User.get().getCheckedCity().getLatLng(), 1000);
                    } else {
                        mMapControlCenter.setMapCenter(16f, User.get().getLatestLatlng(), 1000);
                    }
                    hasMove = true;
                }
            }

            @Override
            public void onError(int type, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void showNearStationName() {
        List<StationName> stationNameList = new ArrayList<>();
        // Stations are ordered relative to the user's latest position; a null set leaves the label
        // list empty.
        final TreeSet<Station> stationTreeSet = NearByStationReposity.getInstance().sortStation(User.get().getLatestLatlng());

        if (stationTreeSet != null && stationTreeSet.iterator() != null) {
            for (Station station : stationTreeSet) {
                // Strict less-than: a station exactly at the threshold distance gets no label.
                if (station.getDistance() < User.get().getStationNameDistance()) {
                    stationNameList.add(new StationName(station.getLatLng(), station.getStore_name()));
                }
            }
        }
        // The label group is always reset, even when the new list is empty, so old labels are
        // replaced.
        mMapControlCenter.getMapPainterManager().getNameStationPainterGroup().reset(stationNameList);
        // Labels show only above zoom 15; at exactly 15 they are removed.
        if (mMapControlCenter.getMapPainterManager().getZoom() > 15f) {
            mMapControlCenter.getMapPainterManager().getNameStationPainterGroup().draw();
        } else {
            mMapControlCenter.getMapPainterManager().getNameStationPainterGroup().remove();
        }
    }

    public void createLocationPicker(LatLng latLng) {
        MLog.d("=============createLocationPicker=============" + latLng);
        mMapControlCenter.getLocationPicker().create(new ScreenLocationPicker.LocationPickedListener() {
            @Override
            public String getInfo(int type) {
                return "";
            }

            @Override
            public void onChangedStart(LatLng latlng) {
            }

            @Override
            public void onLocationChanged(int state, String address, LatLng latlng, RegeocodeResult result) {
                MLog.e("location", "onLocationChanged :" + latlng.latitude + "," + latlng.longitude);
                // Only state 0 is handled; any other state leaves the page and destination
                // unchanged.
                if (state == 0) {
                    MLog.e("send_stationt_log", "获取送车点");
                    getPage().getViewHolder().showAddress(address);
                    if (!hasDrawPoint) {
                        showNearStationName();
                        mMapControlCenter.getMapPainterManager().getParkPointPainterGroup().reset(CityStoreHelper.getCityStore());
                        mMapControlCenter.getMapPainterManager().getParkPointPainterGroup().draw();
                        hasDrawPoint = true;
                    }
                    // The picked point replaces any destination given through setDestination.
                    searchLatLng=latlng;
                    searchName=address;
                    //搜索提示
                    if (currentRequestLatlng != latlng)
                        getGuideTips(latlng);
                }
            }
        });
    }

    public void setDestination(LatLng lng, String name) {
        searchLatLng = lng;
        searchName = name;
    }

    private String getStandardLocation(LatLng latlng) {
        float[] result = CoordTransform.computeOffset(latlng.longitude, latlng.latitude);
        return result[1] + "," + result[0];
    }


    //搜索推荐作车
    public void getGuideTips(final LatLng latlng) {
        // Recorded before the request is sent, so a repeat callback with the same LatLng object
        // does not send a second request.
        currentRequestLatlng = latlng;
        HashMap<String, String> param = new HashMap();
        param.put("city", User.get().getCheckedCity().getName());
        param.put("location", User.get().getStandardLocationString(latlng));
        VolleyRequestUtils.requestData(param, "/car/guide-car", new TypeToken<FNResponseData<GuideCarTipBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<GuideCarTipBean>() {
            @Override
            public void onDataLoaded(GuideCarTipBean oBean) {
                try {
                    // Runs before the tip check, so the type is shown even when the tip is empty.
                    getPage().getViewHolder().showChanges(oBean.getType());
                    // A null or empty tip means no guide tip is attached to the picker.
                    if (TextUtils.isEmpty(oBean.getTip())) return;
                    // Tapping the tip navigates when a destination exists; otherwise it shows a
                    // toast saying the destination search failed.
                    mMapControlCenter.getLocationPicker().setGuideTips(MapHelper.getIsArea(latlng, null), oBean.getTip(), oBean.getType(), new CallBackListener() {
                        @Override
                        public void callBack() {
                            if(searchLatLng!=null)
                             goNavi();
                            else
                                MToast.makeText(getPage().getContext(),"目的地搜索失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Any failure while applying the response is only printed and does not reach
                    // the user.
                    e.printStackTrace();
                }
            }

            // Request errors are ignored, so the previous tip state stays on screen.
            @Override
            public void onError(int type, String msg) {

            }
        });
    }

    public void goNavi() {
        // Without a destination nothing happens, which covers callers other than the tip callback.
        if (searchLatLng == null) {
            return;
        }
        // Navigation starts at the user's latest position, labeled "my location", and ends at the
        // stored destination. The final value 2 is passed through as given.
        NaviHelper.startNavi(getPage().getContext(), User.get().getLatestLatlng(), "我的位置",
                searchLatLng, searchName, 2);
    }
}
