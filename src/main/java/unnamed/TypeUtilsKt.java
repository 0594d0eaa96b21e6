/*
 * Holds a shared PlatformImplementations instance, a cast helper that reports class-loader
 * mismatches, and a check of the running Kotlin standard library version.
 */
package unnamed;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.jvm.JvmField;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TypeUtilsKt {
    @JvmField
    @NotNull
    public static final kotlin.internal.PlatformImplementations defaultInstance = new kotlin.internal.PlatformImplementations();

    @InlineOnly
    public static final <T> T checkedCast(Object $this$checkedCast) throws ClassNotFoundException {
        try {
            Intrinsics.reifiedOperationMarker(1, "T");
            return (T) $this$checkedCast;
        } catch (ClassCastException e) {
            ClassLoader instanceLoader = $this$checkedCast.getClass().getClassLoader();
            Intrinsics.reifiedOperationMarker(4, "T");
            ClassLoader baseLoader = Object.class.getClassLoader();
            if (!Intrinsics.areEqual(instanceLoader, baseLoader)) {
                throw new ClassNotFoundException("Instance class was loaded from a different classloader: " + instanceLoader + ", base type classloader: " + baseLoader, e);
            } else {
                throw e;
            }
        }
    }

    @PublishedApi
    @SinceKotlin(
            version = "1.2"
    )
    public static final boolean isAtLeast(int major, int minor, int patch) {
        // Compares the running standard library version with major.minor.patch and returns true
        // when it is equal or newer.
        return kotlin.KotlinVersion.CURRENT.isAtLeast(major, minor, patch);
    }
}
