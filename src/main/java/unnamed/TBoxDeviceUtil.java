package unnamed;

import com.lorrilin.data.DeviceFunctionManager;

/**
 * Whether a device (by its tuc) carries its own T-Box, so that its alarms and location come from
 * the T-Box service.
 */
public class TBoxDeviceUtil {

    public static boolean isTBox(String tuc) {
        SqDevice device = ConnectHelper.getInstance().findInListByTuc(tuc);
        return device != null && DeviceFunctionManager.get(device.getKey()).isSelfTBox();
    }
}
