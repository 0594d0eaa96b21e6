/*
 * Registers a block as the timeout clause of a coroutine select through SelectBuilder.onTimeout,
 * so it runs when no other clause is selected in time. launchAfterMillis first converts its
 * duration through Durations.toMillis.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class DelayBuilderKt {
    @kotlinx.coroutines.ExperimentalCoroutinesApi
    public static final <R> void launchAfter(@NotNull kotlinx.coroutines.selects.SelectBuilder<? super R> builder, long timeout, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> block) {
        builder.onTimeout(timeout, (Function1) block);
    }

    @kotlinx.coroutines.ExperimentalCoroutinesApi
    public static final <R> void launchAfterMillis(@NotNull kotlinx.coroutines.selects.SelectBuilder<? super R> builder, long duration, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> block) {
        launchAfter(builder, Durations.toMillis(duration), block);
    }
}
