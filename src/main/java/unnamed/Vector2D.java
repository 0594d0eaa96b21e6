package unnamed;

/**
 * This class implements vectors in a two-dimensional space.
 *
 */
public class Vector2D {

    /**
     * X-coordinate of the vector.
     */
    public double x;

    /**
     * Y-coordinate of the vector.
     */
    public double y;

    /**
     * Build a vector by providing both coordinates.
     *
     * @param x abscissa.
     * @param y ordinate.
     */
    public Vector2D(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Simple constructor.<br/>
     * Build a vector in canonical basis:
     * <ul>
     * <li>first  coordinate: 0.0</li>
     * <li>second coordinate: 0.0</li>
     * </ul>
     */
    public Vector2D() {
        this(0,0);
    }

    /**
     * Simple constructor.<br/>
     * Build a vector from its coordinates; see {@link #setValues(double[])}.
     *
     * @param values Coordinates of the vector.
     */
    public Vector2D(final double[] values) {
        this();
        setValues(values);
    }

    @Override
    public Vector2D clone() {
        // Builds a new Vector2D instead of calling super.clone, so a subclass comes back as a
        // plain Vector2D.
        return new Vector2D(x,y);
    }

    /**
     * Set the coordinates of the vector from an array.<br/>
     * Each coordinate takes the matching element of {@code values},
     * or 0 if the array is null or too short.
     *
     * @param values Coordinates to be applied to the vector.
     */
    public void setValues(final double[] values) {
        if (values != null) {
            x = (values.length > 0) ? values[0] : 0.;
            y = (values.length > 1) ? values[1] : 0.;
        } else {
            x = 0.;
            y = 0.;
        }
    }

    @Override
    public boolean equals(final Object other) {

        if (this == other) {
            return true;
        }
        if (!(other instanceof Vector2D)) {
            return false;
        }

        final Vector2D rhs = (Vector2D) other;
        // Exact comparison with no tolerance. Because of instanceof, a subclass with the same
        // coordinates compares equal.
        return (this.x == rhs.x) &&
                (this.y == rhs.y);
    }

    @Override
    public int hashCode() {

        final long bits1 = Double.doubleToLongBits(x);
        final long bits2 = Double.doubleToLongBits(y);

        // Mixes the bits of both coordinates. For (0, 0) both bit patterns are 0, giving (0 + 31)
        // * 31 + 0 = 961.
        return ((int) (bits1 ^ (bits1 >>> 32)) + 31) * 31
                + (int) ((bits2 >>> 32) ^ bits2);
    }

    public double dot(Vector2D v) {
        // Example: (1, 2) dot (3, 4) = 3 + 8 = 11.
        return x*v.x + y*v.y;
    }

    public boolean accept(Vector2DPredicate predicate) {
        // Returns whatever predicate.test reports for this vector.
        return predicate.test(this);
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + "}";
    }
}
