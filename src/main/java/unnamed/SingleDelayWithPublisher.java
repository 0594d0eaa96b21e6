/*
 * The source Maybe is subscribed through DelayObserver. When the source ends in success, error or
 * empty completion, DelayObserver stores that outcome in MainSubscriber and only then subscribes
 * MainSubscriber to the other Publisher. MainSubscriber asks for unbounded items. On the first
 * item, or on completion, it replays the stored outcome downstream: the stored error first, then
 * the stored value, otherwise empty completion. If the other Publisher fails, downstream receives
 * that failure, combined with any stored source error. Disposing cuts off both the source and the
 * other subscription.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Delays the emission of the upstream Maybe's signal until the given Publisher signals an item or completes.
 *
 * @param <T> the value type
 * @param <U> the other value type, irrelevant
 */
public final class SingleDelayWithPublisher<T, U> extends AbstractMaybe<T, T> {

    public final Publisher<U> other;

    public SingleDelayWithPublisher(MaybeSource<T> source, Publisher<U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super T> observer) {
        source.subscribe(new DelayObserver<T, U>(observer, other));
    }

    public static final class DelayObserver<T, U> implements MaybeObserver<T>, Disposable {

        public final MainSubscriber<T> main;

        public final Publisher<U> other;

        public Disposable d;

        public DelayObserver(MaybeObserver<? super T> actual, Publisher<U> other) {
            this.main = new MainSubscriber<T>(actual);
            this.other = other;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second upstream Disposable, so only the first subscription is
            // kept.
            if (DisposableHelper.validate(this.d, d)) {
                this.d = d;

                // Downstream is handed this observer as its Disposable, so disposing it reaches
                // both the source and the other Publisher.
                main.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The source has already terminated, so its Disposable is swapped for DISPOSED; a
            // later dispose() then acts on that constant instead of the spent source.
            d = DisposableHelper.DISPOSED;
            main.value = value;
            // The other Publisher is subscribed only after the source terminates, so the delay
            // starts from then. Example: if the source succeeds with 5 and the other Publisher
            // emits 2 s later, downstream gets onSuccess(5) at that 2 s mark.
            subscribeMainSource();
        }

        @Override
        public void onError(Throwable e) {
            d = DisposableHelper.DISPOSED;
            main.error = e;
            subscribeMainSource();
        }

        @Override
        public void onComplete() {
            d = DisposableHelper.DISPOSED;
            subscribeMainSource();
        }

        public void subscribeMainSource() {
            other.subscribe(main);
        }

        @Override
        public void dispose() {
            d.dispose();
            d = DisposableHelper.DISPOSED;
            SubscriptionHelper.cancel(main);
        }

        @Override
        public boolean isDisposed() {
            // Reports disposal from the other subscription's state only: true once MainSubscriber
            // holds CANCELLED.
            return main.get() == SubscriptionHelper.CANCELLED;
        }

    }

    public static final class MainSubscriber<T> extends AtomicReference<Subscription>
    implements FlowableSubscriber<Object> {
        private static final long serialVersionUID = -1215060610805418006L;

        public final MaybeObserver<? super T> downstream;

        public Throwable error;
        public T value;

        public MainSubscriber(MaybeObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests Long.MAX_VALUE, so one item is enough to release the outcome; setOnce
            // cancels any second subscription.
            SubscriptionHelper.setOnce(this, s, Long.MAX_VALUE);
        }

        @Override
        public void onNext(Object t) {
            Subscription s = get();
            if (s != SubscriptionHelper.CANCELLED) {
                // CANCELLED is stored before cancel(), so any further onNext from the other
                // Publisher fails the check above and is ignored.
                lazySet(SubscriptionHelper.CANCELLED);
                s.cancel();
                onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            Throwable ex = error;
            // Example: if the source failed with A and the other Publisher fails with B,
            // downstream gets CompositeException(A, B); if the source did not fail, downstream
            // gets B alone.
            if (ex == null) {
                downstream.onError(e);
            } else {
                downstream.onError(new CompositeException(ex, e));
            }
        }

        @Override
        public void onComplete() {
            Throwable ex = error;
            if (ex != null) {
                downstream.onError(ex);
            } else {
                T v = value;
                // A null value means the source completed empty, so downstream also completes
                // empty.
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
