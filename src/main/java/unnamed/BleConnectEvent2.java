package unnamed;

/**
 * Posted when a BLE link changes state (2 = connected, 0 = disconnected, -1 = unknown): address is
 * the device whose link changed, mac the vehicle unit it belongs to (the same device unless an
 * accessory of a vehicle unit is meant). An ADAS radar reported by its vehicle unit comes with
 * type 1 and kind 1 and its parsed MAC; a link the app opened to an accessory has connect type 1;
 * a failed pairing carries the bond state and a result code.
 */
public class BleConnectEvent2 {
    public final String address;
    public final int state;
    public final int type;
    public final int kind;
    public final String mac;
    public final String adasMac;
    public int bondState;
    public int connectType;
    public int resultCode;

    public BleConnectEvent2(String address, int state, int type, int kind, String mac, String adasMac) {
        this.address = address;
        this.state = state;
        this.type = type;
        this.kind = kind;
        this.mac = mac;
        this.adasMac = adasMac;
    }

    public BleConnectEvent2(String address, int state) {
        this(address, state, 0, 0, address, null);
    }

    public BleConnectEvent2(String address, int state, int bondState) {
        this(address, state);
        this.bondState = bondState;
    }

    public BleConnectEvent2 setConnectType(int connectType) {
        this.connectType = connectType;
        return this;
    }

    public BleConnectEvent2 setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public String getMac() {
        return mac;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getBleState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getKind() {
        return kind;
    }
}
