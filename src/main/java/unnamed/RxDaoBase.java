/*
 * Wraps a Callable so the database work runs only when subscribed, once per subscription.
 */
package unnamed;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;

/**
 * Runs database calls as RxJava 1 observables, on the given scheduler when there is one.
 */
public class RxDaoBase {

    public final Scheduler scheduler;

    public RxDaoBase(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public <R> Observable<R> wrap(Callable<R> callable) {
        Observable<R> observable = Observable.fromCallable(callable);
        // With a null scheduler the work runs on the thread that subscribes.
        return scheduler != null ? observable.subscribeOn(scheduler) : observable;
    }
}
