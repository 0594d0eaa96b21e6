/*
 * Copies each event's values into one shared three-element array that other code reads directly;
 * accuracy changes are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the latest gyroscope rates (rad/s around x, y and z) of the navigation service.
 */
public class NavSensorListener implements SensorEventListener {

    public final float[] rates = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        // At most three values are copied, so an event with fewer leaves the other rates from the
        // previous event in place.
        System.arraycopy(event.values, 0, rates, 0, Math.min(event.values.length, rates.length));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
