/*
 * Callback interface that hands its implementer three float values: x, y and z.
 */
package unnamed;

public interface AxisListener {

    void onAxesChanged(float x, float y, float z);
}
