/*
 * Immutable event holding one state code. getState and getStatus return the same value, and
 * toString prints it for logs.
 */
package unnamed;

/**
 * Posted by ConnectHelper when its device list changes: 1 = list changed or a connect started,
 * 3 = a device's data changed, 4 = a device was deleted, 5 = the selected device was switched
 * without a list change.
 */
public class ConnectEvent2 {
    public final int state;

    public ConnectEvent2(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    @Override
    public String toString() {
        return "ConnectEvent2{state=" + state + '}';
    }
}
