/*
 * Drives a fixed-center location pin on a map: while the camera moves it reports the center, and
 * when movement ends it reverse-geocodes that center for the page. The expected order is
 * createView to inflate and bind the views, then setMapController, then attachCallback to create
 * the GeoSearcher and show the pin, then registerCameraListener. detach undoes the last three
 * steps. Camera events arrive through the MapManager.CameraChangeListener methods and results
 * leave through PickerCallback. updateAddressView and the show and set methods let the page change
 * the address line and its action button.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.fnframe.map.MapManager;
import net.sydevia.sydevia.fnframe.map.search.GeoSearcher;

public class ScreenLocationPicker implements MapManager.CameraChangeListener {
    private PickerCallback callback;
    private Context context;
    private View pickerView;
    private TextView addressText;
    private ImageView clearButton;
    private View actionButton;
    private String currentAddress;
    private MapManager mapController;
    private GeoSearcher geoSearcher;

    public ScreenLocationPicker(Context context) {
        this.context = context;
    }

    /**
     * Keeps the last successful address in currentAddress, then forwards the raw result to the
     * callback, if any. If the callback's status message for this code equals the fixed
     * out-of-range message, that message replaces the address text. The null check covers a result
     * arriving after detach.
     */
    private void requestAddress(final LatLng latLng) {
        this.geoSearcher.reverseGeocode(latLng, new GeoSearcher.ReverseGeoCallback() {
            @Override
            public void onResult(int successCode, String address, RegeocodeResult result) {
                if (successCode == 0 && address != null) {
                    ScreenLocationPicker.this.currentAddress = address;
                }

                if (ScreenLocationPicker.this.callback != null) {
                    ScreenLocationPicker.this.callback.onAddressResolved(successCode, address, latLng, result);
                    if (ScreenLocationPicker.this.callback.getStatusMessage(successCode) != null && ScreenLocationPicker.this.callback.getStatusMessage(successCode).equals("超出送车位置，不可用车")) {
                        addressText.setText(ScreenLocationPicker.this.callback.getStatusMessage(successCode));
                    }
                }

            }
        });
    }

    /**
     * Needs createView first because it shows pickerView; each call creates a new GeoSearcher and
     * shows the pin (visibility 0 is VISIBLE).
     */
    public void attachCallback(ScreenLocationPicker.PickerCallback callback) {
        this.geoSearcher = new GeoSearcher(this.context);
        this.callback = callback;
        this.pickerView.setVisibility(0);
    }

    /**
     * Needs setMapController first; it clears geoSearcher and callback and hides the pin
     * (visibility 8 is GONE), so no lookup can run until attachCallback is called again.
     */
    public void detach() {
        this.unregisterCameraListener();
        this.callback = null;
        this.pickerView.setVisibility(8);
        this.geoSearcher = null;
        this.mapController.removeCameraListener(this);
    }

    public void hidePicker() {
        this.pickerView.setVisibility(8);
    }

    /**
     * Inflates without a parent, so the caller must add the returned view to its layout; every
     * other view method relies on the fields bound here.
     */
    public View createView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.cb_screen_location_picker, null, false);
        this.addressText = (TextView) root.findViewById(R.id.cb_tv_confirm_location);
        this.pickerView = root.findViewById(R.id.cb_default_location_view);
        this.clearButton = (ImageView) root.findViewById(R.id.cb_btn_clear);
        this.actionButton = root.findViewById(R.id.cb_tv_reservation);
        return root;
    }

    public void unregisterCameraListener() {
        this.mapController.removeCameraListener(this);
    }

    /**
     * Shows the address and the action button. When clickable is true, a tap on the action button
     * runs action.onTrigger; otherwise the clear button is hidden and any earlier tap handler is
     * removed. Status 1 and 2 both color the text brand red and any other status brand black.
     * Nothing happens before createView.
     */
    public void updateAddressView(boolean clickable, String address, int status, final VoidCallback action) {
        if (this.addressText != null) {
            this.addressText.setVisibility(0);
            this.actionButton.setVisibility(0);
            this.addressText.setText(address);
            if (clickable) {
                this.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.onTrigger();
                    }
                });
            } else {
                this.clearButton.setVisibility(View.GONE);
                this.actionButton.setOnClickListener(null);
            }

            if (status == 1) {
                this.addressText.setTextColor(context.getResources().getColor(R.color.cb_brand_red));
            } else if (status == 2) {
                this.addressText.setTextColor(context.getResources().getColor(R.color.cb_brand_red));
            } else {
                this.addressText.setTextColor(context.getResources().getColor(R.color.cb_brand_black));
            }
        }

    }

    public void setMapController(MapManager mapController) {
        this.mapController = mapController;
    }

    /**
     * A null address is ignored, leaving the current text in place.
     */
    public void setAddressText(String address) {
        if (this.addressText != null && address != null) {
            this.addressText.setText(address);
        }

    }

    public void showAddressText(String address) {
        if (this.addressText != null) {
            this.addressText.setVisibility(0);
            this.addressText.setText(address);
            this.actionButton.setVisibility(0);
        }

    }

    public void showPicker() {
        this.pickerView.setVisibility(0);
    }

    @Override
    public void onCameraChange(CameraPosition mapStatus) {
        this.addressText.getVisibility();
        LatLng mapCenter = mapStatus.target;
        if (this.callback != null) {
            this.callback.onCenterChanged(mapCenter);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        requestAddress(cameraPosition.target);
    }

    public void reset() {
    }

    public void showAddressWithAction() {
        if (this.addressText != null) {
            this.addressText.setVisibility(0);
            this.actionButton.setVisibility(0);
        }

    }

    public void registerCameraListener() {
        mapController.addCameraListener(this);
    }

    // The pages' other names for the methods above.

    public void setCallback(PickerCallback callback) {
        attachCallback(callback);
    }

    /**
     * start, resume and startPicking all register the camera listener.
     */
    public void start() {
        registerCameraListener();
    }

    public void resume() {
        registerCameraListener();
    }

    public void startPicking() {
        registerCameraListener();
    }

    /**
     * pause and stopPicking only unregister, keeping the callback, GeoSearcher and views, unlike
     * detach.
     */
    public void pause() {
        unregisterCameraListener();
    }

    public void stopPicking() {
        unregisterCameraListener();
    }

    public void show() {
        showPicker();
    }

    public void hide() {
        hidePicker();
    }

    public void showPin() {
        showPicker();
    }

    public void hidePin() {
        hidePicker();
    }

    /**
     * stop only hides the pin and leaves the camera listener registered.
     */
    public void stop() {
        hidePicker();
    }

    public void update() {
        reset();
    }

    /**
     * setTip shows the given text in the address line and reveals the action button.
     */
    public void setTip(String tip) {
        showAddressText(tip);
    }

    /**
     * destroy and destory both run detach.
     */
    public void destroy() {
        detach();
    }

    public void destory() {
        detach();
    }

    /**
     * Implemented by the page: it receives geocoding results and center moves, and maps a result
     * code to a status message.
     */
    public interface PickerCallback {
        void onAddressResolved(int code, String address, LatLng latLng, RegeocodeResult result);

        void onCenterChanged(LatLng center);

        String getStatusMessage(int code);
    }
}
