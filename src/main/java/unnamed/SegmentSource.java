package unnamed;

/**
 * Looks up DeviceInfo: the latest one, or the ecology device or the device with an id.
 */
public interface SegmentSource {
    DeviceInfo getLatest();

    DeviceInfo getEcologyDevice(long id);

    DeviceInfo getDevice(long id);
}
