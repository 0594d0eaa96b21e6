/*
 * Maps the success value of a Single to a MaybeSource and relays that Maybe's outcome: success,
 * error or empty completion. FlatMapObserver subscribes to the Single and is itself an
 * AtomicReference holding the current Disposable. InnerObserver receives the same reference and
 * stores the inner Maybe's disposable in it, so one dispose call from downstream cancels whichever
 * stage is running. An error from the Single or from the mapper goes straight to downstream.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMapMaybe<T, R> extends Maybe<R> {
    public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;
    public final SingleSource<? extends T> source;

    public SingleFlatMapMaybe(SingleSource<? extends T> singleSource, Function<? super T, ? extends MaybeSource<? extends R>> function) {
        this.mapper = function;
        this.source = singleSource;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> maybeObserver) {
        this.source.subscribe(new FlatMapObserver<>(maybeObserver, this.mapper));
    }

    /**
     * The atomic value is the upstream Single's disposable first and the inner Maybe's disposable
     * later.
     */
    public static final class FlatMapObserver<T, R> extends AtomicReference<Disposable> implements io.reactivex.SingleObserver<T>, Disposable {
        private static final long serialVersionUID = -5843758257109742742L;
        public final MaybeObserver<? super R> downstream;
        public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        public FlatMapObserver(MaybeObserver<? super R> maybeObserver, Function<? super T, ? extends MaybeSource<? extends R>> function) {
            this.downstream = maybeObserver;
            this.mapper = function;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce accepts only the first disposable. If the observer is already disposed, it
            // disposes the new one and downstream gets no second onSubscribe.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            MaybeSource maybeSource;
            try {
                // A mapper that returns null causes a NullPointerException with this message,
                // which goes to onError below.
                maybeSource = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper returned a null MaybeSource");
            } catch (Throwable th) {
                // Fatal JVM errors are rethrown. Only the other throwables become an onError
                // signal.
                Exceptions.throwIfFatal(th);
                onError(th);
                return;
            }
            // If downstream disposed while the mapper was running, the Maybe is never subscribed.
            if (!isDisposed()) {
                // The inner observer gets this same AtomicReference, so its disposable replaces
                // the upstream one in the slot dispose() clears.
                maybeSource.subscribe(new InnerObserver<>(this, this.downstream));
            }
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }

    public static final class InnerObserver<R> implements MaybeObserver<R> {
        public final AtomicReference<Disposable> disposable;
        public final MaybeObserver<? super R> downstream;

        public InnerObserver(AtomicReference<Disposable> atomicReference, MaybeObserver<? super R> maybeObserver) {
            this.disposable = atomicReference;
            this.downstream = maybeObserver;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // replace swaps in the inner disposable without disposing the previous one, which
            // belongs to the Single that has already succeeded.
            DisposableHelper.replace(this.disposable, disposable);
        }

        @Override
        public void onSuccess(R r) {
            this.downstream.onSuccess(r);
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onComplete() {
            // An empty Maybe ends the result as empty completion with no value.
            this.downstream.onComplete();
        }
    }
}
