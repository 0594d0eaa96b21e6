/*
 * Finds the first unmet upgrade condition and returns its warning code, checking in a fixed order:
 * speed, gear, battery, auto power-off. Because of that order, a unit that is both too fast and
 * low on battery gets 1.
 */
package unnamed;

import com.lorrilin.data.OtaUpgradeCondition;

/**
 * Checks the unit's reported state against the upgrade conditions the server set for the device
 * and names the first one not met, as the OTA warning types: 1 too fast, 5 gear not allowed, 2
 * battery of an electric vehicle (type 1) too low, 3 fuel vehicle's battery too low, 4 auto
 * power-off on; 0 when all are met. Without the device's conditions the defaults apply.
 */
public class OtaConditionChecker {

    public static int check(OtaUpgradeCondition condition, int power, int gear, int speed,
                            int motorcycleType, int autoPowerOffState, int autoPowerOffTime) {
        // INSTANCE supplies the default conditions when the server gave none for the device.
        OtaUpgradeCondition applied = condition == null ? OtaUpgradeCondition.INSTANCE : condition;
        if (!applied.isSpeedEnabled(speed)) {
            return 1;
        }
        if (!applied.isGearEnabled(gear)) {
            return 5;
        }
        // When the conditions turn off the power check, both battery cases are skipped.
        if (applied.isCheckPower()) {
            // Only type 1 uses the charging-vehicle minimum; every other type uses the fuel
            // minimum. For example, type 1 with power below getMinPowerChargingVehicle() gives 2.
            if (motorcycleType == 1) {
                if (power < applied.getMinPowerChargingVehicle()) {
                    return 2;
                }
            } else if (power < applied.getMinPowerFuelVehicle()) {
                return 3;
            }
        }
        // 255 means the unit did not report the auto power-off switch.
        if (autoPowerOffState == 1) {
            return 4;
        }
        return 0;
    }
}
