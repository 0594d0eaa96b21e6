/*
 * Stubs for Kotlin standard-library functions whose real implementations are supplied as
 * intrinsics. Calling placeholder or isEnabled throws, and warnDeprecated does nothing.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import org.jetbrains.annotations.NotNull;
import kotlin.NotImplementedError;

public final class IntrinsicStubsKt {
    @SinceKotlin(version = "1.6")
    @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
    public static final <T> kotlin.reflect.KType placeholder() {
        // The message is built before UnsupportedOperationException is thrown, so no KType is ever
        // returned.
        StringBuilder sb = new StringBuilder();
        sb.append("This function is implemented as an intrinsic on all supported platforms.");
        throw new UnsupportedOperationException(sb.toString());
    }

    // Intrinsic stub; calling it always throws.
    public static final boolean isEnabled(@NotNull kotlin.reflect.KClass<?> $this$isEnabled) {
        // The receiver is null-checked first, so a null argument fails on that check rather than
        // with NotImplementedError.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$isEnabled, "<this>");
        throw new NotImplementedError("Implementation is intrinsic");
    }

    @SinceKotlin(version = "1.2")
    @Deprecated
    public static void warnDeprecated(kotlin.reflect.KClass<?> kClass) {}
}
