package unnamed;

import io.reactivex.Observable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each iterator() call makes a new subscription to the source.
 */
public final class BlockingIterable<T> implements Iterable<T> {
    public final Source2<T> source;

    public static final class BlockingIterator<T> extends DisposingObserver<Signal<T>> implements Iterator<T> {
        public Signal<T> current;
        public final Semaphore ready = new Semaphore(0);
        public final AtomicReference<Signal<T>> pending = new AtomicReference<>();

        @Override
        public void onNext(Signal<T> signal) {
            // Only the latest untaken signal is kept; a permit is released only when the slot was
            // empty.
            if (this.pending.getAndSet(signal) == null) {
                this.ready.release();
            }
        }

        @Override
        public void onError(Throwable th) {
            ErrorHooks.onError(th);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public boolean hasNext() {
            // current caches the fetched signal, so repeated hasNext calls block once per element;
            // an error signal is rethrown on every call.
            Signal<T> signal = this.current;
            if (signal != null && signal.isError()) {
                throw ErrorUtil.wrapOrThrow(this.current.getError());
            }
            if (this.current == null) {
                // Block until the source delivers the next signal
                try {
                    BlockingCheck.verifyNonBlocking();
                    this.ready.acquire();
                } catch (InterruptedException e) {
                    // Stores the interrupt as an error so later calls rethrow it instead of
                    // blocking again.
                    dispose();
                    this.current = Signal.error(e);
                    throw ErrorUtil.wrapOrThrow(e);
                }
                Signal<T> next = this.pending.getAndSet(null);
                this.current = next;
                if (next.isError()) {
                    throw ErrorUtil.wrapOrThrow(next.getError());
                }
            }
            // Completion carries no value, so hasNext stays false after the source ends.
            return this.current.hasValue();
        }

        @Override
        public T next() {
            if (hasNext()) {
                T value = this.current.getValue();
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

    public BlockingIterable(Source2<T> source2) {
        this.source = source2;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingIterator<T> blockingIterator = new BlockingIterator<>();
        Observable.wrap(this.source).materialize().subscribe(blockingIterator);
        return blockingIterator;
    }
}
