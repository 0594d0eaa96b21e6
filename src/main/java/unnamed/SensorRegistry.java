/*
 * Lets callers attach or detach a sensor listener by an integer sensor type, with a sampling
 * period in microseconds and a handler for delivery.
 */
package unnamed;

import android.hardware.SensorEventListener;
import android.os.Handler;

/** Registers and unregisters sensor listeners by sensor type. */
public interface SensorRegistry {
    void unregisterSensor(SensorEventListener sensorListener, int sensorType);

    /** Returns false when the listener could not be registered. */
    boolean registerSensor(SensorEventListener sensorListener, int sensorType, int samplingPeriodUs, Handler handler);
}
