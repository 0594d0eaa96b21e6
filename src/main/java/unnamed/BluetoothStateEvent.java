package unnamed;

/**
 * Posted for every Bluetooth adapter state change (BluetoothAdapter.STATE_*).
 */
public class BluetoothStateEvent {
    public final int state;

    public BluetoothStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
