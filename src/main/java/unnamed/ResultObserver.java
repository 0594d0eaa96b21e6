package unnamed;

import io.reactivex.Observer;

/**
 * An observer of a request's results (onSubscribe, onNext, onError, onComplete), as RxJava 2's
 * Observer.
 */
public interface ResultObserver<T> extends Observer<T> {
}
