/*
 * Declares callbacks for subscribe, complete, error and success, plus tryOnError and isDisposed;
 * the success value is typed as a Cancellable.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Cancellable;
import io.reactivex.disposables.Disposable;

public interface DisposableObserver {

    void onSubscribe(@NonNull Disposable d);

    void onComplete();

    void onError(@NonNull Throwable e);

    boolean tryOnError(@NonNull Throwable e);

    void onSuccess(@NonNull Cancellable value) ;

    boolean isDisposed();
}
