/*
 * Bridges a CompletableObserver to a Reactive Streams Subscriber. The upstream Disposable is
 * stored, and the adapter itself is handed downstream as the subscription, so cancel disposes
 * upstream. Terminal events pass straight through, and no item is emitted.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import org.reactivestreams.Subscriber;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public final class MaybeSubscriptionAdapter<T> implements CompletableObserver, ResponseFilter {
    public final Subscriber<? super T> downstream;

    public Disposable upstream;

    public MaybeSubscriptionAdapter(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // validate refuses a second Disposable and disposes it, so only the first one is kept and
        // announced downstream.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable error) {
        downstream.onError(error);
    }

    /**
     * Requests are ignored because a Completable has no items to meter.
     */
    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
        // Needs onSubscribe to have run first, or upstream is still null.
        upstream.dispose();
    }

}
