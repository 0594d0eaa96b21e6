package unnamed;

import kotlin.NotImplementedError;

public final class IntrinsicStubsKt {

    // Intrinsic stub; calling it always throws.
    public static final boolean isEnabled(@NotNullParam ReflectTarget<?> $this$isEnabled) {
        KotlinChecks.checkNotNullParameter($this$isEnabled, "<this>");
        throw new NotImplementedError("Implementation is intrinsic");
    }

    @SinceVersion(version = "1.2")
    @WarnDeprecated
    public static void warnDeprecated(ReflectTarget<?> kClass) {}
}
