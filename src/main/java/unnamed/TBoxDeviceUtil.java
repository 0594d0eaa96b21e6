/*
 * The tuc overload looks the device up in ConnectHelper's list and hands it to the device
 * overload. That overload gives false for a device that is not found; otherwise
 * DeviceFunctionManager decides by the device key.
 */
package unnamed;

import com.lorrilin.data.DeviceFunctionManager;

/**
 * Whether a device (by its tuc) carries its own T-Box, so that its alarms and location come from
 * the T-Box service.
 */
public class TBoxDeviceUtil {

    public static boolean isTBox(String tuc) {
        return isTBox(ConnectHelper.getInstance().findInListByTuc(tuc));
    }

    public static boolean isTBox(SqDevice device) {
        return device != null && DeviceFunctionManager.get(device.getKey()).isSelfTBox();
    }
}
