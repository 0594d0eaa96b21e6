/*
 * Turns a Single into a Maybe. The selector maps the success value to a Notification: an onNext
 * notification becomes onSuccess with its value, a completion becomes onComplete, and an error
 * becomes onError. Errors from the source go straight to the observer.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Notification;
import io.reactivex.Single;
import io.reactivex.annotations.Experimental;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

@Experimental
public final class SingleDematerialize<T, R> extends Maybe<R> {

    public final Single<T> source;

    public final Function<? super T, Notification<R>> selector;

    public SingleDematerialize(Single<T> source,
                               Function<? super T, Notification<R>> selector) {
        this.source = source;
        this.selector = selector;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        source.subscribe(new DematerializeObserver<T, R>(observer, selector));
    }

    /**
     * Sits between the Single source and the Maybe observer. It passes itself downstream as the
     * Disposable, so disposal reaches the source.
     */
    public static final class DematerializeObserver<T, R> implements io.reactivex.SingleObserver<T>, Disposable {

        public final MaybeObserver<? super R> downstream;

        public final Function<? super T, Notification<R>> selector;

        public Disposable upstream;

        public DematerializeObserver(MaybeObserver<? super R> actual,
                                     Function<? super T, Notification<R>> selector) {
            this.downstream = actual;
            this.selector = selector;
        }

        @Override
        public void dispose() {
            // Valid only after onSubscribe, since upstream is set there.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second onSubscribe is refused, and the extra Disposable is disposed.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T item) {
            Notification<R> notification;
            try {
                // A null Notification from the selector becomes a NullPointerException that is
                // delivered through onError.
                notification = ObjectHelper.requireNonNull(selector.apply(item), "The selector returned a null Notification");
            } catch (Throwable ex) {
                // Fatal errors are rethrown here instead of being sent downstream.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            if (notification.isOnNext()) {
                downstream.onSuccess(notification.getValue());
            } else
            if (notification.isOnComplete()) {
                downstream.onComplete();
            } else {
                downstream.onError(notification.getError());
            }
        }
    }
}
