package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Consumer of a single-result flow: a subscription signal, then a success value or an error.
 */
public interface Observer<T> {

    /**
     * Called when the upstream is subscribed to.
     *
     * @param d the Disposable instance to call dispose on to cancel the flow
     */
    void onSubscribe(@NonNull Disposable d);

    /**
     * Called when the upstream signals a success value.
     *
     * @param t the value, not null
     */
    void onSuccess(@NonNull T t);

    /**
     * Called when the upstream signals an error.
     *
     * @param e the error, not null
     */
    void onError(@NonNull Throwable e);

}
