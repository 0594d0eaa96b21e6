/*
 * Splits upstream items into windows, each emitted downstream as a UnicastSubject. Each window
 * gets count items, and a new window starts every skip items. When count equals skip,
 * WindowExactObserver keeps one window at a time; otherwise WindowOverlapObserver keeps a queue of
 * open windows. dispose() only sets cancelled. Each window is created with the observer as its
 * termination callback, so run() disposes upstream once the open windows finish after a cancel.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.subjects.UnicastSubject;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableWindow<T> extends AbstractObservableWithUpstream<T, Observable<T>> {

    public final int size;

    public final long skip;

    public final long count;

    public ObservableWindow(io.reactivex.ObservableSource<T> source, long count, long skip, int size) {
        super(source);
        this.count = count;
        this.skip = skip;
        this.size = size;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super Observable<T>> t) {
        // For example, count 3 and skip 3 give back-to-back windows [a,b,c] [d,e,f], which the
        // simpler single-window observer handles.
        if (count == skip) {
            source.subscribe(new WindowExactObserver<T>(t, count, size));
        } else {
            source.subscribe(new WindowOverlapObserver<T>(t, count, skip, size));
        }
    }

    public static final class WindowExactObserver<T>
            extends AtomicInteger
            implements io.reactivex.Observer<T>, Disposable, Runnable {

        private static final long serialVersionUID = -7481782523886138128L;

        public final io.reactivex.Observer<? super Observable<T>> downstream;

        public final long count;

        public final int size;

        /**
         * Counts the items put into the current window. It resets to 0 when the window closes.
         */
        public long index;

        public Disposable upstream;

        public UnicastSubject<T> window;

        public volatile boolean cancelled;

        public WindowExactObserver(io.reactivex.Observer<? super Observable<T>> actual, long count, int size) {
            this.downstream = actual;
            this.count = count;
            this.size = size;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            UnicastSubject<T> w = window;
            // A new window opens on the first item after the previous one closed. After dispose no
            // new window is made, so items that arrive without a window are dropped.
            if (w == null && !cancelled) {
                w = UnicastSubject.create(size, this);
                window = w;
                downstream.onNext(w);
            }

            if (w != null) {
                w.onNext(t);

                // With count 3, the third item resets index, clears window and completes it, so
                // the fourth item opens a fresh window.
                if (++index >= count) {
                    index = 0;
                    window = null;
                    w.onComplete();
                    // Closing the last window after a cancel is what finally releases upstream.
                    if (cancelled) {
                        upstream.dispose();
                    }
                }
            }
        }

        /**
         * An open window receives the error before downstream does.
         */
        @Override
        public void onError(Throwable t) {
            UnicastSubject<T> w = window;
            if (w != null) {
                window = null;
                w.onError(t);
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            UnicastSubject<T> w = window;
            if (w != null) {
                window = null;
                w.onComplete();
            }
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            cancelled = true;
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        /**
         * UnicastSubject calls this when the window terminates or its consumer disposes. Upstream
         * is released only if this observer was cancelled too.
         */
        @Override
        public void run() {
            if (cancelled) {
                upstream.dispose();
            }
        }
    }

    public static final class WindowOverlapObserver<T>
            extends AtomicBoolean
            implements io.reactivex.Observer<T>, Disposable, Runnable {

        private static final long serialVersionUID = 3366976432059579510L;

        public final io.reactivex.Observer<? super Observable<T>> downstream;

        public final long count;

        public final long skip;

        public final int size;

        /**
         * Counts windows created but not yet terminated. run() decrements it.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public final ArrayDeque<UnicastSubject<T>> windows;

        public Disposable upstream;

        public volatile boolean cancelled;

        /**
         * Total number of items seen, used to decide when to open a window (every skip items).
         */
        public long index;

        /**
         * Number of items the oldest open window has received. It drops by skip when that window
         * closes.
         */
        public long windowCount;

        public WindowOverlapObserver(io.reactivex.Observer<? super Observable<T>> actual, long count, long skip, int size) {
            this.downstream = actual;
            this.count = count;
            this.skip = skip;
            this.size = size;
            this.windows = new ArrayDeque<UnicastSubject<T>>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {

            final ArrayDeque<UnicastSubject<T>> ws = windows;

            long i = index;

            long s = skip;

            // Example with count 3 and skip 1: items 0, 1 and 2 open w0, w1 and w2. On item 2, c
            // reaches 3, w0 completes with 3 items and windowCount becomes 2. On item 3, w1
            // completes. With skip 3 and count 2, windowCount goes to -1 after a window closes, so
            // the item in the gap lands in no window.
            if (i % s == 0 && !cancelled) {
                wip.getAndIncrement();
                UnicastSubject<T> w = UnicastSubject.create(size, this);
                ws.offer(w);
                downstream.onNext(w);
            }

            long c = windowCount + 1;

            // Every open window, oldest first, receives the item.
            for (UnicastSubject<T> w : ws) {
                w.onNext(t);
            }

            if (c >= count) {
                ws.poll().onComplete();
                // After a cancel, once the last open window closes, upstream is disposed and the
                // item count stops.
                if (ws.isEmpty() && cancelled) {
                    upstream.dispose();
                    return;
                }
                windowCount = c - s;
            } else {
                windowCount = c;
            }

            index = i + 1;
        }

        @Override
        public void onError(Throwable t) {
            final ArrayDeque<UnicastSubject<T>> ws = windows;
            // Every open window gets the error, oldest first, before downstream does.
            while (!ws.isEmpty()) {
                ws.poll().onError(t);
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            final ArrayDeque<UnicastSubject<T>> ws = windows;
            while (!ws.isEmpty()) {
                ws.poll().onComplete();
            }
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            cancelled = true;
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void run() {
            // Upstream is released only when the last open window terminates after dispose(). Open
            // windows keep it alive until then.
            if (wip.decrementAndGet() == 0 && cancelled) {
                upstream.dispose();
            }
        }
    }
}
