package unnamed;

/**
 * Posted when a vehicle unit's BLE link changes; both values are null when Bluetooth was switched
 * off and nothing is linked any more.
 */
public class BleConnectEvent {
    public final String mac;
    public final String tuc;

    public BleConnectEvent(String mac, String tuc) {
        this.mac = mac;
        this.tuc = tuc;
    }

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return mac;
    }

    public String getTuc() {
        return tuc;
    }
}
