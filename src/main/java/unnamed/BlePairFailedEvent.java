package unnamed;

/**
 * A BLE pairing with the device at address failed.
 */
public class BlePairFailedEvent {

    private final String address;

    public BlePairFailedEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
