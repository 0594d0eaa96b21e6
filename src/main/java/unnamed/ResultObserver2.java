/*
 * Null sink that works both as a Reactive Streams Subscriber and as an RxJava Observer.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes a request whose results nobody reads: it takes every item and lets them, and any
 * error, go.
 */
public class ResultObserver2<T> implements Subscriber<T>, Observer<T> {

    @Override
    public void onSubscribe(Subscription s) {
        // Requesting Long.MAX_VALUE removes backpressure so the upstream emits freely; without any
        // request, a Reactive Streams source sends nothing.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    /**
     * An error stops here and goes nowhere else.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
