/*
 * Hands the dash-cam's driving-record preview bytes to event subscribers; the array is stored and
 * returned as given.
 */
package unnamed;

/** Preview data of the dash-cam's driving record. */
public class DrivingRecordDataEvent {
    private final byte[] data;

    public DrivingRecordDataEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
