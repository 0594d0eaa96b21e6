/*
 * A static helper with no state of its own. clear reaches the vehicle's tire record through
 * CarInfoCache.
 */
package unnamed;

/** The tire readings cached per vehicle (in CarInfoCache). */
public class TirePressureCache {

    private TirePressureCache() {
    }

    /** Drops the front and rear readings of the vehicle with this MAC. */
    public static void clear(String mac) {
        // Both wheel slots become null, so readers of getFrontData or getRearData must expect null
        // afterwards.
        DeviceRecord record = CarInfoCache.get(mac).getTireRecord();
        record.setFrontData(null);
        record.setRearData(null);
    }
}
