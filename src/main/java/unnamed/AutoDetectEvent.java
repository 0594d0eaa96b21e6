/*
 * Event that carries the found update's UserDeviceInfo in a public, mutable field.
 */
package unnamed;

/** An update found by an automatic check; the device's screens reload it. */
public class AutoDetectEvent {
    public UserDeviceInfo info;

    public AutoDetectEvent(UserDeviceInfo info) {
        this.info = info;
    }
}
