/*
 * Carries one action string from the upgrade flow to its listeners; the value is fixed at
 * construction.
 */
package unnamed;

/**
 * A step of the BLE (RTK) upgrade that the unit reports, e.g. "CONFIRM" when it accepted the files.
 */
public class RtkOtaEvent {
    private final String action;

    public RtkOtaEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
