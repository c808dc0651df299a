/*
 * Declares what pages need from the overlay manager: the map controller, OverlayLayer getters,
 * station loading, car selection, zoom and a list of marker-click listeners. The default methods
 * give other names for these, each delegating straight to one abstract member, so an
 * implementation only has to provide the abstract ones. MarkerListener is the callback an
 * implementation fans clicks out to.
 */
package net.sydevia.sydevia.business.common.overlay;

import com.amap.api.maps.model.Marker;

import java.util.Map;

import net.sydevia.sydevia.business.common.overlay.base.OverlayLayer;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.fnframe.map.MapManager;

public interface MapOverlays {
    OverlayLayer getCityLayer();

    MapManager getMapController();

    /** Same as {@link #getMapController()}. */
    default MapManager getMap() {
        return getMapController();
    }

    default MapManager getMapView() {
        return getMapController();
    }

    /**
     * In MapOverlayManager this is a CarFactory, whose items getCarPainters returns and which the
     * zoom switch shows at zoom 10 and above.
     */
    OverlayLayer getStationLayer();

    OverlayLayer getCarLayer();

    OverlayLayer getServiceLayer();

    OverlayLayer getTakeStationLayer();

    OverlayLayer getDriveLayer();

    OverlayLayer getBackStationLayer();

    OverlayLayer getParkLayer();

    OverlayLayer getPickupLayer();

    OverlayLayer getRouteLayer();

    OverlayLayer getDispatchLayer();

    OverlayLayer getAreaLayer();

    OverlayLayer getGroupLayer();

    /**
     * MapOverlayManager uses the argument only to select the city layer's key; the station lists
     * come from the repository.
     */
    void loadStations(String city);

    void removeListener(MarkerListener o);

    void selectItem(String name);

    void setMapListening(boolean listen);

    /**
     * Listeners are kept in the order they are added, and each one is called on every marker
     * click.
     */
    void addListener(MarkerListener listener);

    Map<String, CarOverlay> getCarPainters();

    /**
     * In MapOverlayManager there is at most one checked car; passing null or the already checked
     * car unlocks its painter instead of replacing it.
     */
    Painter checkCar(Car car);

    float getZoom();

    OverlayLayer getChargeLayer();

    OverlayLayer getParkingLayer();

    // The pages' other names for the members above.

    default void addMarkerListener(MarkerListener listener) {
        addListener(listener);
    }

    default void removeMarkerListener(MarkerListener listener) {
        removeListener(listener);
    }

    default void addMarkerClickListener(MarkerListener listener) {
        addListener(listener);
    }

    default void removeMarkerClickListener(MarkerListener listener) {
        removeListener(listener);
    }

    /**
     * setEnabled, setMarkerClickEnabled and setMarkersClickable all map to setMapListening, which
     * in MapOverlayManager adds or removes its camera listener; marker clicks are routed only
     * through the listener list.
     */
    default void setEnabled(boolean enabled) {
        setMapListening(enabled);
    }

    default void setMarkerClickEnabled(boolean enabled) {
        setMapListening(enabled);
    }

    default void setMarkersClickable(boolean enabled) {
        setMapListening(enabled);
    }

    /** The selected car's painter. */
    default Painter addCar(Car car) {
        return checkCar(car);
    }

    default Map<String, CarOverlay> getOverlays() {
        return getCarPainters();
    }

    /** Takes everything drawn off the map (the location layer stays). */
    default void clearAll() {
        getMapController().clear();
    }

    /** The layers shown by zoom: cars from zoom 10 up (the default), cities below (the alternate). */
    default OverlayLayer getDefaultOverlay() {
        return getStationLayer();
    }

    default OverlayLayer getDetailOverlay() {
        return getStationLayer();
    }

    default OverlayLayer getAlternateOverlay() {
        return getCityLayer();
    }

    /** The car layer (Car items). */
    default OverlayLayer getCarOverlay() {
        // getCarOverlay, getPainter, getDefaultOverlay and getDetailOverlay all return the same
        // station layer instance.
        return getStationLayer();
    }

    default OverlayLayer getPainter() {
        return getStationLayer();
    }

    /** The send-station layer (SendStation items). */
    default OverlayLayer getSendPointOverlay() {
        return getGroupLayer();
    }

    default OverlayLayer getSendStationLayer() {
        return getGroupLayer();
    }

    default OverlayLayer getSendOverlay() {
        return getGroupLayer();
    }

    /** The service-area fence: the take stations' fences (a StationClusterFactory, which answers contains; UseCarPage's scope). */
    default OverlayLayer getFenceOverlay() {
        return getTakeStationLayer();
    }

    /** The nearby stores (Station items). */
    default OverlayLayer getStoreOverlay() {
        return getCarLayer();
    }

    default OverlayLayer getStoreLayer() {
        return getCarLayer();
    }

    /** The return stations (Station items). */
    default OverlayLayer getStationOverlay() {
        return getBackStationLayer();
    }

    /**
     * MapOverlayManager ignores the boolean each listener returns and calls every listener in
     * turn.
     */
    interface MarkerListener {
        boolean onMarkerClick(Marker carMarker);
    }

    /**
     * Declines every click by returning false, for places where a MarkerListener is required but
     * nothing should happen.
     */
    class NullMarkerListener implements MarkerListener {

        @Override
        public boolean onMarkerClick(Marker carMarker) {
            return false;
        }
    }
}
