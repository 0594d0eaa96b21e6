/*
 * Maps the success value of a Maybe source to a second MaybeSource and passes that source's result
 * downstream, while an error or empty completion of the first source goes straight through.
 * FlatMapObserver subscribes to the source held by the superclass, runs the mapper on success,
 * then subscribes an InnerObserver; dispose cancels both subscriptions.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMap<T, R> extends AbstractMaybe<T, R> {

    public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

    public MaybeFlatMap(MaybeSource<T> aSource,
            Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        super(aSource);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> actual) {
        source.subscribe(new FlatMapObserver<T, R>(actual, mapper));
    }

    /**
     * Observer of the first source and the Disposable handed downstream; the AtomicReference it
     * extends holds the inner source's Disposable, which InnerObserver sets once.
     */
    public static final class FlatMapObserver<T, R>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = 4375739915521278546L;
        public final MaybeObserver<? super R> downstream;
        public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

        /**
         * Subscription to the first source, set in onSubscribe; dispose reads it without a null
         * check, so onSubscribe must run before dispose.
         */
        public Disposable upstream;

        public FlatMapObserver(MaybeObserver<? super R> actual,
                Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            // Putting the disposed marker in the inner slot first makes a later
            // InnerObserver.onSubscribe dispose its Disposable instead of storing it.
            DisposableHelper.dispose(this);
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second subscription: it disposes the new Disposable and reports
            // it, keeping the first.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            MaybeSource<? extends R> ms;

            try {
                // A null MaybeSource from the mapper becomes a NullPointerException, caught below
                // like any mapper failure.
                ms = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null MaybeSource");
            } catch (Exception ex) {
                // Fatal errors are rethrown; other exceptions end the stream with onError, and no
                // inner source is subscribed.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            // If downstream disposed while the mapper ran, the inner source is never subscribed.
            if (!isDisposed()) {
                ms.subscribe(new InnerObserver());
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        public final class InnerObserver implements MaybeObserver<R> {

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(FlatMapObserver.this, d);
            }

            @Override
            public void onSuccess(R value) {
                downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

        }
    }
}
