/*
 * Converts between kotlin.random.Random and java.util.Random, unwrapping an existing adapter
 * instead of wrapping it again, so a round trip gives back the first object. defaultRandom returns
 * the platform's default Kotlin random, and doubleFromParts builds a double from two random
 * integer pieces.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;
import java.util.Random;
import org.jetbrains.annotations.NotNull;

public final class RandomKt {
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final Random asKotlinRandom(@NotNull kotlin.random.Random $this$asKotlinRandom) {
        Intrinsics.checkNotNullParameter($this$asKotlinRandom, "<this>");
        // A platform-backed Kotlin random gives back its underlying Java Random; any other Kotlin
        // random is wrapped in a JavaRandomWrapper.
        AbstractPlatformRandom platformRandom = $this$asKotlinRandom instanceof AbstractPlatformRandom ? (AbstractPlatformRandom)$this$asKotlinRandom : null;
        Random impl = platformRandom != null ? platformRandom.getImpl() : null;
        return impl != null ? impl : new JavaRandomWrapper($this$asKotlinRandom);
    }

    @SinceKotlin(version = "1.3")
    @NotNull
    public static final kotlin.random.Random asJavaRandom(@NotNull Random $this$asJavaRandom) {
        Intrinsics.checkNotNullParameter($this$asJavaRandom, "<this>");
        // A JavaRandomWrapper gives back the Kotlin random it wraps; any other Java Random is
        // adapted by the platform helper.
        JavaRandomWrapper wrapper = $this$asJavaRandom instanceof JavaRandomWrapper ? (JavaRandomWrapper)$this$asJavaRandom : null;
        kotlin.random.Random impl = wrapper != null ? wrapper.getImpl() : null;
        return impl != null ? impl : kotlin.random.PlatformRandomKt.asKotlinRandom($this$asJavaRandom);
    }

    @FunctionTargetAnnotation
    public static final kotlin.random.Random defaultRandom() {
        return kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();
    }

    /**
     * Forms hi26 * 2^27 + lo27 and divides by 2^53, giving a value in [0, 1) when hi26 < 2^26 and
     * lo27 < 2^27. hi26 = 1, lo27 = 0 gives 2^27 / 2^53 = 2^-26.
     */
    public static final double doubleFromParts(int hi26, int lo27) {
        return (double)(((long) hi26 << 27) + lo27) / 9.007199254740992E15;
    }
}
