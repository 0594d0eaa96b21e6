/*
 * An immutable value keyed by the device's mac. The three speeds are ints stored exactly as passed
 * to the constructor, with no unit conversion and no check that they agree with each other.
 */
package unnamed;

/**
 * A device's speeds as it reports them: current, maximum and average.
 */
public class SpeedEvent {
    private final String mac;
    private final int speed;
    private final int maxSpeed;
    private final int avgSpeed;

    public SpeedEvent(String mac, int speed, int maxSpeed, int avgSpeed) {
        this.mac = mac;
        this.speed = speed;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
    }

    public String getMac() {
        return mac;
    }

    public int getSpeed() {
        return speed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }
}
