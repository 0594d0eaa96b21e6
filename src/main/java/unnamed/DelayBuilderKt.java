package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Registers a timeout clause so the block runs once the given time has passed.
 */
public final class DelayBuilderKt {
    @ExperimentalApi
    public static final <R> void launchAfter(@NonNullAnnotation ClauseBuilder<? super R> builder, long timeout, @NonNullAnnotation Function1<? super ResumeHandle<? super R>, ? extends Object> block) {
        builder.register(new TimeoutSource(timeout).getClause(), block);
    }

    @ExperimentalApi
    public static final <R> void launchAfterMillis(@NonNullAnnotation ClauseBuilder<? super R> builder, long duration, @NonNullAnnotation Function1<? super ResumeHandle<? super R>, ? extends Object> block) {
        // The duration is converted to milliseconds and then treated as the timeout.
        launchAfter(builder, Durations.toMillis(duration), block);
    }
}
