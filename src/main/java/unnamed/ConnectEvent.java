/*
 * Immutable value: the public final fields are set once in the constructor and the getters return
 * them unchanged.
 */
package unnamed;

/**
 * Answers a connect request for an address: 1 = already connected, 2 = device limit reached.
 */
public class ConnectEvent {
    public final String address;
    public final int reason;

    public ConnectEvent(String address, int reason) {
        this.address = address;
        this.reason = reason;
    }

    public String getAddress() {
        return address;
    }

    public int getReason() {
        return reason;
    }
}
