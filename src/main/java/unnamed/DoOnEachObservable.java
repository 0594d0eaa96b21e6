/*
 * Flowable operator that runs side-effect callbacks for each item, error and completion of a
 * source, then an after-terminate action, while passing the signals on. subscribeActual chooses
 * the conditional wrapper for a ConditionalSubscriber, so tryOnNext is kept, and the plain wrapper
 * otherwise. Both wrappers follow the same callback order. Through the inherited done flag they
 * send downstream at most one terminal signal. Callback failures go to fail, to a
 * CompositeException or to RxJavaPlugins.onError, depending on whether downstream can still be
 * told. In fused mode the callbacks run inside poll as values are pulled.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Flowable;
import io.reactivex.annotations.Nullable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class DoOnEachObservable<T> extends Flowable<T> {

    public final Flowable<T> source;

    /**
     * Each of the four callbacks is called without a null check, so none may be null; the same
     * instances go to every wrapper created on subscribe.
     */
    public final Consumer<? super T> onNextAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final Action onCompleteAction;
    public final Action onAfterTerminateAction;

    public DoOnEachObservable(
            Flowable<T> source, Consumer<? super T> onNextAction,
            Consumer<? super Throwable> onErrorAction, Action onCompleteAction,
            Action onAfterTerminateAction) {
        this.source = source;
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminateAction = onAfterTerminateAction;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // A ConditionalSubscriber gets the wrapper that forwards tryOnNext, so its per-item
        // acceptance answers still reach upstream; any other subscriber gets the plain wrapper.
        if (s instanceof ConditionalSubscriber) {
            source.subscribe(new DoOnEachObservable.ConditionalDoOnEachObserver<>((ConditionalSubscriber<? super T>) s,
                    onNextAction, onErrorAction, onCompleteAction, onAfterTerminateAction));
        } else {
            source.subscribe(new DoOnEachObservable.DoOnEachObserver<T>(s,
                    onNextAction, onErrorAction, onCompleteAction, onAfterTerminateAction));
        }
    }

    /**
     * Wrapper for a plain Subscriber. It inherits done, sourceMode, qs, downstream and fail from
     * BasicFuseableSubscriber, and fail cancels upstream before calling this class's onError.
     */
    public static final class DoOnEachObserver<T> extends BasicFuseableSubscriber<T, T> {
        public final Consumer<? super T> onNextAction;
        public final Consumer<? super Throwable> onErrorAction;
        public final Action onCompleteAction;
        public final Action onAfterTerminateAction;

        public DoOnEachObserver(Subscriber<? super T> actual,
                         Consumer<? super T> onNextAction,
                         Consumer<? super Throwable> onErrorAction,
                         Action onCompleteAction,
                         Action onAfterTerminateAction) {
            super(actual);
            this.onNextAction = onNextAction;
            this.onErrorAction = onErrorAction;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public void onNext(T t) {
            // Items that arrive after termination, including after fail ended the stream, are
            // dropped without running onNextAction.
            if (done) {
                return;
            }

            // 融合模式下值由 poll() 取出，这里只通知下游
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            // A throwing onNextAction is handed to fail(ex), and the value is not passed downstream.
            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal goes to RxJavaPlugins.onError instead of downstream, so downstream sees at
            // most one.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }

            // done is set before any callback runs, so a terminal signal raised from inside
            // onErrorAction goes to RxJavaPlugins.onError and not downstream.
            done = true;

            // If onErrorAction throws, downstream gets one CompositeException holding the original
            // error first and the callback's error second, instead of the original alone. Fatal
            // errors are rethrown by throwIfFatal and reach nothing downstream.
            boolean relay = true;
            try {
                onErrorAction.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(new CompositeException(t, e));
                relay = false;
            }

            if (relay) {
                downstream.onError(t);
            }

            // Runs only after downstream has been notified; its failure cannot reach downstream
            // again, so it goes to RxJavaPlugins.onError.
            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            // done is set only after onCompleteAction succeeds; if the action throws, the stream ends
            // through fail(e) as an error rather than completing.
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                fail(e);
                return;
            }
            done = true;

            downstream.onComplete();

            // onAfterTerminateAction runs after downstream completes, in the same way as on the
            // error path.
            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        /**
         * Called by a fusing downstream in place of onNext to take the next value from the
         * upstream queue; onNextAction runs on each non-null value before it is returned. A
         * failure from the queue or from onNextAction first goes to onErrorAction and is then
         * rethrown: unchanged if unchecked, or wrapped in a RuntimeException by wrapOrThrow if
         * checked. If onErrorAction also throws, a CompositeException of both is thrown instead.
         */
        @Nullable
        @Override
        public T poll() throws Exception {
            T v;
            try {
                v = qs.poll();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                try {
                    onErrorAction.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
            // Example: a fused queue holding A then B runs onNextAction and onAfterTerminateAction
            // for A, then for B; in sync mode the next empty poll runs onCompleteAction and
            // onAfterTerminateAction once more.
            if (v != null) {
                try {
                    onNextAction.accept(v);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    try {
                        onErrorAction.accept(ex);
                    } catch (Throwable exc) {
                        throw new CompositeException(ex, exc);
                    }
                    throw ExceptionHelper.wrapOrThrow(ex);
                } finally {
                    onAfterTerminateAction.run();
                }
            } else if (sourceMode == 1) {
                // 同步融合模式下取空即表示完成
                onCompleteAction.run();
                // Exceptions from either action on this path are not caught and leave poll
                // unchanged.
                onAfterTerminateAction.run();
            }
            // In modes other than sourceMode == 1, a null result only means "nothing now", and no callbacks
            // run.
            return v;
        }

        /**
         * transitiveBoundaryFusion refuses fusion when the requested mode carries the BOUNDARY
         * flag, since poll would then run the callbacks on whichever thread drains the queue.
         * Otherwise it forwards the mode to the upstream queue and records the granted mode in
         * sourceMode. It returns NONE when upstream is not fusable.
         */
        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }

    /**
     * Same callback order and failure routing as DoOnEachObserver, for a ConditionalSubscriber
     * downstream; tryOnNext also tells upstream whether downstream consumed each item.
     */
    public static final class ConditionalDoOnEachObserver<T> extends BasicFuseableConditionalSubscriber<T, T> {
        public final Consumer<? super T> onNextAction;
        public final Consumer<? super Throwable> onErrorAction;
        public final Action onCompleteAction;
        public final Action onAfterTerminateAction;

        public ConditionalDoOnEachObserver(ConditionalSubscriber<? super T> actual,
                                    Consumer<? super T> onNextAction,
                                    Consumer<? super Throwable> onErrorAction,
                                    Action onCompleteAction,
                                    Action onAfterTerminateAction) {
            super(actual);
            this.onNextAction = onNextAction;
            this.onErrorAction = onErrorAction;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // 融合模式下值由 poll() 取出，这里只通知下游
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public boolean tryOnNext(T t) {
            // A false result means the item was not consumed: either the stream has terminated, or
            // onNextAction threw and fail has already ended it.
            if (done) {
                return false;
            }

            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                fail(ex);
                return false;
            }

            return downstream.tryOnNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }

            // As in DoOnEachObserver, done is set before onErrorAction runs, so any later terminal
            // signal goes to RxJavaPlugins.onError.
            done = true;

            boolean relay = true;
            try {
                onErrorAction.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(new CompositeException(t, e));
                relay = false;
            }

            if (relay) {
                downstream.onError(t);
            }

            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                fail(e);
                return;
            }
            done = true;

            downstream.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            T v;
            try {
                v = qs.poll();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                try {
                    onErrorAction.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
            if (v != null) {
                try {
                    onNextAction.accept(v);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    try {
                        onErrorAction.accept(ex);
                    } catch (Throwable exc) {
                        throw new CompositeException(ex, exc);
                    }
                    throw ExceptionHelper.wrapOrThrow(ex);
                } finally {
                    // Runs for every non-null polled value, as in DoOnEachObserver.poll.
                    onAfterTerminateAction.run();
                }
            } else if (sourceMode == 1) {
                // 同步融合模式下取空即表示完成
                onCompleteAction.run();
                onAfterTerminateAction.run();
            }
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            // Same boundary rule as DoOnEachObserver.requestFusion.
            return transitiveBoundaryFusion(mode);
        }
    }
}
