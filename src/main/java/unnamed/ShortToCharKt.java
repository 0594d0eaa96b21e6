/*
 * Reads a short's 16 bits as an unsigned char.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;

public final class ShortToCharKt {
    @kotlin.WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @kotlin.SinceKotlin(
            version = "1.5"
    )
    @kotlin.internal.InlineOnly
    public static final char shortToChar(short value) {
        // -1 widens to an int with every bit set, and the mask keeps the low 16 bits, giving
        // 0xFFFF, which is char 65535.
        return (char)(value & '\uffff');
    }
}
