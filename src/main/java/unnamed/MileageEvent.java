/*
 * Immutable event that carries a device MAC with its total and trip mileage as doubles, exactly as
 * reported, with no unit conversion.
 */
package unnamed;

/**
 * A device's total and trip mileage as it reports them.
 */
public class MileageEvent {
    private final String mac;
    private final double total;
    private final double trip;

    public MileageEvent(String mac, double total, double trip) {
        this.mac = mac;
        this.total = total;
        this.trip = trip;
    }

    public String getMac() {
        return mac;
    }

    public double getTotal() {
        return total;
    }

    public double getTrip() {
        return trip;
    }
}
