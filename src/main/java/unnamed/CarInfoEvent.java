/*
 * Immutable carrier of one vehicle report: the values are fixed at construction and read through
 * public finals or getters.
 */
package unnamed;

/**
 * Posted when a vehicle unit reports tyre pressure, remaining fuel and range.
 */
public class CarInfoEvent {
    public final String mac;
    public final int tirePressure;
    public final int fuel;
    public final int range;

    /**
     * The order is tire pressure, then fuel, then range. All three are ints, so a swapped call
     * still compiles.
     */
    public CarInfoEvent(String mac, int tirePressure, int fuel, int range) {
        this.mac = mac;
        this.tirePressure = tirePressure;
        this.fuel = fuel;
        this.range = range;
    }

    public String getMac() {
        return mac;
    }

    public int getTirePressure() {
        return tirePressure;
    }

    public int getFuel() {
        return fuel;
    }

    public int getRange() {
        return range;
    }
}
