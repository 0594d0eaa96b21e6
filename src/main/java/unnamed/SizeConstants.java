/*
 * Holds one shared default size value, 32.
 */
package unnamed;

public final class SizeConstants {
    public static final int DEFAULT_SIZE = 32;
}
