/*
 * A coroutine context key that identifies an element by the ThreadLocal it wraps. equals and
 * hashCode use only the ThreadLocal, so two keys that wrap the same ThreadLocal match as the same
 * key. toString shows the wrapped ThreadLocal, and the copy helpers build a new key.
 */
package unnamed;

import kotlin.PublishedApi;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ThreadContextElement;
import kotlin.coroutines.CoroutineContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Context key that identifies an element by its {@link ThreadLocal}.
 */
@PublishedApi
public final class ThreadLocalKey
        implements
            CoroutineContext.Key<ThreadContextElement<?>> {
    @NotNull
    public final ThreadLocal<?> threadLocal;

    public ThreadLocalKey(@NotNull ThreadLocal<?> threadLocal) {
        super();
        this.threadLocal = threadLocal;
    }

    public final ThreadLocal<?> getThreadLocal() {
        return this.threadLocal;
    }

    @NotNull
    public final ThreadLocalKey copy(@NotNull ThreadLocal<?> threadLocal) {
        return new ThreadLocalKey(threadLocal);
    }

    /**
     * When bit 0 of i is set, the copy keeps this key's ThreadLocal in place of the one passed in.
     * The last argument is not used.
     */
    public static ThreadLocalKey copy$default(ThreadLocalKey threadLocalKey, ThreadLocal threadLocal, int i, Object object) {
        if ((i & 1) != 0) {
            threadLocal = threadLocalKey.threadLocal;
        }

        return threadLocalKey.copy(threadLocal);
    }

    @NotNull
    public String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ')';
    }

    public int hashCode() {
        return this.threadLocal.hashCode();
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ThreadLocalKey)) {
            return false;
        } else {
            ThreadLocalKey it = (ThreadLocalKey)other;
            // areEqual compares the two ThreadLocals with equals and also accepts two nulls.
            return Intrinsics.areEqual(this.threadLocal, it.threadLocal);
        }
    }
}
