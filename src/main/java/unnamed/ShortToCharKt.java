package unnamed;

import kotlin.ExperimentalStdlibApi;

public final class ShortToCharKt {
    @dr7(markerClass = ExperimentalStdlibApi.class)
    @fm6(
            version = "1.5"
    )
    @o73
    public static final char shortToChar(short value) {
        return (char)(value & '\uffff');
    }
}
