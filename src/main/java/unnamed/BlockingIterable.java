/*
 * Turns an RxJava ObservableSource into a blocking Iterable that yields the latest item. Each
 * iterator subscribes to the materialized source, so values, the error and completion all arrive
 * as Notification objects through onNext. The consuming thread blocks in hasNext on a semaphore
 * until a notification is waiting. A value not taken before the next one arrives is replaced.
 */
package unnamed;

import io.reactivex.Observable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingIterable<T> implements Iterable<T> {
    public final io.reactivex.ObservableSource<T> source;

    public static final class BlockingIterator<T> extends io.reactivex.observers.DisposableObserver<io.reactivex.Notification<T>> implements Iterator<T> {
        public io.reactivex.Notification<T> current;
        public final Semaphore ready = new Semaphore(0);
        public final AtomicReference<io.reactivex.Notification<T>> pending = new AtomicReference<>();

        @Override
        public void onNext(io.reactivex.Notification<T> signal) {
            // Only a signal that lands in an empty slot releases a permit, so permits track the
            // single waiting slot. A later signal overwrites an unread one without adding another
            // permit.
            if (this.pending.getAndSet(signal) == null) {
                this.ready.release();
            }
        }

        @Override
        public void onError(Throwable th) {
            io.reactivex.plugins.RxJavaPlugins.onError(th);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public boolean hasNext() {
            io.reactivex.Notification<T> signal = this.current;
            if (signal != null && signal.isOnError()) {
                throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(this.current.getError());
            }
            if (this.current == null) {
                // Block until the source delivers the next signal
                try {
                    io.reactivex.internal.util.BlockingHelper.verifyNonBlocking();
                    this.ready.acquire();
                } catch (InterruptedException e) {
                    // Interruption disposes the subscription and records the error as current, so
                    // later calls rethrow it.
                    dispose();
                    this.current = io.reactivex.Notification.createOnError(e);
                    throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(e);
                }
                io.reactivex.Notification<T> next = this.pending.getAndSet(null);
                this.current = next;
                if (next.isOnError()) {
                    throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(next.getError());
                }
            }
            // An OnComplete notification stays in current, so hasNext keeps returning false
            // without blocking again.
            return this.current.isOnNext();
        }

        @Override
        public T next() {
            if (hasNext()) {
                T value = this.current.getValue();
                // Clearing current makes the next hasNext wait for a fresh signal.
                this.current = null;
                return value;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }

    public BlockingIterable(io.reactivex.ObservableSource<T> source2) {
        this.source = source2;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingIterator<T> blockingIterator = new BlockingIterator<>();
        // Each call opens its own subscription. Signals that arrive before the first hasNext are
        // kept as the latest one.
        Observable.wrap(this.source).materialize().subscribe(blockingIterator);
        return blockingIterator;
    }
}
