/*
 * Presenter for the address revision page that ties the map's screen location picker to a paged
 * parking search. init stores the MapControlCenter, which every later call needs, and registers
 * the picker only when a city is checked. Each successful pick records the point and name, then
 * runs a fresh search at the screen center. Each response redraws the park point markers and sends
 * the store and parking entries to the page's list holder. mPage is the paging state shared across
 * calls: a fresh search resets it to 1 and each successful response moves it forward.
 */
package net.sydevia.sydevia.business.main.page.revise_address;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.data.bean.ReviseAddressBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.taskpool.task.send_car_station.LoadSendCarStationTask;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReviseAddressPre extends IPagePresenter<ReviseAddressPage> {
    LoadSendCarStationTask loadSendCarStationTask;
    /**
     * Last point taken from the picker or from setDestination. It is public so other code can read
     * it.
     */
    public LatLng searchLatLng;
    /**
     * Page number sent with the next request. A fresh search sends 1 and a success makes it 2, so
     * later load-more calls send 2, then 3. A failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int mPage = 1;
    protected MapControlCenter mMapControlCenter;
    private String searchName;

    public ReviseAddressPre(ReviseAddressPage page) {
        super(page);
    }


    /**
     * The picker is created only when a checked city exists, because getReviseData reads that
     * city's name without a null check.
     */
    public void init(MapControlCenter mapPage) {
        this.mMapControlCenter = mapPage;
        if (User.get().getCheckedCity() != null) {
            createLocationPicker(null);
        }
    }

    /**
     * The latLng argument is only logged. The listener runs a new non-load-more search with no
     * keyword each time the picked screen point resolves.
     */
    public void createLocationPicker(LatLng latLng) {
        MLog.d("=============createLocationPicker=============" + latLng);
        mMapControlCenter.getLocationPicker().create(new ScreenLocationPicker.LocationPickedListener() {

            @Override
            public void onLocationChanged(int errorCode, String poiName, LatLng screenLatLng, RegeocodeResult result) {
                MLog.e("location", "onLocationChanged :" + screenLatLng.latitude + "," + screenLatLng.longitude);
                // Any error code other than 0 is ignored, so the previous point and name stay in
                // place and no request is sent.
                if (errorCode == 0) {
                    MLog.e("send_stationt_log","获取送车点");
                    searchLatLng = screenLatLng;
                    searchName = poiName;
                    getReviseData(false,"",screenLatLng);
                }
            }

            @Override
            public void onChangedStart(LatLng screenLatLng) {

            }

            @Override
            public String getInfo(int errorCode) {
                return "";
            }
        });
    }

    /**
     * Only records the point and name. It does not start a search.
     */
    public void setDestination(LatLng latLng, String poiName) {
        this.searchLatLng = latLng;
        this.searchName = poiName;
    }

    /**
     * 根据搜索关键字，定位搜索城市，返回查询结果
     */
    public void getReviseData(boolean isLoadMore, String keyword,LatLng screenLatLng) {
        // Request parameters are city, an optional location for the searched point, user_location
        // for the device's latest position, an optional key_word and page.
        HashMap map = new HashMap<>();
        map.put("city", User.get().getCheckedCity().getName());
       if (screenLatLng != null) {
            map.put("location", User.get().getStandardLocationString(screenLatLng));
        }
        //传给后台的是获取定位的latlng
        map.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
        if (!TextUtils.isEmpty(keyword)) {
            map.put("key_word", keyword);
        }
        if (!isLoadMore) {
            mPage = 1;
        }
        map.put("page", mPage + "");
        Type type = new TypeToken<FNResponseData<ReviseAddressBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(map, "/order/get-parking", type, new IDataSource.LoadDataCallback<ReviseAddressBean>() {
            @Override
            public void onDataLoaded(ReviseAddressBean data) {
                // Runs even when data is null, so an empty response still advances the page.
                mPage++;
                if (data != null) {
                    // Markers are rebuilt from the store list alone, while the list view gets
                    // store entries followed by parking entries.
                    mMapControlCenter.getMapPainterManager().getParkPointPainterGroup().reset(data.getStoreList());
                    mMapControlCenter.getMapPainterManager().getParkPointPainterGroup().draw();
                    List<ReviseAddressBean.ParkingBean> parkingBeanList = data.getStore();
                    // Parking entries are appended only when the store list is non-null. addAll
                    // changes the store list held by the response object.
                    if (parkingBeanList != null && data.getParking() != null && data.getParking().size() > 0) {
                        parkingBeanList.addAll(data.getParking());
                    }
                    ((ReviseAddressPage.BackCarGuideHolder)getPage().getViewHolder()).updateList(isLoadMore,parkingBeanList);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors only show the server's message, and the page counter is left as it was.
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
