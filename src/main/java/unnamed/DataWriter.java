/*
 * Separates the two write paths of one OTA service: commands go to the control point, data to the
 * file characteristic.
 */
package unnamed;

/** Writes to the RTK unit's OTA service: the control point (commands) and the file (data) characteristic. */
public interface DataWriter {
    void writeControl(byte[] bytes);

    void writeFile(byte[] bytes);
}
