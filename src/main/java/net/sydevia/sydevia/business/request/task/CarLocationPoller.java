/*
 * Polls the car position of the user's current order every 10 seconds and sends each result to the
 * registered listeners. The first execute, or the first one after stopTimers, starts a single
 * Timer. Each tick asks the current order detail for car info through one shared callback, and the
 * requesting flag stops a new request while one is still pending. On success, listeners get the
 * selected car's position and address from User rather than the positions given to the callback.
 * On failure, they get the error code and a null position.
 */
package net.sydevia.sydevia.business.request.task;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.task.base.BaseTask;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class CarLocationPoller extends BaseTask<Object, Object> {

    private Timer timer;
    private TimerTask timerTask;
    private Order.CarLocationCallback locationCallback;
    /**
     * The for-each loops walk this ArrayList directly, so a listener must not call addListener or
     * removeListener from inside onLocationResult, or a ConcurrentModificationException follows.
     */
    private List<CarLocationListener> listeners = new ArrayList<>();
    /**
     * This is set when a request goes out and cleared in both arms of the callback, so ticks that
     * fall while a reply is pending are skipped until the next 10-second tick.
     */
    private boolean requesting = false;

    @Override
    protected void execute(Object o) {
        // A null timer means polling is stopped, so calling execute again while it runs does not
        // start a second timer.
        if (timer == null) {
            initCallback();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!requesting && User.get().getCurOrderDetail() != null) {
                        requesting = true;
                        AppLogger.debug("------timer update car location------");

                        User.get().getCurOrderDetail().requestCarInfo(locationCallback);
                    }
                }
            };
            // The first tick runs at once with a delay of 0, and later ticks run every 10 000 ms.
            timer.scheduleAtFixedRate(timerTask, 0, 10 * 1000);
        }
    }

    public void addListener(CarLocationListener listener) {
        listeners.add(listener);
    }


    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The callback is built once and reused by every tick, which makes requesting and listeners
     * state that the timer thread and the reply path share.
     */
    public void initCallback() {
        if (locationCallback == null) {
            locationCallback = new Order.CarLocationCallback() {
                @Override
                public void onFail(int i, String s) {
                    requesting = false;
                    for (CarLocationListener listener : listeners) {
                        // On failure the code goes in the first argument, 0 in the second, and the
                        // position and address are null.
                        listener.onLocationResult(i, 0, null, null);
                    }
                }

                @Override
                public void onSuccess(LatLng oldL, LatLng newL) {
                    requesting = false;
                    Car car = User.get().getSeclectCar();

                    AppLogger.debug("---------MeasureHelper.calculateDistance(oldL, newL) :" + oldL + "-" + newL + "==" + RouteHelper.calculateDistance(oldL, newL));
                    // When car is non-null each listener is notified once, by whichever of the
                    // branches below applies.
                    if (car != null && (oldL == null || RouteHelper.calculateDistance(oldL, newL) > 1)) {
                        double sectorAngle = RouteHelper.calculateDistance(oldL, newL);
                        for (CarLocationListener listener : listeners) {
                            car.getLatlng();
                            car.getCarInfo().getLatlng();
                            listener.onLocationResult(0,0,car.getLatlng(),car.getAddress());
                        }
                    } else if (car != null) {
                        for (CarLocationListener listener : listeners) {
                            listener.onLocationResult(0, 0, car.getLatlng(), car.getAddress());
                        }
                    }
                }
            };
        }
    }

    public interface CarLocationListener {
        void onLocationResult(int code, int s, LatLng latLng, String addr);
    }

    /**
     * Removal matches by equals, so the caller must pass the same instance given to addListener,
     * and a listener added twice needs two removals.
     */
    public void removeListener(CarLocationListener listener) {
        listeners.remove(listener);
    }

}
