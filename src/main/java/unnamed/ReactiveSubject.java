package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.QueueFuseable;

/**
 * A fuseable queue that can also be disposed.
 * @param <T> the element type
 *
 */
public interface ReactiveSubject<T> extends QueueFuseable<T>, Disposable {

}
