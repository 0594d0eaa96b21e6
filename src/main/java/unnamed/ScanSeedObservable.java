/*
 * Reduces an ObservableSource to a single value, starting from a seed that seedSupplier produces
 * fresh for every subscriber. subscribeActual gets the seed and hands source, seed and accumulator
 * to ObservableReduceSeedSingle, which emits the final accumulated value. With seed 0 and
 * addition, a source of 1, 2, 3 yields 6, and an empty source yields the seed.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class ScanSeedObservable<T, R> extends Single<R> {

    public final ObservableSource<T> source;

    public final Callable<R> seedSupplier;

    public final BiFunction<R, ? super T, R> accumulator;

    public ScanSeedObservable(ObservableSource<T> source, Callable<R> seedSupplier, BiFunction<R, ? super T, R> accumulator) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.accumulator = accumulator;
    }

    @Override
    public void subscribeActual(io.reactivex.SingleObserver<? super R> s) {
        R seed;

        // Exceptions.throwIfFatal rethrows fatal errors first. A null seed or another thrown
        // exception then reaches the subscriber as onError through EmptyDisposable.error, and the
        // source is never subscribed.
        try {
            seed = ObjectHelper.requireNonNull(seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, s);
            return;
        }

        new io.reactivex.internal.operators.observable.ObservableReduceSeedSingle<T, R>(source, seed, accumulator).subscribe(s);
    }
}
