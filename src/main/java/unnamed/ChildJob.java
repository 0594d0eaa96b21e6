/*
 * Internal coroutine handle, deprecated at ERROR level so Kotlin callers cannot use it, exposing a
 * nullable parent Job and a childCancelled check that takes a Throwable cause and returns a
 * boolean; Companion.create does nothing.
 */
package unnamed;

import kotlin.DeprecationLevel;

@kotlinx.coroutines.InternalCoroutinesApi
@kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
public interface ChildJob extends kotlinx.coroutines.DisposableHandle {
    @org.jetbrains.annotations.Nullable
    kotlinx.coroutines.Job getParent();

    @kotlinx.coroutines.InternalCoroutinesApi
    boolean childCancelled(@org.jetbrains.annotations.NotNull Throwable cause);

    final class Companion {
        @kotlinx.coroutines.InternalCoroutinesApi
        public static void create() {}
    }
}
