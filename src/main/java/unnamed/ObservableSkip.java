/*
 * Drops the first skipCount items from an Observable and passes every later item on. SkipObserver
 * sits between the upstream source and the downstream observer. It counts down on each onNext,
 * forwards errors and completion at once, and hands disposal to the upstream Disposable.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableSkip<T> extends AbstractObservableWithUpstream<T, T> {
    public final long skipCount;

    public ObservableSkip(ObservableSource<T> observableSource, long j) {
        super(observableSource);
        this.skipCount = j;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new SkipObserver<>(observer, this.skipCount));
    }

    public static final class SkipObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        /**
         * Items still to drop. It counts down from skipCount and stays at 0 once every skipped
         * item has gone by.
         */
        public long remaining;
        public Disposable upstream;

        public SkipObserver(Observer<? super T> observer, long j) {
            this.downstream = observer;
            this.remaining = j;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription, so downstream gets onSubscribe only once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            long j = this.remaining;
            // With skipCount 2, the first item takes remaining from 2 to 1 and the second takes it
            // from 1 to 0. The third and later items are then passed on.
            if (j != 0) {
                this.remaining = j - 1;
            } else {
                this.downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }
    }
}
