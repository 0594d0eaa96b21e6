package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class RxSchedulers {

    /**
     * Each default scheduler lives in its own holder class, so it is constructed only when its
     * supplier's call() first runs.
     */
    @NonNull2
    public static final Scheduler2 newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());

    @NonNull2
    public static final Scheduler2 computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());

    @NonNull2
    public static final Scheduler2 ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());

    /**
     * Trampoline bypasses the plugin hooks, both here and in trampoline().
     */
    @NonNull2
    public static final Scheduler2 trampolineScheduler = WorkerScheduler.instance();

    @NonNull2
    public static final Scheduler2 singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());


    /**
     * Throwing also blocks construction through reflection.
     */
    private RxSchedulers() {
        throw new IllegalStateException("No instances!");
    }


    @NonNull2
    public static Scheduler2 computation() {
        // The hook is applied on every call, so a hook set later still takes effect. The static
        // field is the fallback value.
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }


    @NonNull2
    public static Scheduler2 fromExecutor(@NonNull2 Executor executor) {
        // Workers are not interruptible; use fromExecutorInterruptible to change that.
        return new ExecutorScheduler(executor, false);
    }


    @NonNull2
    @Experimental
    public static Scheduler2 fromExecutorInterruptible(@NonNull2 Executor executor, boolean interruptibleWorker) {
        return new ExecutorScheduler(executor, interruptibleWorker);
    }


    @NonNull2
    public static Scheduler2 io() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }


    @NonNull2
    public static Scheduler2 single() {
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    public static void startAll() {
        // Goes through the hooked accessors, so a replaced scheduler is the one that gets started.
        // SchedulerPool starts last, and shutdownAll keeps the same order.
        computation().start();
        io().start();
        single().start();
        newThread().start();
        trampoline().start();
        SchedulerPool.start();
    }


    @NonNull2
    public static Scheduler2 newThread() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    public static void shutdownAll() {
        computation().shutdown();
        io().shutdown();
        single().shutdown();
        newThread().shutdown();
        trampoline().shutdown();

        SchedulerPool.shutdown();
    }

    @NonNull2
    public static Scheduler2 trampoline() {
        return trampolineScheduler;
    }


    public static final class NewThreadSupplier implements Callable<Scheduler2> {
        @Override
        public Scheduler2 call() throws Exception {
            return NewThreadHolder.scheduler;
        }

    }


    public static final class ComputationSupplier implements Callable<Scheduler2> {
        @Override
        public Scheduler2 call() throws Exception {
            return ComputationHolder.scheduler;
        }

    }


    public static final class IoSupplier implements Callable<Scheduler2> {
        @Override
        public Scheduler2 call() throws Exception {
            return IoHolder.scheduler;
        }

    }


    public static final class ComputationHolder {
        public static final Scheduler2 scheduler = new ComputationScheduler();
    }


    public static final class SingleSupplier implements Callable<Scheduler2> {
        @Override
        public Scheduler2 call() throws Exception {
            return SingleHolder.scheduler;
        }

    }


    public static final class NewThreadHolder {
        public static final Scheduler2 scheduler = new NewThreadScheduler();
    }


    public static final class IoHolder {
        public static final Scheduler2 scheduler = new IoScheduler();
    }


    public static final class SingleHolder {
        public static final Scheduler2 scheduler = new SingleScheduler();
    }
}
