/*
 * Turns orientation sensor readings into a heading for registered listeners, and receives readings
 * only between resume and pause. Each reading is throttled to one per 200 ms and shifted by the
 * screen rotation. It is then folded into the range -180 to 180 degrees and dropped if it moved
 * less than 3 degrees. Otherwise the negated heading is sent to every listener.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sydevia.sydevia.fnframe.map.location.ISensorManager;
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder;
import net.sydevia.sydevia.fnframe.tools.PhoneInfoUtil;

/**
 * 传感器接口类的实现
 */

public class SensorManagerImpl implements SensorEventListener, ISensorManager {
  private final int TIME_SENSOR = 200;
  private SensorManager mSensorManager;
  private Sensor mSensor;
  private CopyOnWriteArrayList<SensorListener> fnSensorListeners;
  /**
   * This is the last heading sent, and new readings are compared with it for the 3-degree test.
   */
  private Float mAngle = 0f;
  private long lastTime;
  private Context mContext;

  public SensorManagerImpl() {
    this.mContext = ContextHolder.getInstance().getApplicationContext();
    mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    this.fnSensorListeners = new CopyOnWriteArrayList<>();
  }

  @Override
  public void resume() {
    mSensorManager.registerListener(this, mSensor,
        SensorManager.SENSOR_DELAY_NORMAL);
  }

  @Override
  public void pause() {
    mSensorManager.unregisterListener(this);
  }

  @Override
  public void addSensorListener(SensorListener listener) {
    if (!fnSensorListeners.contains(listener)) {
      fnSensorListeners.add(listener);
    }
  }

  @Override
  public void removeSensorListener(SensorListener listener) {
    if (fnSensorListeners.contains(listener)) {
      fnSensorListeners.remove(listener);
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if ((System.currentTimeMillis() - lastTime) < TIME_SENSOR) {
      return;
    }
    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
      float x = event.values[SensorManager.DATA_X];
      //手机的朝向信息，实际相对于地图某个点的角度
      float angle = x + PhoneInfoUtil.getScreenRotationOnPhone(mContext);
      // For example, 350 plus 90 gives 440, which becomes 80. A reading of 300 plus 0 becomes -60
      // below, and listeners then receive 60.
      angle %= 360;
      if (angle > 180.0f) {
        angle -= 360.0f;
      } else if (angle < -180.0f) {
        angle += 360.0f;
      }
      if (Math.abs(mAngle - angle) < 3) {// 小于3度不旋转.
        return;
      } else {
        // A NaN angle fails the 3-degree comparison, so it reaches this branch and is reset to 0.
        if (Float.isNaN(angle)) {
          angle = 0.0f;
        }
        mAngle = angle;
        if (fnSensorListeners != null && fnSensorListeners.size() > 0) {
          try {
            // An exception from one listener ends the loop, so the listeners after it miss this
            // reading.
            for (SensorListener listener : fnSensorListeners) {
              listener.onSensorChanged(-mAngle);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

      }
      // This line runs only after a heading is sent. A dropped small change leaves lastTime as it
      // was, so the next reading is not throttled.
      lastTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {

  }


}
