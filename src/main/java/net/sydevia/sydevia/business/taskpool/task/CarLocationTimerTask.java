/*
 * Polls the current order's car position every 10 seconds and fans the results out to registered
 * CarLocationListeners. run starts one Timer on its first call, and while that timer exists later
 * calls do nothing. cancel stops and clears the timer, so a later run starts polling again. A
 * loading flag skips ticks while a request is outstanding, and either callback clears it. On
 * success listeners get code 0 with the selected car's position and address. On failure they get
 * the error code with a null position.
 */
package net.sydevia.sydevia.business.taskpool.task;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.order.Order;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.tools.MeasureHelper;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;
import net.sydevia.sydevia.fnframe.tools.MLog;

/**
 * 功能：车辆定位定时器任务
 */
public class CarLocationTimerTask extends BaseTask<Object, Object> {
    /**
     * Polling period in milliseconds: 10 * 1000 = 10000, one request at most every 10 seconds.
     */
    private final int FREQUENCY = 10 * 1000;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private List<CarLocationListener> mCarLocationListenerList = new ArrayList<>();
    private Order.CarLocationCallback mCallback;
    /**
     * Set before each request and cleared by either callback, so only one request runs at a time;
     * if neither callback arrives, every later tick is skipped.
     */
    private boolean loading = false;

    @Override
    protected void run(Object params) {
        // Guards against starting a second timer when run is called again.
        if (mTimer == null) {
            // The callback must exist before the first tick, which fires immediately because the
            // initial delay is 0.
            initCallback();
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // With no current order detail the flag stays false, so the next tick tries
                    // again.
                    if (!loading) {
                        if (User.get().getCurOrderDetail() != null) {
                            loading = true;
                            MLog.d("------timer update car location------");
                            User.get().getCurOrderDetail().requestCarInfo(mCallback);
                        }
                    }
                }
            };
            // Fixed-rate schedule: first tick at 0 ms, then every 10000 ms.
            mTimer.scheduleAtFixedRate(mTimerTask, 0, FREQUENCY);
        }

    }

    @Override
    public void cancel() {
        // Nulling both fields lets the next run pass its null check and build a fresh timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Creates the callback once; every tick reuses the same instance.
     */
    public void initCallback() {
        if (mCallback == null) {
            mCallback = new Order.CarLocationCallback() {
                @Override
                public void onSuccess(LatLng carLatLng, LatLng newLatLng) {
                    loading = false;
                    // The position sent to listeners comes from the User's selected car, not from
                    // the coordinates passed to this callback.
                    Car car = User.get().getSeclectCar();
                    MLog.d("---------MeasureHelper.calculateDistance(oldL, newL) :" + carLatLng + "-" + newLatLng + "==" + MeasureHelper.calculateDistance(carLatLng, newLatLng));
                    if (car != null) {
                        if ((carLatLng == null || MeasureHelper.calculateDistance(carLatLng, newLatLng) > 1)) {
                            Double distance = MeasureHelper.calculateDistance(carLatLng, newLatLng);
                            for (CarLocationListener listener : mCarLocationListenerList) {
                                LatLng carLocation = car.getLatlng();
                                LatLng orderLatlng = car.getCarInfo().getLatlng();
                            }
                        }
                    }
                    // With no selected car, no listener is notified on success; otherwise each
                    // gets code 0 and distance 0.
                    if (car != null) {
                        for (CarLocationListener listener : mCarLocationListenerList) {
                            listener.onLocationChanged(0, 0, car.getLatlng(), car.getAddress());
                        }
                    }
                }

                @Override
                public void onFail(int code, String why) {
                    // Clearing the flag lets the next tick retry after a failure.
                    loading = false;
                    for (CarLocationListener listener : mCarLocationListenerList) {
                        listener.onLocationChanged(code, 0, null, null);
                    }
                }
            };
        }
    }


    public void addCarLocationListener(CarLocationListener locationListener) {
        mCarLocationListenerList.add(locationListener);
    }

    public void removeCarLocationListener(CarLocationListener locationListener) {
        mCarLocationListenerList.remove(locationListener);
    }

    /**
     * Code 0 means success here; any other value is the failure code from the car-info request.
     */
    public interface CarLocationListener {
        void onLocationChanged(int code, int distance, LatLng latlng, String address);
    }

}
