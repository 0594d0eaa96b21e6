/*
 * Mutable event carrying the failure reason code and the device the upgrade was for.
 */
package unnamed;

/** The user left the upgrade of a connected device from the failure page. */
public class UpdateExitEvent {
    public int reason;
    public SqDevice device;

    public UpdateExitEvent(int reason, SqDevice device) {
        this.reason = reason;
        this.device = device;
    }
}
