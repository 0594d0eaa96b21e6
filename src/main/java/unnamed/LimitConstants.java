/*
 * Holds a single count limit of ten, shared through an interface.
 */
package unnamed;

public interface LimitConstants {
    int MAX_COUNT = 10;
}
