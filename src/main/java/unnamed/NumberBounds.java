/*
 * Constants for a 16-bit signed short: range -32768 to 32767, size 2 bytes or 16 bits. The private
 * constructor leaves INSTANCE as the only object.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class NumberBounds {
    public static final short MIN_VALUE = -32768;
    public static final short MAX_VALUE = 32767;
    public static final int SIZE_BYTES = 2;
    public static final int SIZE_BITS = 16;
    @NotNull
    public static final NumberBounds INSTANCE = new NumberBounds();

    private NumberBounds() {
    }

    // Empty; only carries the version annotation
    @kotlin.SinceKotlin(version = "1.3")
    public static void sizeBytesAnnotations() {
    }

    // Empty; only carries the version annotation
    @kotlin.SinceKotlin(version = "1.3")
    public static void sizeBitsAnnotations() {
    }
}
