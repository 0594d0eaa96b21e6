package unnamed;

public class DeviceTypeChecker {

    /**
     * Only types 2 and 5. isRemoteControl repeats the same pair, so the two lists must
     * change together.
     */
    public static boolean isRemoteControlType(@ActivationTypeDef int type) {
        switch (type) {
            case 2:
            case 5:
                return true;
            default:
                return false;
        }
    }

    public static boolean isRemoteControl(SqDevice device) {
        // A null device is never one.
        if (null == device) {
            return false;
        }
        return device.getEcologyType() == 2 || device.getEcologyType() == 5;
    }
}
