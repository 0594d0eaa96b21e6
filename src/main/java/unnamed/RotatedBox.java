/*
 * Plain mutable holder: the constructor sets the three public fields and they can be reassigned
 * later; neither the angle nor the size is normalised.
 */
package unnamed;

import org.opencv.core.Size;

/**
 * A rectangle turned around its centre: centre point, size and angle in degrees (the values that
 * RotatedRectMat stores five floats each).
 */
public class RotatedBox {
    public Vector2D center;
    public Size size;
    public double angle;

    public RotatedBox(Vector2D center, Size size, double angle) {
        this.center = center;
        this.size = size;
        this.angle = angle;
    }
}
