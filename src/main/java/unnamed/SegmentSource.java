package unnamed;

/**
 * Looks up AuDeviceInfo segments: the latest one, or the one before or after a position.
 */
public interface SegmentSource {
    AuDeviceInfo getLatest();

    AuDeviceInfo getSegmentBefore(long position);

    AuDeviceInfo getSegmentAfter(long position);
}
