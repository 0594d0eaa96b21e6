package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ResumeNextOperator<R> extends c32<R> {
    public final zm0 source;
    public final fk5<? extends R> fallback;

    public ResumeNextOperator(zm0 source, fk5<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public void p6(aw6<? super R> subscriber) {
        source.b(new ResumeNextSubscriber<>(subscriber, fallback));
    }

    public static final class ResumeNextSubscriber<R>
    extends AtomicReference<iw6>
    implements f82<R>, tm0, iw6 {

        private static final long serialVersionUID = -8948264376121066672L;

        public final aw6<? super R> downstream;

        public jg1 upstream;

        public fk5<? extends R> fallback;

        public final AtomicLong requested;

        public ResumeNextSubscriber(aw6<? super R> actual, fk5<? extends R> next) {
            this.downstream = actual;
            this.fallback = next;
            this.requested = new AtomicLong();
        }

        @Override
        public void cancel() {
            upstream.dispose();
            SubscriptionHelper.cancel(this);
        }

        @Override
        public void onComplete() {
            fk5<? extends R> next = fallback;
            if (next == null) {
                downstream.onComplete();
            } else {
                fallback = null;

                next.i(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onSubscribe(jg1 d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.deferredRequest(this, requested, n);
        }

        @Override
        public void onSubscribe(iw6 s) {
            SubscriptionHelper.deferredSetOnce(this, requested, s);
        }

    }
}
