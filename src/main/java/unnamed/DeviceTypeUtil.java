/*
 * A single check that asks DeviceFunctionManager for the device's function set by the device's
 * key.
 */
package unnamed;

import com.lorrilin.data.DeviceFunctionManager;

/**
 * Device kinds the home page lays itself out by.
 */
public class DeviceTypeUtil {

    /** A smart instrument that reaches the server over its own T-Box (IoT) rather than the phone. */
    public static boolean isIotSmartInstrument(SqDevice device) {
        // The device must not be null, because getKey is called on it; only its key decides the
        // answer.
        return DeviceFunctionManager.get(device.getKey()).isSelfTBox();
    }
}
