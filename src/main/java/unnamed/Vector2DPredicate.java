/*
 * Single-method interface, so a lambda can supply the test.
 */
package unnamed;

/**
 * Test applied to a vector through Vector2D.accept.
 */
public interface Vector2DPredicate {
    boolean test(Vector2D v);
}
