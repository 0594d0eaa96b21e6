/*
 * An RxJava Flowable operator that, when the source fails, asks nextSupplier for a replacement
 * Publisher and keeps emitting from it to the same subscriber. One ResumeNextSubscriber is at once
 * the downstream's Subscription and the subscriber to both the source and the fallback. As a
 * SubscriptionArbiter it carries the outstanding request count across the switch, taking off the
 * items already emitted. Only the first error triggers a resume; later errors go straight
 * downstream.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;

public final class OnErrorResumeNext<T> extends SourceOperator<T, T> {

    public final Function<? super Throwable, ? extends Publisher<? extends T>> nextSupplier;

    public final boolean allowFatal;

    public OnErrorResumeNext(
            Request2<T> source,
            Function<? super Throwable, ? extends Publisher<? extends T>> nextSupplier,
            boolean allowFatal) {
        super(source);
        this.nextSupplier = nextSupplier;
        this.allowFatal = allowFatal;
    }


    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        ResumeNextSubscriber<T> parent = new ResumeNextSubscriber<T>(s, nextSupplier, allowFatal);
        // The downstream gets the arbiter before the source is subscribed, so its requests are
        // recorded by the arbiter and passed on once an upstream subscription is set.
        s.onSubscribe(parent);

        source.subscribe(parent);
    }

    public static final class ResumeNextSubscriber<T> extends SubscriptionArbiter
            implements io.reactivex.FlowableSubscriber<T> {

        private static final long serialVersionUID = 4063763155303814625L;

        public final Subscriber<? super T> downstream;

        public final Function<? super Throwable, ? extends Publisher<? extends T>> nextSupplier;

        public final boolean allowFatal;

        /**
         * Set by the first error or by completion; after that, onNext stops counting and further
         * errors are not resumed.
         */
        public boolean errorSeen;

        public boolean completed;

        /**
         * Counts items from the original source only, so the amount taken off the request before
         * switching covers exactly what downstream already received.
         */
        public long emitted;

        public ResumeNextSubscriber(Subscriber<? super T> actual,
                Function<? super Throwable, ? extends Publisher<? extends T>> nextSupplier,
                boolean allowFatal) {
            // false means setSubscription does not cancel the subscription it replaces; the
            // upstream being replaced has already ended with an error.
            super(false);
            this.downstream = actual;
            this.nextSupplier = nextSupplier;
            this.allowFatal = allowFatal;
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {

            setSubscription(s);
        }

        @Override
        public void onNext(T t) {
            if (completed) {
                return;
            }

            if (!errorSeen) {
                emitted++;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // A second error, from the fallback or after completion, goes downstream, or to
            // RxJavaPlugins if completion was already signalled, because a terminated subscriber
            // must not get another signal.
            if (errorSeen) {
                if (completed) {
                    RxJavaPlugins.onError(t);
                } else {
                    downstream.onError(t);
                }
                return;
            }
            errorSeen = true;

            // With allowFatal set, a throwable that is not an Exception, such as an Error, ends
            // the stream instead of resuming it.
            if (allowFatal && !(t instanceof Exception)) {
                downstream.onError(t);
                return;
            }

            Publisher<? extends T> p;

            try {
                p = ObjectHelper.requireNonNull(nextSupplier.apply(t), "The nextSupplier returned a null Publisher");
            } catch (Throwable e) {
                // A fatal throwable from the supplier is rethrown; otherwise the source's error
                // and the supplier's error go downstream together.
                Exceptions.throwIfFatal(e);
                downstream.onError(new CompositeException(t, e));
                return;
            }

            // If downstream requested 10 and 4 items arrived before the error, produced(4) leaves
            // 6, which the arbiter requests from the fallback once it subscribes.
            long e = emitted;
            if (e != 0L) {
                produced(e);
            }

            // Subscribing with this same object sends the fallback's onSubscribe to
            // setSubscription and its items through onNext.
            p.subscribe(this);
        }

        @Override
        public void onComplete() {
            if (completed) {
                return;
            }
            completed = true;

            // errorSeen is set as well, so an error after completion goes to RxJavaPlugins and is
            // not resumed.
            errorSeen = true;
            downstream.onComplete();
        }
    }
}
