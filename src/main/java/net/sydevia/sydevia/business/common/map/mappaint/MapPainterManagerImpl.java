/*
 * Owns the map's drawing layers. It lazily builds painter groups for station scopes and names,
 * cars, cities, toll stations, entries, forbidden zones and parking, plus a fence line painter,
 * each constructed with this manager. Its getters hand them out, so callers share one instance per
 * slot. One CarIconPainter slot holds the highlighted car and is rebuilt when a different car is
 * chosen. checkCity reloads station lists from StationRepository into the station groups and
 * clears car state. As a camera listener it swaps city and car icons when zoom crosses 10, and as
 * a marker listener it passes marker clicks to registered icon-click listeners.
 */
package net.sydevia.sydevia.business.common.map.mappaint;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.map.mappaint.core.MapPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.BackCarnumIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.CarIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.CityIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.EntryIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.FeeStationIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.ForbinddenIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.NameIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.NameStationPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.ParkPointIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.ParkingNamePainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.SendCarIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.SendCarStationIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.SendStartIconPainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.StationNamePainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.StationScopePainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.group.StationSendNamePainterGroup;
import net.sydevia.sydevia.business.common.map.mappaint.painter.CarIconPainter;
import net.sydevia.sydevia.business.common.map.mappaint.painter.FenceLinePainter;
import net.sydevia.sydevia.business.common.map.mappaint.painter.FenceScopePainter;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.fence.Fence;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * Listener registration is lazy: camera changes arrive only after enableChangeIconOnZoom(true),
 * and marker clicks only while at least one icon-click listener is registered.
 */
public class MapPainterManagerImpl implements MapPainterManager, MapManager.CameraChangeListener, MapManager.OnMarkClickedListener {
    private MapManager mMapManager;
    private FenceLinePainter mFenceLinePainter;
    private CarIconPainterGroup mCarIconPainterGroup;//汽车图片
    /**
     * One slot shared by getCheckedCarPainter, getDispatchCarPainter and checkedSendCarPainter;
     * whichever builds a new painter removes and replaces the one held before.
     */
    private CarIconPainter mCheckedCarPainter;
    private CityIconPainterGroup mCityIconPainterGroup;
    private FeeStationIconPainterGroup mFeeStationIconPainterGroup;//收费站点
    private EntryIconPainterGroup mEnterPainterGroup;//高速路口
    private FenceScopePainter mFenceScopePainter;
    private StationScopePainterGroup mBackStationScopePainterGroup;//可停车位显示
    private StationScopePainterGroup mUnableBackStationScopePainterGroup;//禁止还车 显示
    private StationScopePainterGroup mTakeStationScopePainterGroup;
    /**
     * Last zoom band acted on: 0 means none yet, otherwise 10 (city icons shown) or 17 (car icons
     * shown).
     */
    private int mLastIconState = 0;
    private int mSupportType = 2;
    /**
     * Null while no icon-click listener is registered, which is also exactly when this manager is
     * not registered for marker clicks on the map manager.
     */
    private List<OnIconClickListener> mOnIconClickListeners;
    private StationSendNamePainterGroup mSendStationNamePainterGroup;//分配车辆网点名字
    private StationNamePainterGroup mTakeStationNamePainterGroup;
    private StationNamePainterGroup mBackStationNamePainterGroup;
    private StationScopePainterGroup mStationScopePainterGroup;
    private SendCarIconPainterGroup mParkingIconPainterGroup;
    private SendCarStationIconPainterGroup mSendCarStationGroup;//网点坐标信息
    private SendStartIconPainterGroup mSendSatrtGroup;//起点坐标
    private ParkingNamePainterGroup mParkingNamePainterGroup;
    private ForbinddenIconPainterGroup mForbinddenPainterGroup;//禁停区
    private ParkPointIconPainterGroup mParkPointIconPainterGroup;//停放位置
    private BackCarnumIconPainterGroup mBackCarnumIconPainterGroup;//车上面放圆图 不要删
    private NameIconPainterGroup nameIconPainterGroup;//车牌标注
    private NameStationPainterGroup namestationPainterGroup;//网点标注


    public void checkStation(String code) {
    }

    private CallBackListener callBackListener;

    /**
     * Zoom from the last finished camera move; it stays 0 until the first onCameraChangeFinish.
     */
    public float zoom;//地图等级


    /**
     * Only stores the map manager; no listener is registered here.
     */
    public MapPainterManagerImpl(MapManager mapManager) {
        this.mMapManager = mapManager;
    }


    @Override
    public MapManager getMapManager() {
        return mMapManager;
    }

