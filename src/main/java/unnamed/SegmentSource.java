package unnamed;

/**
 * Looks up DeviceInfo segments: the latest one, or the one before or after a position.
 */
public interface SegmentSource {
    DeviceInfo getLatest();

    DeviceInfo getSegmentBefore(long position);

    DeviceInfo getSegmentAfter(long position);
}
