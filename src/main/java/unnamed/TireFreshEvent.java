/*
 * An immutable event carrying the vehicle's MAC and a manual flag. Both are final and set once in
 * the constructor.
 */
package unnamed;

/**
 * Posted when a directly connected vehicle (by MAC) reports new tire data; the screens showing
 * that vehicle redraw from its cached tire record.
 */
public class TireFreshEvent {
    public final String mac;
    public final boolean manual;

    public TireFreshEvent(String mac, boolean manual) {
        this.mac = mac;
        this.manual = manual;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "TireFreshEvent{mac=" + mac + ", manual=" + manual + "}";
    }
}