    @Override
    public FenceLinePainter getFenceLinePainter(Fence data) {
        // The fence is used only when the painter is built; later calls return the existing
        // painter with its first fence until checkCity drops the reference.
        if (mFenceLinePainter == null) {
            mFenceLinePainter = new FenceLinePainter(this, data);
        }
        return mFenceLinePainter;
    }

    @Override
    public StationScopePainterGroup getBackStationScopePainterGroup() {
        // Every group getter follows this pattern: built on first call with this manager, then
        // reused. The back, unable-back, take and general scope getters each own a separate
        // StationScopePainterGroup although the type is the same.
        if (mBackStationScopePainterGroup == null) {
            mBackStationScopePainterGroup = new StationScopePainterGroup(this);
        }
        return mBackStationScopePainterGroup;
    }

    @Override
    public StationScopePainterGroup getUnableBackStationPainterGroup() {

        if (mUnableBackStationScopePainterGroup == null) {
            mUnableBackStationScopePainterGroup = new StationScopePainterGroup(this);
        }
        return mUnableBackStationScopePainterGroup;
    }

    @Override
    public StationScopePainterGroup getTakeStationScopePainterGroup() {
        if (mTakeStationScopePainterGroup == null) {
            mTakeStationScopePainterGroup = new StationScopePainterGroup(this);
        }
        return mTakeStationScopePainterGroup;
    }

    @Override
    public StationScopePainterGroup getStationScopePainterGroup() {
        if (mStationScopePainterGroup == null) {
            mStationScopePainterGroup = new StationScopePainterGroup(this);
        }
        return mStationScopePainterGroup;
    }

    @Override
    public CarIconPainterGroup getCarIconPainterGroup() {
        if (mCarIconPainterGroup == null) {
            mCarIconPainterGroup = new CarIconPainterGroup(this);
        }
        return mCarIconPainterGroup;
    }

    @Override
    public BackCarnumIconPainterGroup getCarBackCarNumPainterGroup() {
        if (mBackCarnumIconPainterGroup == null) {
            mBackCarnumIconPainterGroup = new BackCarnumIconPainterGroup(this);
        }
        return mBackCarnumIconPainterGroup;
    }


    @Override
    public ParkPointIconPainterGroup getParkPointPainterGroup() {
        if (mParkPointIconPainterGroup == null) {
            mParkPointIconPainterGroup = new ParkPointIconPainterGroup(this);
        }
        return mParkPointIconPainterGroup;
    }

    @Override
    public SendCarStationIconPainterGroup getSendStationPainterGroup() {
        if (mSendCarStationGroup == null) {
            mSendCarStationGroup = new SendCarStationIconPainterGroup(this);
        }
        return mSendCarStationGroup;
    }

    @Override
    public SendStartIconPainterGroup getSendSatrtPainterGroup() {
        if (mSendSatrtGroup == null) {
            mSendSatrtGroup = new SendStartIconPainterGroup(this);
        }
        return mSendSatrtGroup;
    }

    @Override
    public NameIconPainterGroup getNameIconPainterGroup() {
        if (nameIconPainterGroup == null) {
            nameIconPainterGroup = new NameIconPainterGroup(this);
        }
        return nameIconPainterGroup;
    }

    @Override
    public NameStationPainterGroup getNameStationPainterGroup() {
        if (namestationPainterGroup == null) {
            namestationPainterGroup = new NameStationPainterGroup(this);
        }
        return namestationPainterGroup;
    }

    @Override
    public ForbinddenIconPainterGroup getForbiddenPainterGroup() {
        if (mForbinddenPainterGroup == null) {
            mForbinddenPainterGroup = new ForbinddenIconPainterGroup(this);
        }
        return mForbinddenPainterGroup;
    }

    @Override
    public EntryIconPainterGroup getEnterPainterGroup() {
        if (mEnterPainterGroup == null) {
            mEnterPainterGroup = new EntryIconPainterGroup(this);
        }
        return mEnterPainterGroup;
    }

    @Override
    public FeeStationIconPainterGroup getFeeStationPainterGroup() {
        if (mFeeStationIconPainterGroup == null) {
            mFeeStationIconPainterGroup = new FeeStationIconPainterGroup(this);
        }
        return mFeeStationIconPainterGroup;
    }


    @Override
    public CityIconPainterGroup getCityIconPainterGroup() {
        if (mCityIconPainterGroup == null) {
            mCityIconPainterGroup = new CityIconPainterGroup(this);
        }
        return mCityIconPainterGroup;
    }

    @Override
    public StationNamePainterGroup getTakeStationNamePainterGroup() {
        // Take and back name groups are distinct StationNamePainterGroup instances, so resetting
        // one leaves the other untouched.
        if (mTakeStationNamePainterGroup == null) {
            mTakeStationNamePainterGroup = new StationNamePainterGroup(this);
        }
        return mTakeStationNamePainterGroup;
    }


