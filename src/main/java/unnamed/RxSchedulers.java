/*
 * Provides the standard RxJava schedulers through RxJavaPlugins hooks. Each static field is
 * created once by an init hook that calls a Supplier, and that Supplier reads a Holder's
 * scheduler. The accessor methods then pass the field through the matching on-hook, so an
 * installed plugin handler can replace it on each call. startAll and shutdownAll walk every
 * scheduler and then SchedulerPoolFactory.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.annotations.Experimental;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class RxSchedulers {

    /**
     * Built during class initialization; an init handler registered in RxJavaPlugins before this
     * class loads can return a different scheduler instead of calling the supplier.
     */
    @NonNull
    public static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());

    @NonNull
    public static final Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());

    @NonNull
    public static final Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());

    @NonNull
    public static final Scheduler trampolineScheduler = TrampolineScheduler.instance();

    @NonNull
    public static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());


    private RxSchedulers() {
        throw new IllegalStateException("No instances!");
    }


    @NonNull
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }


    @NonNull
    public static Scheduler fromExecutor(@NonNull Executor executor) {
        // Each call builds a new ExecutorScheduler; false means disposing a task does not
        // interrupt the thread running it.
        return new ExecutorScheduler(executor, false);
    }


    @NonNull
    @Experimental
    public static Scheduler fromExecutorInterruptible(@NonNull Executor executor, boolean interruptibleWorker) {
        return new ExecutorScheduler(executor, interruptibleWorker);
    }


    @NonNull
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }


    @NonNull
    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    /**
     * Order is computation, io, single, newThread, trampoline, then the pool factory. Because the
     * accessors apply plugin hooks, a replaced scheduler is the one that gets started or shut
     * down.
     */
    public static void startAll() {
        computation().start();
        io().start();
        single().start();
        newThread().start();
        trampoline().start();
        SchedulerPoolFactory.start();
    }


    @NonNull
    public static Scheduler newThread() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    public static void shutdownAll() {
        computation().shutdown();
        io().shutdown();
        single().shutdown();
        newThread().shutdown();
        trampoline().shutdown();

        SchedulerPoolFactory.shutdown();
    }

    @NonNull
    public static Scheduler trampoline() {
        // Unlike the other accessors, this returns the field directly, so no RxJavaPlugins hook
        // can replace the trampoline scheduler here.
        return trampolineScheduler;
    }


    /**
     * Each Supplier only reads its Holder's static field, so the scheduler is created when the
     * Holder class is first initialized, which happens when the init hook calls the supplier.
     */
    public static final class NewThreadSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }

    }


    public static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }

    }


    public static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }

    }


    public static final class ComputationHolder {
        public static final Scheduler scheduler = new ComputationScheduler();
    }


    public static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.scheduler;
        }

    }


    public static final class NewThreadHolder {
        public static final Scheduler scheduler = new NewThreadScheduler();
    }


    public static final class IoHolder {
        public static final Scheduler scheduler = new IoScheduler();
    }


    public static final class SingleHolder {
        public static final Scheduler scheduler = new SingleScheduler();
    }
}
