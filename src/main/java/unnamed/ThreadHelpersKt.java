/*
 * Creates threads with optional settings and fills a ThreadLocal on first use. thread applies only
 * the options that were given and starts the thread if asked. thread$default fills omitted
 * arguments from a bit mask and then calls thread.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nThread.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Thread.kt\nkotlin/concurrent/ThreadsKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,61:1\n1#2:62\n*E\n")
public final class ThreadHelpersKt {
    @NotNull
    public static final Thread thread(boolean start, boolean isDaemon, @Nullable ClassLoader contextClassLoader, @Nullable String name, int priority, @NotNull Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Thread thread = new Thread() {
            @Override
            public void run() {

                block.invoke();
            }
        };

        // Daemon status is only ever set to true; with false, the thread keeps what it inherits
        // from the thread that created it.
        if (isDaemon) thread.setDaemon(true);
        // A priority of zero or below, such as the -1 default, leaves the priority inherited at
        // construction unchanged.
        if (priority > 0) thread.setPriority(priority);
        if (name != null) thread.setName(name);
        if (contextClassLoader != null) thread.setContextClassLoader(contextClassLoader);
        if (start) thread.start();
        return thread;
    }

    // Each set bit of the mask makes the matching parameter take its default value.
    public static Thread thread$default(boolean startArg, boolean isDaemonArg, ClassLoader classLoaderArg, String nameArg, int priorityArg, Function0 block, int mask, Object marker) {
        // For example, mask 9 (bits 1 and 8) gives start true and name null, while the other three
        // arguments are used as passed.
        boolean start = (mask & 1) != 0 ? true : startArg;
        boolean isDaemon = (mask & 2) != 0 ? false : isDaemonArg;
        ClassLoader contextClassLoader = (mask & 4) != 0 ? null : classLoaderArg;
        String name = (mask & 8) != 0 ? null : nameArg;
        int priority = (mask & 16) != 0 ? -1 : priorityArg;
        return thread(start, isDaemon, contextClassLoader, name, priority, block);
    }

    @FunctionTargetAnnotation
    public static final <T> T getOrSet(ThreadLocal<T> $this$getOrSet, Function0<? extends T> defaultValue) {
        Intrinsics.checkNotNullParameter($this$getOrSet, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        T t = $this$getOrSet.get();
        // Null counts as unset, so a default function that returns null runs again on every call.
        if (t == null) {
            T value = defaultValue.invoke();
            $this$getOrSet.set(value);
            t = value;
        }
        return t;
    }
}