    @Override
    public StationNamePainterGroup getBackStationNamePainterGroup() {
        if (mBackStationNamePainterGroup == null) {
            mBackStationNamePainterGroup = new StationNamePainterGroup(this);
        }
        return mBackStationNamePainterGroup;
    }

    public StationSendNamePainterGroup getSendStationNamePainterGroup() {
        if (mSendStationNamePainterGroup == null) {
            mSendStationNamePainterGroup = new StationSendNamePainterGroup(this);
        }
        return mSendStationNamePainterGroup;
    }

    @Override
    public MapPainterGroup getParkingNamePainterGroup() {
        if (mParkingNamePainterGroup == null) {
            mParkingNamePainterGroup = new ParkingNamePainterGroup(this);
        }
        return mParkingNamePainterGroup;
    }

    @Override
    public MapPainterGroup getSendCarIconPaintGroup() {
        if (mParkingIconPainterGroup == null) {
            mParkingIconPainterGroup = new SendCarIconPainterGroup(this);
        }
        return mParkingIconPainterGroup;

    }

    @Override
    public CarIconPainter getCheckedCarPainter(Car car) {
        // A new painter is built when none exists or a non-null car differs by reference from the
        // painter's data. Example: calling with car A twice builds a painter for A with its info
        // window on, then returns that same painter with the window off. Calling with null while a
        // painter exists also returns it with the window off. With no painter and a null car, a
        // painter is built for null.
        if (mCheckedCarPainter == null || (car != null && mCheckedCarPainter.getData() != car)) {
            if (mCheckedCarPainter != null) {
                // The old painter is removed from the map before the slot is overwritten, so only
                // one highlighted car stays drawn.
                mCheckedCarPainter.remove();
            }
            mCheckedCarPainter = new CarIconPainter(this, car);
            mCheckedCarPainter.setEnableInfoWindow(true);
            mCheckedCarPainter.setChecked(true);
        } else {
            mCheckedCarPainter.setEnableInfoWindow(false);
        }
        MLog.d("=======car:" + car + "  mCheckedCarPainter:" + mCheckedCarPainter);

        return mCheckedCarPainter;
    }

    public CarIconPainter getDispatchCarPainter(Car car) {
        // Same replacement rule as getCheckedCarPainter, but the new painter is flagged as
        // dispatch. The slot is shared, so a dispatch painter replaces a checked one and the
        // reverse. A painter already holding the same car is returned without its dispatch flag
        // being changed.
        if (mCheckedCarPainter == null || (car != null && mCheckedCarPainter.getData() != car)) {
            if (mCheckedCarPainter != null) {
                mCheckedCarPainter.remove();
            }
            mCheckedCarPainter = new CarIconPainter(this, car);
            mCheckedCarPainter.setIsDispatch(true);
            mCheckedCarPainter.setEnableInfoWindow(true);
            mCheckedCarPainter.setChecked(true);
        } else {
            mCheckedCarPainter.setEnableInfoWindow(false);
        }
        MLog.d("=======car:" + car + "  mCheckedCarPainter:" + mCheckedCarPainter);

        return mCheckedCarPainter;
    }

    @Override
    public CarIconPainter checkedSendCarPainter(Car car) {

        // Unlike the two methods above, any non-null car forces a new painter, even the same car.
        // Only a null car with an existing painter reuses it, with its info window turned off.
        if (mCheckedCarPainter == null || car != null) {
            if (mCheckedCarPainter != null) {
                mCheckedCarPainter.remove();
            }
            mCheckedCarPainter = new CarIconPainter(this, car);
            mCheckedCarPainter.setEnableInfoWindow(true);
            mCheckedCarPainter.setChecked(true);
        } else {
            mCheckedCarPainter.setEnableInfoWindow(false);
        }
        MLog.d("=======car:" + car + "  mCheckedCarPainter:" + mCheckedCarPainter);

        return mCheckedCarPainter;
    }

    @Override
    public Map<String, CarIconPainter> getMPainters() {

        // Returns the car group's own map, building the group first if needed.
        return getCarIconPainterGroup().getPainters();
    }

    @Override
    public float getZoom() {

        return zoom;
    }


    @Override
    public void removeIcons() {
        // Removes both icon groups without resetting mLastIconState, so a later camera move that
        // stays in the same zoom band does not draw them again; enableChangeIconOnZoom(true)
        // resets the band.
        getCityIconPainterGroup().remove();
        getCarIconPainterGroup().remove();
    }

    public Car getCheckedCar() {
        // Null when no car painter exists, including right after checkCity.
        if (mCheckedCarPainter != null)
            return mCheckedCarPainter.getData();
        return null;
    }

    @Override
    public void checkCar(String carno) {
        getCarIconPainterGroup().check(carno);
    }


