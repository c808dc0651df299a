/*
 * Loads the parking and store list for ReviseAddressPage and feeds the store list to the map's car
 * layer. attachMapController supplies the controller that the picker callback and the response
 * handler both use. Each pin position resolved with status 0 is stored and starts a first-page
 * load, while searches and load-more calls come from the page's ParkingPanel. pageIndex tracks the
 * next page to request across all of these requests.
 */
package net.sydevia.sydevia.business.main.page.revise_address;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.data.bean.ReviseAddressBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReviseAddressPresenter extends BasePresenter<ReviseAddressPage> {
    public ReviseAddressPresenter(ReviseAddressPage page) {
        super(page);
    }

    protected MapController mapController;
    /**
     * Last pin position resolved with status 0; the page's load-more listener reads it, and it
     * stays null until the first resolution.
     */
    public LatLng selectedLatLng;
    private String selectedText;

    /**
     * Next page number to request. It is reset to 1 on every first-page load and incremented after
     * each successful response, so a first load sends page 1 and the following load-more sends
     * page 2.
     */
    private int pageIndex = 1;

    /**
     * The latLng argument is only logged; the callback installed here is what reacts when the
     * picker resolves an address.
     */
    public void startLocationPicker(LatLng latLng) {
        AppLogger.debug("=============createLocationPicker=============" + latLng);
        mapController.getLocationPicker().setCallback(new ScreenLocationPicker.PickerCallback() {
            @Override
            public void onAddressResolved(int status, String address, LatLng latLng, RegeocodeResult regeocodeResult) {
                AppLogger.errorWithTag("location", "onLocationChanged :" + latLng.latitude + "," + latLng.longitude);
                // Only status 0 counts as resolved; other statuses are ignored and keep the
                // previous selectedLatLng.
                if (status == 0) {
                    AppLogger.errorWithTag("send_stationt_log", "获取送车点");
                    selectedLatLng = latLng;
                    selectedText = address;
                    // The empty key means no keyword parameter is sent.
                    loadParkingList(false, "", latLng);
                }
            }

            @Override
            public void onCenterChanged(LatLng latLngChanged) {
            }

            @Override
            public String getStatusMessage(int status) {
                return "";
            }
        });

    }

    public void loadParkingList(boolean isMore, String key, LatLng location) {
        // The request always sends the city, the user's latest position and the page number as a
        // string; it adds the pin location only when one is given and the keyword only when it is
        // non-empty.
        HashMap ps = new HashMap<>();
        ps.put("city", User.get().getCheckedCity().getName());
        if (location != null)
            ps.put("location", User.get().getStandardLocationString(location));
        ps.put("user_location", User.get().getStandardLocationString(User.get().getLatestLatlng()));
        if (!TextUtils.isEmpty(key)) ps.put("key_word", key);
        if (!isMore) pageIndex = 1;
        ps.put("page", "" + pageIndex);
        NetUploadUtils.postCached(
                ps,
                "/order/get-parking",
                new com.google.gson.reflect.TypeToken<FNResponseData<ReviseAddressBean>>() {
                }.getType(),
                new IDataSource.LoadDataCallback<ReviseAddressBean>() {
                    @Override
                    public void onDataLoaded(ReviseAddressBean bean) {
                        // Incremented even when the body is null, so the next load-more asks for
                        // the following page.
                        pageIndex++;
                        if (bean != null) {
                            mapController.getMapOverlays().getCarLayer().setData(bean.getStoreList());
                            mapController.getMapOverlays().getCarLayer().draw();
                            List<ReviseAddressBean.ParkingBean> parkings = bean.getStore();
                            // Parking entries are appended to the store list from the same
                            // response, which changes that list in place. If the store list is
                            // null, the parking entries are dropped and the page receives a null
                            // result, which it shows as empty.
                            if (parkings != null && bean.getParking() != null && bean.getParking().size() > 0) {
                                parkings.addAll(bean.getParking());
                            }
                            getPage().getBinding().showParkings(isMore, parkings);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Shows the server's message as a toast. pageIndex is left unchanged, so a
                        // retry asks for the same page again.
                        MToast.makeTextFromString(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    public void attachMapController(MapController mapController) {
        this.mapController = mapController;
        // The picker callback, and with it the automatic loading when the pin moves, is installed
        // only when the user has a checked city.
        if (User.get().getCheckedCity() != null) {
            startLocationPicker(null);
        }
    }
}
