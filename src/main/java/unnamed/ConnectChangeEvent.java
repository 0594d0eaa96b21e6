/*
 * Immutable event value: the fields are public and final, and the getters return them unchanged,
 * so subscribers cannot alter a posted event.
 */
package unnamed;

/**
 * Posted when a saved device's MAC or TUC changes or its link goes up (type 1) or down (type 0).
 */
public class ConnectChangeEvent {
    /**
     * The class comment gives meaning only to 1 and 0. For a MAC or TUC change, the code sets no
     * particular type value.
     */
    public final int type;
    public final String mac;
    public final String tuc;

    public ConnectChangeEvent(int type, String mac, String tuc) {
        this.type = type;
        this.mac = mac;
        this.tuc = tuc;
    }

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public String getTuc() {
        return tuc;
    }
}
