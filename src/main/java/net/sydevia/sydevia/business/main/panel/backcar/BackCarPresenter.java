/*
 * Drives the return-car panel's three modes on the shared map. Mode 0 shows the nearest return
 * station with its markers and map buttons, mode 1 loads nearby parking and shows the first park,
 * and mode 2 loads the returnable car list and then collects the car markers visible on the map.
 * switchMode dispatches to one of these, then hides the layers the chosen mode does not use and
 * clears any drawn route. The show methods write the selected target's position into
 * User.setInfoLatLng, which navigateToStation and openMapApp read later. initMode must run first
 * because it fetches mapHelper, which most other methods dereference; async work is bracketed by
 * onLeave before it starts and onEnter when it ends.
 */
package net.sydevia.sydevia.business.main.panel.backcar;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.task.Task;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.CarOverlay;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationPlainOverlay;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.MarkerListener;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.NullMarkerListener;
import net.sydevia.sydevia.business.common.pagestack.FNModeSwitcher;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.common.loaddata.LoadData;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.BackCarMorePage;
import net.sydevia.sydevia.business.request.task.CarListLoadTask;
import net.sydevia.sydevia.fnframe.map.geo.NavigationAppLauncher;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.tools.CoordTransform;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class BackCarPresenter extends BaseToggleController<BackCarPanel> implements NetContract {
    /**
     * Reused between loads and handed to User as its car list, so it is cleared and refilled in
     * place rather than replaced.
     */
    List<Car> cars = new ArrayList<>();
    private MapController mapHelper;
    /**
     * Holds the listener most recently added by toggleStationMarkers(true); clearStationSelection
     * removes whichever listener this field holds.
     */
    private MarkerListener markerClickListener;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the presenter;
     * the worker in loadCarsInView posts its result and message 200 here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 200 restores page state and sorts the car list by Car's natural ordering. It
            // then shows the station view and the car at index 0, or switches to the parking view
            // when no car was collected.
            if (msg.what == 200) {
                getPresenter().getParentPage().onEnter();
                if(User.get().getCarList() != null && User.get().getCarList().size() > 0) {
                    // A single-element list needs no sort.
                    if(User.get().getCarList().size() > 1){
                        Collections.sort(User.get().getCarList());
                    }
                    getPresenter().getViewHolder().showStation();
                    showNearestCar();
                }else{
                    getPresenter().getViewHolder().showParking();
                }
            }
        }
    };

    public BackCarPresenter(BackCarPanel panel) {
        super(panel);
    }

    /**
     * Requests parks near the user's latest position for the checked city, passing the computed
     * offset array with index 1 before index 0. The onLeave here is paired with onEnter in both
     * callbacks. On success the parks are sorted and the first one is shown; an empty or null list
     * switches the view to the car display instead.
     */
    private void refreshNearbyParks() {
        getPresenter().getParentPage().onLeave();
        LatLng center = new LatLng(User.get().getLatestLatlng().latitude,User.get().getLatestLatlng().longitude);
        float[] doubles = CoordTransform.computeOffset(User.get().getLatestLatlng().longitude,User.get().getLatestLatlng().latitude);
        LoadData.getInstance().loadNearbyPark(User.get().getCheckedCity().getName(), doubles[1], doubles[0], new User.RequestListener() {
            @Override
            public void onFail(int errorCode, String erroMsg) {
                getPresenter().getParentPage().onEnter();
                MToast.makeTextFromString(getPresenter().getContext(), erroMsg, 1).show();
            }

            @Override
            public void onSuccess() {
                getPresenter().getParentPage().onEnter();
                if (User.get().getParkInfo() != null && User.get().getParkInfo().size() > 0) {
                    if (User.get().getParkInfo().size() > 1) {
                        Collections.sort(User.get().getParkInfo());
                    }
                    showNearestPark();
                }else {
                    getPresenter().getViewHolder().showCar();
                }
            }
        });
    }

    /**
     * Computes the straight-line distance from the user's latest location to every back station
     * and stores it on each station before sorting. showStation then displays the stored distance
     * of the station at index 0.
     */
    private void showNearestStation() {
        getPresenter().getViewHolder().showActions();
        getPresenter().getViewHolder().showStation();
        //show nearest station
        List<Station> backStations = StationRepository.getInstance().getBackStations();
        // With a null or empty list no station is shown, but station markers and map buttons are
        // still turned on below.
        if (backStations != null && backStations.size() > 0) {
            for (int i =0; i< backStations.size(); i++) {
                float distance = AMapUtils.calculateLineDistance(User.get().getLatestLatlng(), backStations.get(i).getLatLng());
                backStations.get(i).setDistance(distance);
            }
            if (backStations.size() > 1){
                Collections.sort(backStations);
            }
            showStation(backStations.get(0));
        }
        toggleStationMarkers(true);

        // 显示控制按钮
        toggleButtons(true);
    }

    /**
     * Shows the first park of the list already sorted by refreshNearbyParks, then fills the park
     * layer with the whole list. The action buttons are hidden in this mode.
     */
    private void showNearestPark(){
        getPresenter().getViewHolder().hideActions();
        getPresenter().getViewHolder().showStation();
        if(User.get().getParkInfo() != null){
            if(User.get().getParkInfo().size() > 0) {
                showPark(User.get().getParkInfo().get(0));
                toggleParkPanel(true);
            }
        }
    }

    /**
     * For example, mode 1 starts refreshNearbyParks, hides station markers and buttons because
     * mode is not 0, keeps the park layer because mode is 1, and hides the station layer because
     * mode is not 2. Modes 1 and 2 finish asynchronously, so the layers they show appear after
     * this hiding has run. An unknown mode only runs the hiding steps.
     */
    void switchMode(int mode) {
        switch (mode) {
            case 0:
                showNearestStation();
                break;
            case 1:
                refreshNearbyParks();
                break;
            case 2:
                loadBackCarList();
                break;
            default:
                break;
        }
        if (mode != 0) {
            toggleStationMarkers(false);
            toggleButtons(false);
        }
        if(mode != 1){
            toggleParkPanel(false);
        }
        if (mode != 2) {
            toggleStationPanel(false);
        }
        // Clearing last means a route planned by navigateToStation does not stay on the map after
        // any mode switch.
        mapHelper.clearRoute();
    }

    public void highlightStore(String storeId) {
        mapHelper.getOverlayManager().getStoreLayer().highlight(storeId);
    }

    public void clearStationSelection() {
        mapHelper.getOverlayManager().removeListener(markerClickListener);
    }

    /**
     * In mode 2 the visible cars are collected first, and the page is pushed only if at least one
     * car was found; other modes push immediately.
     */
    public void openBackCarMore() {
        if(User.get().getBackCarMode() == 2){
            loadCarsInView(new User.ResuletListener() {

                @Override
                public void onResult() {
                    if(User.get().getCarList() != null && User.get().getCarList().size() > 0) {
                        getPresenter().getParentPage().getPageStack().push(getPresenter().getParentPage(), BackCarMorePage.class);
                    }
                }
            });
        }else {
            getPresenter().getParentPage().getPageStack().push(getPresenter().getParentPage(), BackCarMorePage.class);
        }
    }

    /**
     * Plans a route to the position set by the last showStation, showCar or showPark call. Any
     * callbackType other than 0 is treated as failure and reported with a toast.
     */
    public void navigateToStation() {
        mapHelper.clearRoute();
        getPresenter().getParentPage().onLeave();

        mapHelper.planRoute(User.get().getInfoLatLng(), true, new MapController.CameraCallback() {
            @Override
            public void onResult(int callbackType) {
                getPresenter().getParentPage().onEnter();
                if (callbackType != 0) {
                    MToast.makeTextFromString(getPresenter().getContext(), "路径规划失败", 0).show();
                }
            }
        });
    }

    /**
     * Needs a destination set by an earlier show call; the user's latest location is the origin
     * and the info position is the destination.
     */
    public void openMapApp() {
        if (User.get().getInfoLatLng() != null) {
            NavigationAppLauncher.showNavigationChooser(getPresenter().getContext(),
                    User.get().getLatestLatlng(), "我的位置", User.get().getInfoLatLng(), "车的位置", 2);
        } else {
            MToast.makeTextFromString(getPresenter().getContext(),"无法获取目的地", 1).show();
        }
    }

    /**
     * Expects each clicked marker's object to be a StationPlainOverlay whose entity is a Station.
     * Returning false leaves the map's default marker-click handling in place.
     */
    public  class StationMarkerClickListener extends NullMarkerListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Painter painter = (StationPlainOverlay) marker.getObject();
            if (painter != null) {
                Station station = (Station) painter.getEntity();
                if (station != null && station.getLatLng() != null) {
                    mapHelper.getOverlayManager().getStoreLayer().highlight(station.getStore_id());
                    showStation(station);
                }
            }
            return false;
        }
    }

    /**
     * Must be called before any other mode method, since mapHelper is assigned only here; the
     * hosting activity must be a MainActivity.
     */
    public void initMode(int startMode) {
        mapHelper = ((MainActivity) getPresenter().getParentPage().getActivity()).getMapHelper();
        setModeSwitchListener();
        switchMode(startMode);
    }

    // 在后台线程中收集地图上可见的车辆标记
    public void loadCarsInView(final User.ResuletListener listener) {
        // The onLeave here is balanced by the onEnter the worker thread posts to messageHandler
        // once collection finishes.
        getPresenter().getParentPage().onLeave();
        // Both collections are fetched on the caller's thread and only read by the worker. Every
        // overlay value is cast to CarOverlay.
        final List<Marker> markers=((MainActivity) getPresenter().getActivity()).getMapManager().getMarkers();
        final Map<?, ?> overlays = mapHelper.getOverlayManager().getOverlays();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Visible cars are collected into a list owned by this load. cars is reused between
                // calls and becomes the list stored on User; it is cleared and refilled on the
                // handler's thread so repeated loads do not accumulate entries.
                final List<Car> found = new ArrayList<>();
                // Each overlay is compared against every marker, so the cost is overlays times
                // markers. A car is added once for each visible marker equal to its overlay's
                // marker.
                for (Map.Entry<?, ?> entry : overlays.entrySet()) {
                    for (int i = 0; i < markers.size(); i++) {
                        if (markers.get(i).equals(((CarOverlay) entry.getValue()).getMarker())) {
                            if(markers.get(i).isVisible()){
                                Car car = ((CarOverlay) entry.getValue()).getEntity();
                                if(car != null){
                                    // The distance is floored at 1 and then truncated to int: 0.4
                                    // becomes 1 and 523.8 becomes 523.
                                    car.setDistance((int) Math.max(RouteHelper.calculateDistance(User.get().getLatestLatlng(),car.getLatlng()),1.0));
                                    found.add(car);
                                }
                            }
                        }
                    }
                }
                // onResult runs on messageHandler's thread. The panel update is deferred to
                // messageHandler through code 200, which is handled after this runnable.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getParentPage().onEnter();
                        if(cars != null) {
                            cars.clear();
                        }
                        cars.addAll(found);
                        // User receives this same list object, so the next load changes its
                        // contents in place.
                        User.get().setCarList(cars);
                        listener.onResult();
                    }
                });
                messageHandler.sendEmptyMessage(200);
            }
        });
        thread.start();
    }

    /**
     * 还车可运营车辆的列表
     * */
   public void loadBackCarList(){

       // The onLeave here is paired with onEnter in both callbacks. On success the returned cars
       // are drawn on the station layer, and loadCarsInView then collects the visible ones. Its
       // listener does nothing because message 200 handles the display, and it brackets itself
       // with its own onLeave and onEnter.
       getPresenter().getParentPage().onLeave();
       Task<String, List<Car>> task = new CarListLoadTask();
       task.setParam(User.get().getCheckedCity().getName());
       task.setCallback(new Task.Callback<List<Car>>() {
           @Override
           public void onFail(BaseTask task, int code, String msg) {
               getPresenter().getParentPage().onEnter();
               MToast.makeTextFromString(getPresenter().getContext(),msg,0).show();
           }

           @Override
           public void onSuccess(BaseTask task, List<Car> returnCars) {
               getPresenter().getParentPage().onEnter();
               mapHelper.getOverlayManager().getStationLayer().setData(returnCars);
               mapHelper.getOverlayManager().getStationLayer().show();
               if(mapHelper.getOverlayManager().checkCar(null) != null){
                   mapHelper.getOverlayManager().checkCar(null).refresh();
               }
               loadCarsInView(new User.ResuletListener() {
                   @Override
                   public void onResult() {

                   }
               });
           }
       });

       task.start();

 }

    /**
     * The chosen position is stored on User before switching, so openBackCarMore reads the new
     * mode. The switcher's checked state is then set to match.
     */
    public void setModeSwitchListener() {
        getPresenter().getViewHolder().modeSwitcher.setOnCheckedChangeListener(new FNModeSwitcher.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, View v) {
                User.get().setBackCarMode(position);
                getPresenter().getViewHolder().modeSwitcher.setChecked(position);
                switchMode(position);
            }
        });
    }

    /**
     * Stores the station's images, or an empty list when there are none, so later readers never
     * get a stale list. The title gets a coloured suffix only when getFree() is 1. The station's
     * position becomes the navigation target, and its store is highlighted.
     */
    public void showStation(Station station) {
        if (station.getImage() != null && station.getImage().size() > 0) {
            List<String> imageList = station.getImage();
            User.get().setStationImageList(imageList);
        } else {
            User.get().setStationImageList(new ArrayList<String>());
        }

        //显示门店名称
        getPresenter().getViewHolder().titleText.setText(Html.fromHtml(station.getStore_name()+(station.getFree() == 1 ? "<font color='#ff6600'>(收费)</font>" : "")));
        showDistance(station.getDistance());
        User.get().setInfoLatLng(station.getLatLng());
        highlightStore(station.getStore_id());
    }

    /**
     * Does nothing when the car list is null or empty; otherwise shows the car at index 0.
     */
    public void showNearestCar(){
        if(User.get().getCarList() == null  ||  User.get().getCarList().size() <= 0){
            return;
        }
        getPresenter().getViewHolder().hideActions();
        showCar(User.get().getCarList().get(0));
    }

    public void showCar(Car car) {
        getPresenter().getViewHolder().titleText.setText(car.getPlate() + "  " + car.getBrand());
        showDistance(car.getDistance());
        User.get().setInfoLatLng(car.getLatlng());
    }

    public void showPark(Parkinfo park) {
        getPresenter().getViewHolder().titleText.setText(park.getName());
        showDistance(park.getDistance());
        User.get().setInfoLatLng(park.getLatlng());
    }

    /**
     * Values below 1000 are shown in metres with the "#.0" pattern, for example 850 as 850.0m.
     * From 1000 upwards the value is divided by 1000 and prefixed by ">", so 2345 is formatted
     * from 2.345 as kilometres.
     */
    public void showDistance(double distance) {
        if (distance < 1000) {
            getPresenter().getViewHolder().subtitleText.setText(CommonUtils.formatDouble("#.0", distance) + "m");
        } else{
            getPresenter().getViewHolder().subtitleText.setText(">" + CommonUtils.formatDouble("#.0", distance / 1000.0) + "km");
        }
    }

    /**
     * Showing creates a new listener each time and keeps it in the field; hiding removes only the
     * listener held there.
     */
    public void toggleStationMarkers(boolean show) {
        if (show) {
            mapHelper.getOverlayManager().getStoreLayer().show();
            markerClickListener = new StationMarkerClickListener();
            mapHelper.getOverlayManager().addListener(markerClickListener);
        } else {
            mapHelper.getOverlayManager().getStoreLayer().hide();
            clearStationSelection();
        }
    }

    /**
     * The location, refresh, legend and search buttons are shown or hidden together; only station
     * mode shows them.
     */
    public void toggleButtons(boolean show) {
        if (show) {
            mapHelper.getOverlayManager().getLocationButton().show();
            mapHelper.getOverlayManager().getRefreshButton().show();
            mapHelper.getOverlayManager().getLegendButton().show();
            mapHelper.getOverlayManager().getSearchButton().show();
        } else {
            mapHelper.getOverlayManager().getLocationButton().hide();
            mapHelper.getOverlayManager().getRefreshButton().hide();
            mapHelper.getOverlayManager().getLegendButton().hide();
            mapHelper.getOverlayManager().getSearchButton().hide();
        }
    }

    /**
     * The station layer also carries the car list drawn by loadBackCarList, so hiding it removes
     * those cars in every mode except 2.
     */
    public void toggleStationPanel(boolean show) {
        if (show) {
            mapHelper.getOverlayManager().getStationLayer().show();
        } else {
            mapHelper.getOverlayManager().getStationLayer().hide();
        }
    }

    /**
     * Showing reloads the park layer from User's current park list each time, so it reflects the
     * latest refreshNearbyParks result.
     */
    public void toggleParkPanel(boolean show){
        if (show){
            mapHelper.getOverlayManager().getParkLayer().setData(User.get().getParkInfo());
            mapHelper.getOverlayManager().getParkLayer().show();

        }else{
            mapHelper.getOverlayManager().getParkLayer().hide();
        }
    }

}
