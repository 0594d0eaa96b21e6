/*
 * Turns a Maybe into another Maybe: when the source succeeds, the mapper's Single is subscribed
 * and its success or error goes downstream, while an empty source completes downstream directly.
 * The main observer is also the downstream's Disposable and holds the current upstream in its
 * AtomicReference. The inner observer swaps the Single's subscription into that same reference, so
 * one dispose call reaches whichever stage is running.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps the success value of the source Maybe into a Single and signals that Single's result.
 */
public final class SingleFlatMapObservable<T, R> extends Maybe<R> {

    public final MaybeSource<T> source;

    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    public SingleFlatMapObservable(MaybeSource<T> source,
                                   Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> downstream) {
        // Each subscriber gets its own main observer, so mapper calls and subscriptions are not
        // shared between subscribers.
        source.subscribe(new FlatMapMainObserver<T, R>(downstream, mapper));
    }

    public static final class FlatMapMainObserver<T, R>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        /**
         * Needed because AtomicReference is serializable.
         */
        private static final long serialVersionUID = 4827726964688405508L;

        public final MaybeObserver<? super R> downstream;

        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapMainObserver(MaybeObserver<? super R> downstream,
                                   Function<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce refuses a second upstream, so downstream receives onSubscribe at most once,
            // with this observer as its handle.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            SingleSource<? extends R> ss;

            try {
                // A mapper that throws or returns null becomes an onError; throwIfFatal rethrows
                // JVM-fatal errors instead of delivering them.
                ss = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null SingleSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            // The inner observer shares this observer's reference, so disposing this after the
            // source succeeded cancels the Single.
            ss.subscribe(new InnerObserver<R>(this, downstream));
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // An empty Maybe completes the result without calling the mapper.
            downstream.onComplete();
        }
    }

    public static final class InnerObserver<R> implements SingleObserver<R> {

        public final AtomicReference<Disposable> upstream;

        public final MaybeObserver<? super R> downstream;

        public InnerObserver(AtomicReference<Disposable> upstream, MaybeObserver<? super R> downstream) {
            this.upstream = upstream;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Replaces the finished source's disposable without disposing it; if the chain was
            // already disposed, the new Single subscription is disposed at once.
            DisposableHelper.replace(upstream, d);
        }

        @Override
        public void onSuccess(R value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
