/*
 * Adds no state of its own; it only passes x, y and z to Point3's constructor.
 */
package unnamed;

/**
 * A point in 3D space, as OpenCV's Point3 holds it (the name Point3Mat uses).
 */
public class Point3f extends org.opencv.core.Point3 {
    public Point3f(double x, double y, double z) {
        super(x, y, z);
    }
}
