/*
 * A single-method test on a DeviceInfoReadyEvent, usable as a lambda.
 */
package unnamed;

public interface RideFilter {
    boolean accept(DeviceInfoReadyEvent deviceInfoReadyEvent);
}
