package unnamed;

public class DeviceTypeChecker {

    /**
     * Accepts only types 2 and 5. isAcceptedTypeOf repeats the same pair, so the two lists must
     * change together.
     */
    public static boolean isAcceptedType(@ActivationTypeDef int type) {
        switch (type) {
            case 2:
            case 5:
                return true;
            default:
                return false;
        }
    }

    public static boolean isAcceptedTypeOf(SqDevice device) {
        // A null device is never accepted.
        if (null == device) {
            return false;
        }
        return device.getEcologyType() == 2 || device.getEcologyType() == 5;
    }
}
