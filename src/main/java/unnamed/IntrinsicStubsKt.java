package unnamed;

import kotlin.NotImplementedError;

public final class IntrinsicStubsKt {
    @SinceVersion(version = "1.6")
    @ExperimentalBefore(markerClass = {kotlin.b.class})
    public static final <T> ReifiedType placeholder() {
        StringBuilder sb = new StringBuilder();
        sb.append("This function is implemented as an intrinsic on all supported platforms.");
        throw new UnsupportedOperationException(sb.toString());
    }

    // Intrinsic stub; calling it always throws.
    public static final boolean isEnabled(@NotNullParam ReflectTarget<?> $this$isEnabled) {
        KotlinChecks.checkNotNullParameter($this$isEnabled, "<this>");
        throw new NotImplementedError("Implementation is intrinsic");
    }

    @SinceVersion(version = "1.2")
    @WarnDeprecated
    public static void warnDeprecated(ReflectTarget<?> kClass) {}
}
