/*
 * Fills the page's spinner with the repository's take stations behind a placeholder entry and,
 * when the user's back-area flag is false, also shows the map's station overlay and listens for
 * taps on its markers. A spinner pick and a marker tap both store the chosen Station on User and
 * highlight it on the overlay; only the spinner pick also moves the map. mapHelper and
 * stationLayer are set once in fetchStations and reused by showStationMarkers and
 * removeStationMarkers, which the page calls from onStart2 and onPause2.
 */
package net.sydevia.sydevia.business.main.page.back_area;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.overlay.base.Painter;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.MarkerListener;
import net.sydevia.sydevia.business.common.overlay.MapOverlays.NullMarkerListener;
import net.sydevia.sydevia.business.common.mapoverlay.overlay.StationStateOverlay;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.station.StationRepository;
import net.sydevia.sydevia.business.data.user.User;

public class BackAreaPresenter extends BasePresenter<BackAreaPage> {

    /**
     * Set only when getBackArea() is false, so it may stay null. removeStationMarkers and
     * showStationMarkers check for that.
     */
    private MapController mapHelper;
    /**
     * Kept as a field because removeMarkerListener must receive the same instance that was added.
     */
    private MarkerListener stationLayer;
    /**
     * Raw spinner position including the placeholder: 0 means nothing chosen, 3 means
     * stations.get(2).
     */
    int selectedIndex;

    public BackAreaPresenter(BackAreaPage page) {
        super(page);
    }

    public void removeStationMarkers() {
        if (mapHelper != null) {
            mapHelper.getOverlayManager().getStationOverlay().hide();
            mapHelper.getOverlayManager().removeMarkerListener(stationLayer);
        }
    }

    /**
     * Undoes removeStationMarkers when the page is shown again. The listener is removed first, so
     * the start that follows fetchStations does not add it twice.
     */
    public void showStationMarkers() {
        if (mapHelper != null) {
            mapHelper.getOverlayManager().getStationOverlay().show();
            mapHelper.getOverlayManager().removeMarkerListener(stationLayer);
            mapHelper.getOverlayManager().addMarkerListener(stationLayer);
        }
    }


    public void fetchStations() {
        // With the back-area flag true, no map wiring is made and only the spinner is filled.
        if (!User.get().getBackArea()) {
            // The cast requires the page to be hosted in a MainActivity.
            MainActivity activity = (MainActivity) getPage().getActivity();
            mapHelper = activity.getMapHelper();
            mapHelper.getOverlayManager().getStationOverlay().show();
            stationLayer = new StationMarkerClickListener();
            mapHelper.getOverlayManager().addMarkerListener(stationLayer);
        }
        // If the repository returns null, showStations binds nothing and the spinner stays empty.
        List<Station> stations = StationRepository.getInstance().getTakeStations();
        showStations(stations);
    }

    public void showStations(List<Station> stations) {
        if (stations != null) {
            List<String> stationList = new ArrayList<>();
            // The placeholder at index 0 shifts every station down by one; onItemSelected undoes
            // this with position - 1.
            stationList.add("请选择");
            for (int i = 0; i < stations.size(); i++) {
                stationList.add(stations.get(i).getStore_name());
            }
            // spinner_normal_font styles the closed spinner, while spinner_item styles the rows of
            // the drop-down list.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getPage().getContext(), R.layout.spinner_normal_font, stationList);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            getPage().getBinding().stationSpinner.setAdapter(adapter);
            getPage().getBinding().stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view).setTextColor(Color.parseColor("#333333"));
                    // Updated for every position, the placeholder included, before the range
                    // check.
                    selectedIndex = position;
                    // position 0 is the "please select" placeholder
                    if (position > 0 && position <= stations.size()) {
                        // Null entries in the list are skipped, so choosing one leaves User
                        // unchanged.
                        if (stations.get(position - 1) != null) {
                            // For example, position 2 stores stations.get(1) as the user's
                            // station.
                            User.get().setStationName(stations.get(position - 1));
                            // Highlighting and moving the map need the wiring that fetchStations
                            // makes only when the back-area flag is false.
                            if (mapHelper != null) {
                                mapHelper.getOverlayManager().getStationOverlay().selectStation(stations.get(position - 1).getStore_id());
                                mapHelper.moveToPosition(stations.get(position - 1).getLatLng());
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Reads the overlay object attached to the tapped marker and takes the Station it wraps as its
     * entity.
     */
    public class StationMarkerClickListener extends NullMarkerListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Any marker reaching this listener must carry a StationStateOverlay or null,
            // otherwise the cast throws.
            Painter overlay = (StationStateOverlay) marker.getObject();
            if (overlay != null) {
                Station station = (Station) overlay.getEntity();
                // Stations without a LatLng are ignored, so tapping them does not change the
                // user's station.
                if (station != null && station.getLatLng() != null) {
                    User.get().setStationName(station);
                    // Only highlights the station; unlike a spinner pick, it neither moves the map
                    // nor changes the spinner's selection.
                    mapHelper.getOverlayManager().getStationOverlay().selectStation(station.getStore_id());
                }
            }
            return false;
        }
    }
}
