/*
 * Builds a coroutine dispatcher over a scheduled thread pool of i daemon threads.
 * newThreadPoolDispatcher rejects counts below one and creates one AtomicInteger per dispatcher.
 * Its ThreadFactory delegates to createThread, so thread numbering restarts for each pool.
 */
package unnamed;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlinx.coroutines.DelicateCoroutinesApi;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nThreadPoolDispatcher.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ThreadPoolDispatcher.kt\nkotlinx/coroutines/ThreadPoolDispatcherKt__ThreadPoolDispatcherKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,47:1\n1#2:48\n*E\n")
public final class ThreadPoolDispatcherKt {
    @DelicateCoroutinesApi
    @NotNull
    public static final kotlinx.coroutines.ExecutorCoroutineDispatcher newThreadPoolDispatcher(final int i, @NotNull final String str) {
        if (i < 1) {
            throw new IllegalArgumentException(("Expected at least one thread, but " + i + " specified").toString());
        }
        final AtomicInteger atomicInteger = new AtomicInteger();
        return kotlinx.coroutines.ExecutorsKt.from(Executors.newScheduledThreadPool(i, new ThreadFactory() {
            @Override
            public final Thread newThread(Runnable runnable) {
                return ThreadPoolDispatcherKt.createThread(i, str, atomicInteger, runnable);
            }
        }));
    }

    public static final Thread createThread(int i, String str, AtomicInteger atomicInteger, Runnable runnable) {
        // With str "io" and i = 3, threads are named io-1, io-2 and io-3. With i = 1, the single
        // thread is named io and the counter is never incremented.
        Thread thread = new Thread(runnable, i == 1 ? str : str + '-' + atomicInteger.incrementAndGet());
        // Daemon threads do not keep the JVM running once all other threads have ended.
        thread.setDaemon(true);
        return thread;
    }
}
