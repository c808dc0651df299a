/*
 * Declares a sensor source that pushes bearing values to registered listeners and can be resumed
 * or paused.
 */
package net.sydevia.sydevia.fnframe.map.location;

public interface ISensorManager {
    void addSensorListener(SensorListener sensorListener);

    void removeSensorListener(SensorListener sensorListener);

    void resume();

    void pause();

    interface SensorListener {
        public void onSensorChanged(float bearing);
    }

}
