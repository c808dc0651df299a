/*
 * Controller for the send-car panel. It tracks the distance from the user's latest position to the
 * delivery point and fetches the allowed booking time window. initDistance must run first, because
 * it sets the map controller that listenDistance and stopListening use. listenDistance replaces
 * any earlier listener and updates the panel's distance text on each type-0 location. Unless
 * continuous location is needed, the listener unregisters after its first such fix.
 * requestPlanTime moves the parent page to its leave state while loading and converts the returned
 * window from seconds to milliseconds.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.sendcarpanel;

import android.location.Location;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.app.component.BaseToggleController;
import net.sydevia.sydevia.business.MainActivity;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.data.order.operate.OrderCreator;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.map.location.LocationProvider;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SendCarPresenter extends BaseToggleController<SendCarPanel> {
    /**
     * Taken from MainActivity in initDistance, and null until then.
     */
    private MapController locationManager;
    private LocationProvider.LocationListener locationCallback;

    public SendCarPresenter(SendCarPanel sendCarPresenter) {
        super(sendCarPresenter);
    }


    /**
     * 实时定位
     *
     * @param target      目标点
     * @param distanceTxt 用于显示距离的控件
     */
    void listenDistance(final LatLng target, final TextView distanceTxt) {
        // Removes the previous listener first, so repeated calls do not stack callbacks.
        stopListening();
        locationCallback = new LocationProvider.LocationListener() {
            @Override
            public void onLocation(int type, Location location) {
                if (type == 0) {
                    if (target != null) {
                        if (!UserHelper.needContinuousLocation()) {
                            stopListening();
                        }
                        // Measures from User's latest stored position rather than from the
                        // Location passed to this callback.
                        double distance = RouteHelper.calculateDistance(User.get().getLatestLatlng(), target);
                        // Zero or negative distances are not shown, so the previous text stays.
                        if (distance > 0) {
                            getPresenter().getBinding().showDistance(distance, distanceTxt);
                        }
                    }
                }
            }
        };
        locationManager.addLocationListener(locationCallback);
    }

    public void initDistance() {
        locationManager = ((MainActivity) getPresenter().getParentPage().getActivity()).getMapHelper();
        // With no send-car location set, no listener is registered.
        if (User.get().getSendCarLocation() != null) {
            listenDistance(User.get().getSendCarLocation().getLatLng(), getPresenter().getBinding().distanceText);
        }
    }

    /**
     * 获取用车时间
     */
    public void requestPlanTime(boolean auto, final int isFromNow) {
        // onLeave here and onEnter in both callbacks bracket the load on the parent page.
        getPresenter().getParentPage().onLeave();
        OrderCreator.loadPlanTime(new OrderCreator.PlanTimeListener() {
            @Override
            public void onFail(int code, String msg) {
                // The page may be gone by the time the response arrives.
                if (getPresenter().getParentPage() == null) {
                    return;
                }
                getPresenter().getParentPage().onEnter();
                MToast.makeTextFromString(getPresenter().getParentPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(long minTime, long maxTime, int type, String msg) {
                if (getPresenter() == null || getPresenter().getParentPage() == null) {
                    return;
                }
                getPresenter().getParentPage().onEnter();
                // Bounds arrive in seconds, so a minimum of 100 becomes 100000 ms. An isFromNow of
                // 1 adds one day, which is 86,400,000 ms.
                minTime = minTime * 1000;
                if (isFromNow == 1) {
                    minTime += 24 * 3600 * 1000;
                }
                // The maximum is reduced by one second before scaling, so 7200 becomes 7,199,000
                // ms.
                maxTime = (maxTime - 1) * 1000;
                // The picker opens only while the panel is added and auto was requested. Otherwise
                // the window is discarded.
                if (getPresenter().isAdded() && auto) {
                    getPresenter().getBinding().showTimePicker(minTime, maxTime, msg, isFromNow);
                }
            }
        });
    }

    void stopListening() {
        // If listenDistance never ran, the map controller is not touched.
        if (locationCallback != null) {
            locationManager.removeLocationListener(locationCallback);
        }
    }
}
