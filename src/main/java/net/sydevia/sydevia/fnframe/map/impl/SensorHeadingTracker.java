/*
 * Turns orientation-sensor readings into heading updates for registered listeners. start registers
 * with the sensor service and pause unregisters. In between, onSensorChanged drops events that
 * arrive within 200 ms of the last delivered update or that change the heading by less than 3
 * degrees. It adds the screen rotation, folds the angle into the range -180 to 180, and passes the
 * negated value to each listener. lastHeading and lastUpdateTime carry this state from one event
 * to the next.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.fnframe.map.location.LocationTracker;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;

/**
 * 方向传感器
 */

public class SensorHeadingTracker implements SensorEventListener, LocationTracker {
    private SensorManager sensorManager;
    private Sensor headingSensor;
    /**
     * A copy-on-write list lets the loop in onSensorChanged iterate while listeners are being
     * added; setHeadingListener keeps it free of duplicates.
     */
    private CopyOnWriteArrayList<HeadingListener> listeners;
    private long lastUpdateTime;
    private Context context;
    private Float lastHeading = 0.0f;

    public SensorHeadingTracker() {
        context = ActivityTracker.getInstance().getAppContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        headingSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void start() {
        sensorManager.registerListener(this, headingSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void setHeadingListener(HeadingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if ((System.currentTimeMillis() - lastUpdateTime) < 200) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // The azimuth plus the value from PhoneInfo.getScreenRotation, taken modulo 360; for
            // example, a sum of 440 gives 80.
            float deltaAngle = (event.values[0] + PhoneInfo.getScreenRotation(context)) % 360;
            // Folds into -180 to 180: 270 becomes -90. A negative sum such as -200 stays negative
            // after % and becomes 160.
            if (deltaAngle > 180) {
                deltaAngle -= 360;
            } else if (deltaAngle < -180) {
                deltaAngle += 360;
            }
            float deltaRotateNeg = (lastHeading - deltaAngle);
            float deltaRotate = Math.abs(deltaRotateNeg);
            // Changes under 3 degrees are ignored and do not restart the 200 ms window, because
            // lastUpdateTime is set only after a delivery.
            if (deltaRotate < 3) {
                return;
            }
            // A NaN angle gets past the 3 degree check, since comparisons with NaN are false, and
            // is stored as 0.
            lastHeading = Float.isNaN(deltaAngle) ? 0 : deltaAngle;
            if (listeners != null && listeners.size() > 0) {
                try {
                    for (HeadingListener listener : listeners) {
                        // Listeners get the negated heading, so a stored 30 arrives as -30. An
                        // exception from one listener stops delivery to the listeners after it.
                        listener.onHeadingChanged(-lastHeading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void pause() {
        sensorManager.unregisterListener(this);
    }
}
