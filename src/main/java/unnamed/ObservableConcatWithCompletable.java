/*
 * Passes every upstream item through to the downstream observer. When upstream completes, it
 * subscribes to a Completable and completes downstream only once that Completable completes. A
 * single ConcatWithObserver handles both phases. Its AtomicReference holds the current Disposable,
 * and the done flag tells the shared onSubscribe and onComplete which phase is running. An error
 * from either source goes straight downstream.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableConcatWithCompletable<T> extends AbstractObservableWithUpstream<T, T> {

    public final CompletableSource completable;

    public ObservableConcatWithCompletable(ObservableSource<T> source, CompletableSource completable) {
        super(source);
        this.completable = completable;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Subscribing to the source starts the chain. The Completable is not touched until the
        // source completes.
        source.subscribe(new ConcatWithObserver<T>(observer, completable));
    }

    public static final class ConcatWithObserver<T>
            extends AtomicReference<Disposable>
            implements Observer<T>, CompletableObserver, Disposable {

        private static final long serialVersionUID = -1953724749712440952L;
        public final Observer<? super T> downstream;

        public CompletableSource other;

        public boolean done;

        public ConcatWithObserver(Observer<? super T> downstream, CompletableSource other) {
            this.downstream = downstream;
            this.other = other;
        }

        @Override
        public void dispose() {
            // Disposes whichever Disposable is held at the time, either the upstream one or the
            // Completable's.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The !done check stops the Completable's onSubscribe from announcing this observer
            // downstream a second time.
            if (DisposableHelper.setOnce(this, d) && !done) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                this.downstream.onComplete();
            } else {
                done = true;
                // Clears the upstream Disposable without disposing it, so that setOnce will accept
                // the Completable's Disposable.
                DisposableHelper.replace(this, null);
                CompletableSource c = other;
                // The field is cleared before subscribing, so the Completable is subscribed once
                // and no longer referenced.
                other = null;
                c.subscribe(this);
            }
        }
    }
}
