/*
 * Exposes the latest value of a Source2 as an Iterable. Each iterator() call subscribes a new
 * observer, whose volatile latest field holds the last NotificationLite notification, starting
 * with initialValue. The iterator reads that field without waiting, so values can be repeated or
 * skipped. After completion hasNext returns false, and after an error next throws it.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BlockingIterable2<T> implements Iterable<T> {
    public final Source2<T> source;
    public final T initialValue;

    public BlockingIterable2(Source2<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingIterable2.BlockingSubscriber<T> observer = new BlockingIterable2.BlockingSubscriber<>(initialValue);
        source.subscribe(observer);
        return observer.createIterator();
    }

    public static final class BlockingSubscriber<T> extends DisposableObserverBase<T> {
        public volatile Object latest;

        public BlockingSubscriber(T initialValue) {
            latest = NotificationLite.next(initialValue);
        }

        public BlockingSubscriber<T>.BlockingIterator createIterator() {
            return new BlockingIterator();
        }

        @Override
        public void onComplete() {
            latest = NotificationLite.complete();
        }

        @Override
        public void onError(Throwable e) {
            latest = NotificationLite.error(e);
        }

        @Override
        public void onNext(T t) {
            latest = NotificationLite.next(t);
        }

        public final class BlockingIterator implements Iterator<T> {
            public Object pending;

            @Override
            public boolean hasNext() {
                Object notification = latest;
                // The notification checked here is kept in pending, so the following next returns
                // exactly that one; an error makes hasNext true so that next can throw it.
                return !NotificationLite.isComplete(pending = notification);
            }

            @Override
            public T next() {
                try {
                    // Covers next being called without a preceding hasNext.
                    if (pending == null) {
                        pending = latest;
                    }

                    if (NotificationLite.isComplete(pending)) {
                        throw new NoSuchElementException();
                    }

                    if (NotificationLite.isError(pending)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(pending));
                    }

                    return (T) NotificationLite.getValue(pending);
                } finally {
                    // Clearing pending makes the next call read latest afresh, even when this call
                    // threw.
                    pending = null;
                }

            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
