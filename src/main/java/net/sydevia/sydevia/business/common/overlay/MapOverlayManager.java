/*
 * Owns one map controller and a set of overlay layers, each built lazily on first request with
 * this manager as its MapOverlays, so every layer reaches the map through getMapController.
 * Camera-finish events switch between the city layer and the layer from getStationLayer at a zoom
 * threshold of 10. The last applied band is remembered, so layers are redrawn only when the band
 * changes. Marker clicks arrive once from the controller and are fanned out to every registered
 * listener. loadStations fills the station layers from StationRepository, empties the station
 * layer's items and drops the checked car, which checkCar and checkCarWithPainter keep as a single
 * painter.
 */
package net.sydevia.sydevia.business.common.overlay;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.mapoverlay.factory.CarFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.CityFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.ParkFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.SendStationFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationCarNumFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationClusterFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationFenceFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationIconFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationInfoFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationLabelFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationNameFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationPointFactory;
import net.sydevia.sydevia.business.common.mapoverlay.factory.StationTagFactory;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

/**
 * Acts as its own camera listener and marker-click listener toward MapManager, and its getters
 * return concrete factory types, narrowing the interface's OverlayLayer return types.
 */
public class MapOverlayManager implements MapOverlays,
        MapManager.CameraChangeListener,
        MapManager.MarkerClickListener {

    /**
     * Each layer field stays null until its getter first runs, and the getters are its only
     * writers, so code should go through the getters. takeStationLayer, backStationLayer and
     * areaLayer are separate instances of the same type.
     */
    private StationTagFactory polygonLayer;
    private CarFactory stationLayer;
    private StationFenceFactory carLayer;
    private StationPointFactory driveLayer;
    private StationIconFactory parkLayer;
    private StationCarNumFactory pickupLayer;
    private StationNameFactory serviceLayer;
    private CityFactory cityLayer;
    private StationClusterFactory takeStationLayer;
    private ParkFactory chargeLayer;
    private StationClusterFactory backStationLayer;
    private StationLabelFactory parkingLayer;
    private StationInfoFactory routeLayer;
    private StationInfoFactory dispatchLayer;
    private StationClusterFactory areaLayer;
    private SendStationFactory groupLayer;

    /**
     * Last band applied by onCameraChangeFinish, either 10 or 17; 0 means none yet, so the next
     * camera-finish event always applies one.
     */
    private int zoomLevel = 0;
    /**
     * Raw zoom of the last finished camera move, returned by getZoom; it stays 0 until the first
     * event.
     */
    public float zoom;
    private MapManager mapController;

    /**
     * Null while nobody listens; created by the first addListener and set back to null when the
     * last listener is removed.
     */
    private List<MarkerListener> listeners;

    @Override
    public StationClusterFactory getAreaLayer() {
        if (areaLayer == null)
            areaLayer = new StationClusterFactory(this);
        return areaLayer;
    }

    @Override
    public StationCarNumFactory getPickupLayer() {
        if (pickupLayer == null)
            pickupLayer = new StationCarNumFactory(this);
        return pickupLayer;
    }

    @Override
    public CarFactory getStationLayer() {
        if (stationLayer == null)
            stationLayer = new CarFactory(this);
        return stationLayer;
    }

    @Override
    public MapManager getMapController() {
        return mapController;
    }

    /**
     * The one checked car, built by checkCar or checkCarWithPainter and separate from any painter
     * in getStationLayer's items; loadStations hides it and sets it to null.
     */
    private CarOverlay checkedCarPainter;

    @Override
    public CarOverlay checkCar(Car car) {
        // Compared by identity: for the same Car object, or for a null car, an existing painter is
        // only unlocked and stays checked and drawn. Any other car hides the old painter and
        // builds a fresh one.
        if (checkedCarPainter != null &&
                (car == null
                        || checkedCarPainter.getEntity() == car)) {
            // 点击了同一车辆或取消选择
            checkedCarPainter.setLocked(false);
        } else {
            if (checkedCarPainter != null)
                checkedCarPainter.hide();
            // If nothing was checked and car is null, this still builds an overlay for null.
            checkedCarPainter = new CarOverlay(this, car);
            checkedCarPainter.setLocked(true);
            checkedCarPainter.setChecked(true);
        }

        AppLogger.debug("=======car:" + car + "  mCheckedCarPainter:" + checkedCarPainter);
        return checkedCarPainter;
    }

    @Override
    public CityFactory getCityLayer() {
        if (cityLayer == null)
            cityLayer = new CityFactory(this);
        return cityLayer;
    }

    /**
     * Same flow as checkCar, but a newly built painter is also focused before it is locked and
     * checked; a repeated or null car gets no focus call.
     */
    public CarOverlay checkCarWithPainter(Car car) {
        if (checkedCarPainter != null &&
                (car == null
                        || checkedCarPainter.getEntity() == car)) {
            // 点击了同一车辆或取消选择
            checkedCarPainter.setLocked(false);
        } else {
            if (checkedCarPainter != null)
                checkedCarPainter.hide();
            checkedCarPainter = new CarOverlay(this, car);
            checkedCarPainter.setFocused(true);
            checkedCarPainter.setLocked(true);
            checkedCarPainter.setChecked(true);
        }

        AppLogger.debug("=======car:" + car + "  mCheckedCarPainter:" + checkedCarPainter);
        return checkedCarPainter;
    }

    @Override
    public StationPointFactory getDriveLayer() {
        if (driveLayer == null)
            driveLayer = new StationPointFactory(this);
        return driveLayer;
    }

    @Override
    public StationIconFactory getParkLayer() {
        if (parkLayer == null)
            parkLayer = new StationIconFactory(this);
        return parkLayer;
    }


    @Override
    public StationNameFactory getServiceLayer() {
        if (serviceLayer == null)
            serviceLayer = new StationNameFactory(this);
        return serviceLayer;
    }

    @Override
    public StationFenceFactory getCarLayer() {
        if (carLayer == null)
            carLayer = new StationFenceFactory(this);
        return carLayer;
    }

    public StationTagFactory getPolygonLayer() {
        if (polygonLayer == null)
            polygonLayer = new StationTagFactory(this);
        return polygonLayer;
    }

    @Override
    public SendStationFactory getGroupLayer() {
        if (groupLayer == null)
            groupLayer = new SendStationFactory(this);
        return groupLayer;
    }

    @Override
    public StationInfoFactory getRouteLayer() {
        if (routeLayer == null)
            routeLayer = new StationInfoFactory(this);
        return routeLayer;
    }

    @Override
    public StationClusterFactory getTakeStationLayer() {
        if (takeStationLayer == null)
            takeStationLayer = new StationClusterFactory(this);
        return takeStationLayer;
    }

    @Override
    public StationClusterFactory getBackStationLayer() {
        if (backStationLayer == null)
            backStationLayer = new StationClusterFactory(this);
        return backStationLayer;
    }

    /**
     * Only stores the controller; no layer is built here, and the hooks are attached later by
     * setMapListening and addListener.
     */
    public MapOverlayManager(MapManager mapController) {
        this.mapController = mapController;
    }

    @Override
    public void removeListener(MarkerListener o) {
        // Removing an absent listener changes nothing. Once the list is empty, the manager passes
        // itself to setMarkerListener and discards the list, so the next addListener registers
        // with the controller again.
        if (listeners != null) {
            listeners.remove(o);
            if (listeners.size() == 0) {
                this.mapController.setMarkerListener(this);
                listeners = null;
            }
        }
    }

    @Override
    public void setMapListening(boolean listen) {
        // Resetting zoomLevel to 0 makes the next finished camera move reapply the city or station
        // layer, even if the zoom band did not change while unlistened.
        if (listen) {
            zoomLevel = 0;
            this.mapController.addCameraListener(this);
        } else {
            this.mapController.removeCameraListener(this);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void addListener(MarkerListener mCarsMarkerListener) {
        // Only the first listener registers this manager with the controller; later ones just join
        // the list. Adding the same listener twice makes it run twice per click.
        if (listeners == null) {
            // 只挂一层,多个listener同时挂载并处理自己的
            this.mapController.setMarkerClickListener(this);
            listeners = new ArrayList<>();
        }
        listeners.add(mCarsMarkerListener);
    }

    @Override
    public Map<String, CarOverlay> getCarPainters() {
        // These are the station layer's own painters keyed by their keys; the map is null until
        // that layer's setItems has run.
        return getStationLayer().getItems();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        this.zoom = cameraPosition.zoom;
        // There are only two bands: zoom 9.5 gives 10 and shows cities, while 10.0 or 15 gives 17
        // and shows the station layer. Moving from 12 to 16 stays at 17 and redraws nothing.
        int newZoomLevel = (this.zoom < 10.0) ? 10 : 17;
        if (newZoomLevel != zoomLevel) {
            AppLogger.debug("---zoom----level changed --- last:" + zoomLevel + "  new:" + newZoomLevel);
            switch (newZoomLevel) {
                case 10:
                    // Going to 10 shows the city layer and hides the car layer.
                    getCityLayer().showAll();
                    getStationLayer().hideAll();
                    break;
                // The reverse of the branch above; showAll draws nothing if the layer has no items
                // or is disabled.
                case 17:
                    getStationLayer().showAll();
                    getCityLayer().hideAll();
                    break;
                default:
                    break;
            }
            // Stored after the switch, so the next event compares against the band actually
            // applied.
            zoomLevel = newZoomLevel;
        }
    }

    @Override
    public OverlayLayer getChargeLayer() {
        if (chargeLayer == null)
            chargeLayer = new ParkFactory(this);
        return chargeLayer;
    }

    // ============ 车站点==================================================================================================================================================
    @Override
    public void loadStations(String cityCode) {
        // Take stations feed three layers below: take-station, route and polygon.
        List<Station> stations = StationRepository.getInstance().getTakeStations();

        List<Station> backStations = StationRepository.getInstance().getBackStations();


        // 还车限制站
        List<Station> limit_stations = StationRepository.getInstance().getUableBackStations();

        // Each limited station is marked with support type 3 in place, and newList holds the same
        // Station objects in the same order. A null or empty list passes on unchanged to the two
        // layers.
        if (limit_stations != null && limit_stations.size() > 0) {
            List<Station> newList = new ArrayList<>();
            for (int i = 0; i < limit_stations.size(); i++) {
                Station station = limit_stations.get(i);
                station.setSupport_type(3);
                newList.add(station);
            }
            limit_stations = newList;
        }

        // cityCode is used only to select the matching item in the city layer.
        getCityLayer().selectKey(cityCode);

        // setItems rebuilds painters and clears the selection without drawing them; nothing in
        // loadStations calls showAll on these layers.
        getTakeStationLayer().setItems(stations);
        getRouteLayer().setItems(stations);
        getPolygonLayer().setItems(stations);

        // A null list leaves the back-station and park layers empty, since setItems skips a null
        // collection.
        getBackStationLayer().setItems(limit_stations);

        getParkLayer().setItems(limit_stations);

        // 所有车辆，默认清空
        getStationLayer().setItems(null);

        // 当前选中的车辆
        if (checkedCarPainter != null) {
            // Hidden before being dropped so that its drawing leaves the map; a later checkCar
            // then builds a fresh painter.
            checkedCarPainter.hide();
        }
        checkedCarPainter = null;
    }

    @Override
    public void selectItem(String code) {
        // Unchecks the previously selected car and locks and checks this one; an unknown code
        // still becomes the selected key.
        getStationLayer().selectKey(code);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every listener runs whatever it returns, and the result is false regardless of the
        // listeners.
        if (listeners != null) {
            // 逐个执行
            for (MapOverlays.MarkerListener listener : listeners) {
                listener.onMarkerClick(marker);
            }
        }
        return false;
    }

    @Override
    public float getZoom() {
        return this.zoom;
    }

    @Override
    public OverlayLayer getParkingLayer() {
        if (parkingLayer == null)
            parkingLayer = new StationLabelFactory(this);
        return parkingLayer;
    }

    @Override
    public StationInfoFactory getDispatchLayer() {
        if (dispatchLayer == null)
            dispatchLayer = new StationInfoFactory(this);
        return dispatchLayer;
    }

}
