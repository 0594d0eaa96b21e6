package unnamed;

/**
 * Test applied to a vector through Vector2D.accept.
 */
public interface pv5 {
    boolean d(Vector2D v);
}
