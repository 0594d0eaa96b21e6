package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A disposable {@link Observer} base class for easier management of upstream disposable.
 */
public abstract class AbstractDisposableObserver<T>
        implements Observer<T>, Disposable {

    /**
     * Holds the single upstream; onSubscribe sets it once, and dispose swaps it for the DISPOSED
     * marker.
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    /**
     * Called once the single upstream {@link Disposable} is set via {@link #onSubscribe(Disposable)}.
     */
    public void onStart() {
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        // True only once the reference holds the DISPOSED marker, not merely when it is null.
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // onStart runs only when this is the first upstream to be set; a second one is refused.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }
}
