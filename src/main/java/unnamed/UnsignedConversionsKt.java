/*
 * Static forms of Kotlin's toUShort conversions, where the UShort travels as a Java short holding
 * the same 16 bits. Each input is cast to short, so wider values keep only their low 16 bits; for
 * example, int 65537 becomes 1.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.internal.InlineOnly;

public final class UnsignedConversionsKt {

    @WasExperimental(
            markerClass = kotlin.ExperimentalUnsignedTypes.class
    )
    @SinceKotlin(
            version = "1.5"
    )
    @InlineOnly
    public static final short byteToUShort(byte $this$toUShort) {
        // The byte is sign-extended, so byte -1 becomes short -1, read as UShort 65535.
        return ((short) $this$toUShort);
    }

    @WasExperimental(
            markerClass = kotlin.ExperimentalUnsignedTypes.class
    )
    @SinceKotlin(
            version = "1.5"
    )
    @InlineOnly
    public static final short shortToUShort(short $this$toUShort) {
        return ($this$toUShort);
    }

    @WasExperimental(
            markerClass = kotlin.ExperimentalUnsignedTypes.class
    )
    @SinceKotlin(
            version = "1.5"
    )
    @InlineOnly
    public static final short intToUShort(int $this$toUShort) {
        return ((short) $this$toUShort);
    }

    @WasExperimental(
            markerClass = kotlin.ExperimentalUnsignedTypes.class
    )
    @SinceKotlin(
            version = "1.5"
    )
    @InlineOnly
    public static final short longToUShort(long $this$toUShort) {
        // Narrowed through int first; the low 16 bits survive either way, so 4294967301L gives int
        // 5, then 5.
        return ((short) (int) $this$toUShort);
    }
}
