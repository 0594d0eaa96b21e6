/*
 * Registers and unregisters sensor listeners against the first sensor the SensorManager lists for
 * a given type.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.List;

public class SensorListenerRegistry implements SensorRegistry {
	public final SensorManager sensorManager;

	public SensorListenerRegistry(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
	}

	@Override 
	public void unregisterSensor(SensorEventListener sensorListener, int sensorType) {
		List<Sensor> sensorList = this.sensorManager.getSensorList(sensorType);
		// An empty list means no sensor of that type, and nothing is done. A failure while
		// unregistering is logged as a warning instead of being thrown.
		if (!sensorList.isEmpty()) {
			try {
				this.sensorManager.unregisterListener(sensorListener, sensorList.get(0));
			} catch (Throwable th) {
				Logger.warn("Failed to unregister device sensor " + sensorList.get(0).getName());
			}
		}
	}

	@Override 
	public boolean registerSensor(SensorEventListener sensorListener, int sensorType, int samplingPeriodUs, Handler handler) {
		List<Sensor> sensorList = this.sensorManager.getSensorList(sensorType);
		// Returns false when no sensor of the type exists; otherwise it returns the manager's own
		// registration result.
		if (sensorList.isEmpty()) {
			return false;
		}
		return this.sensorManager.registerListener(sensorListener, sensorList.get(0), samplingPeriodUs, handler);
	}
}
