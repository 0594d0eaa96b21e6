/*
 * Creates java.util.Timer objects and schedules Kotlin function actions on them, wrapping each
 * action in a new ActionTimerTask. The newTimer and newFixedRateTimer families build a Timer
 * through createTimer and return it; the schedule extensions use an existing Timer and return the
 * task, which can then be cancelled alone. The $default methods reset masked arguments to defaults
 * before building. Fixed-rate variants call scheduleAtFixedRate, which runs late executions
 * quickly to hold the average rate; the others call schedule, which times each run from the
 * previous actual one.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.PublishedApi;
import kotlin.internal.InlineOnly;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimerUtilsKt {
    /**
     * Bit 1 of mask resets name to null, bit 2 resets daemon to false and bit 4 resets
     * initialDelay to 0; period and action are always taken as passed. Example: mask 5 gives an
     * unnamed timer that starts at once, with daemon as given.
     */
    public static Timer newFixedRateTimer$default(String name, boolean daemon, long initialDelay, long period, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = null;
        }

        if ((mask & 2) != 0) {
            daemon = false;
        }

        if ((mask & 4) != 0) {
            initialDelay = 0L;
        }

        Intrinsics.checkNotNullParameter(action, "action");
        Timer timer = createTimer(name, daemon);
        // The task repeats every period milliseconds after initialDelay; Timer rejects a negative
        // delay, or a period of zero or less, with IllegalArgumentException.
        timer.scheduleAtFixedRate(new ActionTimerTask(action), initialDelay, period);
        return timer;
    }

    @PublishedApi
    @NotNull
    public static final Timer createTimer(@Nullable String name, boolean daemon) {
        // A null name uses the Timer constructor without a thread name; daemon true keeps the
        // timer thread from holding the JVM open.
        return name == null ? new Timer(daemon) : new Timer(name, daemon);
    }

    @InlineOnly
    public static final Timer newFixedRateTimer(String name, boolean daemon, long initialDelay, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        Timer timer = createTimer(name, daemon);
        timer.scheduleAtFixedRate(new ActionTimerTask(action), initialDelay, period);
        return timer;
    }

    @InlineOnly
    public static final TimerTask createTimerTask(Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The task is returned unscheduled and can be passed to exactly one Timer schedule call.
        return new ActionTimerTask(action);
    }

    @InlineOnly
    public static final TimerTask scheduleOnce(Timer $this$scheduleOnce, long delay, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter($this$scheduleOnce, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        // A fresh task is needed on each call because a TimerTask can be scheduled only once;
        // reusing one throws IllegalStateException.
        ActionTimerTask task = new ActionTimerTask(action);
        $this$scheduleOnce.schedule(task, delay);
        return task;
    }

    @InlineOnly
    public static final TimerTask scheduleOnceAt(Timer $this$scheduleOnceAt, Date time, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter($this$scheduleOnceAt, "<this>");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(action, "action");
        ActionTimerTask task = new ActionTimerTask(action);
        // A time already in the past makes the task run immediately.
        $this$scheduleOnceAt.schedule(task, time);
        return task;
    }

    @InlineOnly
    public static final TimerTask scheduleFixedRate(Timer $this$scheduleFixedRate, long delay, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter($this$scheduleFixedRate, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        ActionTimerTask task = new ActionTimerTask(action);
        $this$scheduleFixedRate.scheduleAtFixedRate(task, delay, period);
        return task;
    }

    @InlineOnly
    public static final TimerTask scheduleFixedRateAt(Timer $this$scheduleFixedRateAt, Date time, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter($this$scheduleFixedRateAt, "<this>");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(action, "action");
        ActionTimerTask task = new ActionTimerTask(action);
        // With a start time in the past, fixed-rate scheduling runs the missed executions in quick
        // succession to catch up.
        $this$scheduleFixedRateAt.scheduleAtFixedRate(task, time, period);
        return task;
    }

    @InlineOnly
    public static final TimerTask scheduleRepeating(Timer $this$scheduleRepeating, long delay, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter($this$scheduleRepeating, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        ActionTimerTask task = new ActionTimerTask(action);
        // Fixed-delay repetition: each run is timed from when the previous one actually ran, so
        // delays add up instead of being made up.
        $this$scheduleRepeating.schedule(task, delay, period);
        return task;
    }

    @InlineOnly
    public static final TimerTask scheduleRepeatingAt(Timer $this$scheduleRepeatingAt, Date time, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter($this$scheduleRepeatingAt, "<this>");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(action, "action");
        ActionTimerTask task = new ActionTimerTask(action);
        $this$scheduleRepeatingAt.schedule(task, time, period);
        return task;
    }

    /**
     * Same mask rules as newFixedRateTimer$default for name and daemon; startAt has no default and
     * must be non-null.
     */
    public static Timer newFixedRateTimerAt$default(String name, boolean daemon, Date startAt, long period, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = null;
        }

        if ((mask & 2) != 0) {
            daemon = false;
        }

        return newFixedRateTimerAt(name, daemon, startAt, period, action);
    }

    @InlineOnly
    public static final Timer newFixedRateTimerAt(String name, boolean daemon, Date startAt, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter(startAt, "startAt");
        Intrinsics.checkNotNullParameter(action, "action");
        Timer timer = createTimer(name, daemon);
        timer.scheduleAtFixedRate(new ActionTimerTask(action), startAt, period);
        return timer;
    }

    /**
     * Applies the same three mask bits, then delegates to newTimer, which gives fixed-delay runs
     * instead of fixed-rate ones.
     */
    public static Timer newTimer$default(String name, boolean daemon, long initialDelay, long period, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = null;
        }

        if ((mask & 2) != 0) {
            daemon = false;
        }

        if ((mask & 4) != 0) {
            initialDelay = 0L;
        }

        return newTimer(name, daemon, initialDelay, period, action);
    }

    /**
     * Applies mask bits 1 and 2 only, then delegates to newTimerAt.
     */
    public static Timer newTimerAt$default(String name, boolean daemon, Date startAt, long period, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = null;
        }

        if ((mask & 2) != 0) {
            daemon = false;
        }

        return newTimerAt(name, daemon, startAt, period, action);
    }

    @InlineOnly
    public static final Timer newTimer(String name, boolean daemon, long initialDelay, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        Timer timer = createTimer(name, daemon);
        timer.schedule(new ActionTimerTask(action), initialDelay, period);
        return timer;
    }

    @InlineOnly
    public static final Timer newTimerAt(String name, boolean daemon, Date startAt, long period, Function1<? super TimerTask, Unit> action) {
        Intrinsics.checkNotNullParameter(startAt, "startAt");
        Intrinsics.checkNotNullParameter(action, "action");
        Timer timer = createTimer(name, daemon);
        // A startAt in the past makes the first run happen at once, with later runs spaced from
        // the actual executions.
        timer.schedule(new ActionTimerTask(action), startAt, period);
        return timer;
    }
}
