/*
 * Joins subscriber, filter and Disposable roles with an RxJava Observer getter.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface ObserverProvider<T> extends ResultSubscriber<T>, ResponseFilter, Disposable {
    Observer<? super T> getObserver();
}
