/*
 * Carries only the tuc, in a public field that can be changed after construction.
 */
package unnamed;

/** The upgrade of the device with this tuc has started. */
public class TaskUpgradeEvent {
    public String tuc;

    public TaskUpgradeEvent(String tuc) {
        this.tuc = tuc;
    }
}