    @Override
    public void checkCity(String cityCode) {
        // Take stations feed the take scope, take name and send-name groups below.
        List<Station> stations = StationRepository.getInstance().getTakeStations();
        StationRepository.getInstance().getBackStations();
        List<Station> uableBackstatios = StationRepository.getInstance().getUableBackStations();
        // Each unable-to-return station is marked with support type 3 before drawing. The Station
        // objects themselves are changed, so anything else holding them sees the mark, while the
        // list passed on is a new one.
        if (uableBackstatios != null && uableBackstatios.size() > 0) {
            List<Station> stations1 = new ArrayList<>();
            for (int i = 0; i < uableBackstatios.size(); i++) {
                Station station = uableBackstatios.get(i);
                station.setSupport_type(3);
                stations1.add(station);
            }
            uableBackstatios = stations1;
        }
        getCityIconPainterGroup().check(cityCode);
        getTakeStationScopePainterGroup().reset(stations);
        getTakeStationNamePainterGroup().reset(stations);
        getSendStationNamePainterGroup().reset(stations);

        // The same unable-to-return list drives both the scope group and the forbidden-zone group.
        getUnableBackStationPainterGroup().reset(uableBackstatios);
        getForbiddenPainterGroup().reset(uableBackstatios);

        // Car icons are reset with null and the highlighted car is removed from the map. The fence
        // painter reference is dropped, so the next getFenceLinePainter call builds one with fresh
        // data.
        getCarIconPainterGroup().reset(null);
        if (mCheckedCarPainter != null) {
            mCheckedCarPainter.remove();

        }
        mCheckedCarPainter = null;
        mFenceLinePainter = null;

    }

    @Override
    public void enableChangeIconOnZoom(boolean enable) {
        if (enable) {
            // Setting the band to 0 makes the next finished camera move draw icons whatever the
            // zoom, since neither band equals 0.
            mLastIconState = 0;
            mMapManager.addCameraChangeListener(this);
        } else {
            mMapManager.removeCameraChangeListener(this);
        }
    }


    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // 获取地图变化
        zoom = position.zoom;
        // Zoom splits into two bands: below 10 maps to 10, and 10 or above maps to 17. Example:
        // zoom 9.5 gives 10, while zoom 10 or 15 gives 17.
        int newLevel = position.zoom < 10 ? 10 : 17;
        // Moves within the same band do nothing. Starting from 0, zoom 12 then 14 draws cars only
        // on the first finish.
        if (newLevel == mLastIconState) return;
        MLog.d("---zoom----level changed --- last:" + mLastIconState + "  new:" + newLevel);
        switch (newLevel) {
            case 10:
                // Moving to the city band draws city icons and removes the car icons.
                getCityIconPainterGroup().draw();
                getCarIconPainterGroup().remove();

                break;
            case 17:
                // At zoom 10 and above the car icons are drawn and the city icons removed.
                getCarIconPainterGroup().draw();
                getCityIconPainterGroup().remove();
                break;
        }
        // Stored only after drawing, so the next move in the same band returns early.
        mLastIconState = newLevel;
    }

    @Override
    public void addOnIconClickedListener(OnIconClickListener listener) {
        // The first listener registers this manager with the map manager for marker clicks; later
        // ones only join the list. Adding the same listener twice stores it twice, so it is called
        // twice per click.
        if (mOnIconClickListeners == null) {
            mMapManager.addOnMarkerClickListener(this);
            mOnIconClickListeners = new ArrayList<>();
        }
        mOnIconClickListeners.add(listener);

    }

    @Override
    public void removeOnIconClickedListener(OnIconClickListener listener) {
        if (mOnIconClickListeners != null) {
            mOnIconClickListeners.remove(listener);
            // When the last listener leaves, the map registration is dropped and the list set to
            // null, so the next add registers again.
            if (mOnIconClickListeners.size() == 0) {
                mMapManager.removeOnMarkerClickListener(this);
                mOnIconClickListeners = null;
            }
        }
    }

    @Override
    public void addOnMapClickListener(CallBackListener listener) {
        // Holds at most one map-click callback, and a new one replaces the previous.
        if (callBackListener != null) {
            callBackListener = null;
        }
        callBackListener = listener;
    }

    @Override
    public void removeOnMapClickListener() {
        callBackListener = null;
    }


    @Override
    public boolean onMarkersClicked(Marker marker) {
        // Each registered icon-click listener receives the marker in the order added, and the
        // method returns false whatever the listeners do.
        if (mOnIconClickListeners != null) {
            for (OnIconClickListener onIconClickListener : mOnIconClickListeners) {
                onIconClickListener.onMarkClicked(marker);
            }
        }
        return false;
    }
}
