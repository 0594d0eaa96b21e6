/*
 * Checks the upgrade preconditions in a fixed order and returns the first failing code. A moving
 * vehicle therefore reports SPEED even if its power is also low.
 */
package unnamed;

import com.lorrilin.data.OtaUpgradeCondition;

/**
 * Whether the vehicle's state allows an upgrade now: 0 yes; 1 it is moving; 2 the power is below
 * the minimum; 4 auto power-off is on; 5 the gear is not one the upgrade allows.
 */
public class CarWorkStatusChecker {
    public static final int OK = 0;
    public static final int SPEED = 1;
    public static final int LOW_POWER = 2;
    public static final int AUTO_POWER_OFF = 4;
    public static final int GEAR = 5;
    /** The unit sends 255 for a value it does not know. */
    public static final int UNKNOWN = 255;

    public static int check(OtaUpgradeCondition condition, int power, int gear, int speed, int protocolVersion,
            int autoPowerOffState, int autoPowerOffTime) {
        if (condition == null) {
            // A null condition falls back to the shared default instance.
            condition = OtaUpgradeCondition.INSTANCE;
        }
        if (!condition.isSpeedEnabled(speed)) {
            return SPEED;
        }
        if (!condition.isGearEnabled(gear)) {
            return GEAR;
        }
        // Power is checked only when the condition asks for it, and 255 never counts as low.
        if (condition.isCheckPower() && power != UNKNOWN && power < condition.getMinPowerChargingVehicle()) {
            return LOW_POWER;
        }
        // Only state 1 blocks the upgrade; any other value, including 255, passes.
        if (autoPowerOffState == 1) {
            return AUTO_POWER_OFF;
        }
        return OK;
    }
}
