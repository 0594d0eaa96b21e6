/*
 * Passes every item and signal through unchanged and runs an action once, on the first of dispose,
 * completion, error or the end of a synchronously fused queue. DoOnDisposeObserver sits between
 * source and downstream and gives itself to the downstream as the Disposable. When the upstream
 * offers a queue, it also relays fusion to that queue. The inherited integer serves as the
 * once-only flag for the action.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.annotations.Nullable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.BasicIntQueueDisposable;

public final class ObservableDoOnDispose<T> extends AbstractObservableWithUpstream<T, T> {
    public final Action onDispose;

    public ObservableDoOnDispose(ObservableSource<T> source, Action onDispose) {
        super(source);
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new DoOnDisposeObserver<>(t, onDispose));
    }

    public static final class DoOnDisposeObserver<T> extends BasicIntQueueDisposable<T> implements Observer<T> {

        private static final long serialVersionUID = 4109457741734051389L;
        public final Observer<? super T> downstream;
        public final Action onDispose;
        public Disposable upstream;
        public QueueDisposable<T> queue;
        public boolean outputFused;

        public DoOnDisposeObserver(Observer<? super T> actual, Action onDispose) {
            this.downstream = actual;
            this.onDispose = onDispose;
        }

        public void runFinally() {
            // The inherited int moves from 0 to 1 only once, so repeated or concurrent calls from
            // dispose, terminal events and poll run the action a single time.
            if (compareAndSet(0, 1)) {
                try {
                    onDispose.run();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown, and any other failure goes to the global error
                    // handler, because the action has no caller to report to.
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
            }
        }

        @Override
        public void clear() {
            queue.clear();
        }

        @Override
        public void dispose() {
            // Upstream is cancelled before the action runs.
            upstream.dispose();
            runFinally();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void onComplete() {
            // The downstream receives the terminal signal before the action runs; onError follows
            // the same order.
            downstream.onComplete();
            runFinally();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
            runFinally();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // The queue is kept only when upstream supports fusion; otherwise it stays null
                // and requestFusion answers NONE.
                if (d instanceof QueueDisposable) {
                    this.queue = (QueueDisposable<T>)d;
                }
                downstream.onSubscribe(this);
            }
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            T v = queue.poll();
            // Under sync fusion no onComplete arrives, so a null from poll marks the end and
            // triggers the action.
            if (v == null && outputFused) {
                runFinally();
            }
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            QueueFuseable qd = queue;
            // Requests carrying the BOUNDARY bit are refused with NONE.
            if (qd != null && (mode & BOUNDARY) == 0) {
                int m = qd.requestFusion(mode);
                if (m != NONE) {
                    // Only SYNC sets outputFused. In ASYNC mode it stays false, so poll returning
                    // null does not run the action.
                    outputFused = m == SYNC;
                }
                return m;
            }
            return NONE;
        }
    }

}
