package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Cancellable;
import io.reactivex.disposables.Disposable;

/**
 * Callback set for a disposable subscription that ends in success, completion or error.
 */
public interface DisposableObserver {

    void onSubscribe(@NotNull Disposable d);

    void onComplete();

    void onError(@NonNull Throwable e);

    boolean tryOnError(@NonNull Throwable e);

    void onSuccess(@NotNull Cancellable value) ;

    boolean isDisposed();
}
