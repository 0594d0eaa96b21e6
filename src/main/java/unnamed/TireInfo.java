/*
 * Adds shorter names over DeviceRecord. getFront, getRear and getTip only forward to the inherited
 * getters, so they return exactly what those return.
 */
package unnamed;

/** The home screen's name for a vehicle's tire record (DeviceRecord). */
public class TireInfo extends DeviceRecord {

    public TirePressureData getFront() {
        return getFrontData();
    }

    public TirePressureData getRear() {
        return getRearData();
    }

    public String getTip(boolean withNormal) {
        return getTipText(withNormal);
    }
}
