/*
 * Holds the byte range limits and two int flags in a stateless singleton; reset and warmUp are
 * static methods with empty bodies, so calling them changes nothing.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ConstantsHolder3 {
    public static final byte MIN_BYTE = -128;
    public static final byte MAX_BYTE = 127;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_EIGHT = 8;
    @NotNull
    public static final ConstantsHolder3 INSTANCE = new ConstantsHolder3();

    private ConstantsHolder3() {
    }

    @kotlin.SinceKotlin(version = "1.3")
    public static void reset() {
    }

    @kotlin.SinceKotlin(version = "1.3")
    public static void warmUp() {
    }
}
