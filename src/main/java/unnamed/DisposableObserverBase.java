/*
 * Base observer that keeps its single upstream Disposable in d and lets subclasses react through
 * onStart. EndConsumerHelper.validate accepts only the first Disposable and disposes and reports
 * any later one, so onStart runs at most once. cancel stores DISPOSED before disposing the old
 * upstream.
 */
package unnamed;

import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public abstract class DisposableObserverBase<T> implements ResultObserver<T> {
    public Disposable d;

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (EndConsumerHelper.validate(this.d, d, getClass())) {
            this.d = d;

            onStart();
        }
    }

    /**
     * Called once the single upstream Disposable is set via onSubscribe.
     */
    public void onStart() {
    }

    /**
     * Cancels the upstream's disposable.
     */
    public final void cancel() {
        Disposable d = this.d;
        this.d = DisposableHelper.DISPOSED;
        d.dispose();
    }

}
