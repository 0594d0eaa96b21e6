package unnamed;

import io.reactivex.exceptions.CompositeException;

public final class DoOnEachObservable<T> extends l1<T, T> {

    public final kq0<? super T> onNextAction;
    public final kq0<? super Throwable> onErrorAction;
    public final e6 onCompleteAction;
    public final e6 onAfterTerminateAction;

    public DoOnEachObservable(
            c32<T> source, kq0<? super T> onNextAction,
            kq0<? super Throwable> onErrorAction, e6 onCompleteAction,
            e6 onAfterTerminateAction) {
        super(source);
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminateAction = onAfterTerminateAction;
    }

    /**
     * Conditional subscribers get their own wrapper so their q() path keeps working.
     */
    @Override
    public void p6(aw6<? super T> s) {
        if (s instanceof gp0) {
            b.o6(new DoOnEachObservable.ConditionalDoOnEachObserver<>((gp0<? super T>) s,
                    onNextAction, onErrorAction, onCompleteAction, onAfterTerminateAction));
        } else {
            b.o6(new DoOnEachObservable.DoOnEachObserver<T>(s,
                    onNextAction, onErrorAction, onCompleteAction, onAfterTerminateAction));
        }
    }

    public static final class DoOnEachObserver<T> extends gw<T, T> {
        public final kq0<? super T> onNextAction;
        public final kq0<? super Throwable> onErrorAction;
        public final e6 onCompleteAction;
        public final e6 onAfterTerminateAction;

        public DoOnEachObserver(aw6<? super T> actual,
                         kq0<? super T> onNextAction,
                         kq0<? super Throwable> onErrorAction,
                         e6 onCompleteAction,
                         e6 onAfterTerminateAction) {
            super(actual);
            this.onNextAction = onNextAction;
            this.onErrorAction = onErrorAction;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public void onNext(T t) {
            // Once terminated, later values are dropped.
            if (d) {
                return;
            }

            // 融合模式下值由 poll() 取出，这里只通知下游
            if (e != 0) {
                a.onNext(null);
                return;
            }

            // A throwing onNextAction is handed to d(ex), and the value is not passed downstream.
            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                d(ex);
                return;
            }

            a.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal goes to j26.Y instead of downstream, so downstream sees at
            // most one.
            if (d) {
                j26.Y(t);
                return;
            }

            // Set before the callback runs, so a terminal signal raised from inside onErrorAction
            // is also diverted.
            d = true;

            boolean relay = true;
            try {
                onErrorAction.accept(t);
            } catch (Throwable e) {
                tr1.b(e);
                // When the callback fails, downstream gets both errors combined instead of the
                // original alone.
                a.onError(new CompositeException(t, e));
                relay = false;
            }

            if (relay) {
                a.onError(t);
            }

            // Runs only after downstream has been notified; its failure cannot reach downstream
            // again, so it goes to j26.Y.
            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                tr1.b(e);
                j26.Y(e);
            }
        }

        @Override
        public void onComplete() {
            if (d) {
                return;
            }
            // d is set only after onCompleteAction succeeds; if the action throws, the stream ends
            // through d(e) as an error rather than completing.
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                d(e);
                return;
            }
            d = true;

            a.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                tr1.b(e);
                j26.Y(e);
            }
        }

        @ah4
        @Override
        public T poll() throws Exception {
            T v;
            try {
                // An upstream poll failure is passed through onErrorAction and then rethrown. If
                // onErrorAction also fails, both errors are thrown together.
                v = c.poll();
            } catch (Throwable ex) {
                tr1.b(ex);
                try {
                    onErrorAction.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                throw rr1.d(ex);
            }
            if (v != null) {
                try {
                    onNextAction.accept(v);
                } catch (Throwable ex) {
                    tr1.b(ex);
                    try {
                        onErrorAction.accept(ex);
                    } catch (Throwable exc) {
                        throw new CompositeException(ex, exc);
                    }
                    throw rr1.d(ex);
                } finally {
                    // Runs after every non-null polled value, whether onNextAction threw or not.
                    onAfterTerminateAction.run();
                }
            } else if (e == 1) {
                // 同步融合模式下取空即表示完成
                onCompleteAction.run();
                onAfterTerminateAction.run();
            }
            // In modes other than e == 1, a null result only means "nothing now", and no callbacks
            // run.
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            return e(mode);
        }
    }

    /**
     * Follows the same rules as DoOnEachObserver and adds q().
     */
    public static final class ConditionalDoOnEachObserver<T> extends ew<T, T> {
        public final kq0<? super T> onNextAction;
        public final kq0<? super Throwable> onErrorAction;
        public final e6 onCompleteAction;
        public final e6 onAfterTerminateAction;

        public ConditionalDoOnEachObserver(gp0<? super T> actual,
                                    kq0<? super T> onNextAction,
                                    kq0<? super Throwable> onErrorAction,
                                    e6 onCompleteAction,
                                    e6 onAfterTerminateAction) {
            super(actual);
            this.onNextAction = onNextAction;
            this.onErrorAction = onErrorAction;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminateAction = onAfterTerminateAction;
        }

        @Override
        public void onNext(T t) {
            if (d) {
                return;
            }

            // 融合模式下值由 poll() 取出，这里只通知下游
            if (e != 0) {
                a.onNext(null);
                return;
            }

            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                d(ex);
                return;
            }

            a.onNext(t);
        }

        /**
         * Returns false when terminated or when onNextAction throws, so the value counts as not
         * accepted. Otherwise returns the downstream q() result.
         */
        @Override
        public boolean q(T t) {
            if (d) {
                return false;
            }

            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                d(ex);
                return false;
            }

            return a.q(t);
        }

        @Override
        public void onError(Throwable t) {
            if (d) {
                j26.Y(t);
                return;
            }

            d = true;

            boolean relay = true;
            try {
                onErrorAction.accept(t);
            } catch (Throwable e) {
                tr1.b(e);
                a.onError(new CompositeException(t, e));
                relay = false;
            }

            if (relay) {
                a.onError(t);
            }

            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                tr1.b(e);
                j26.Y(e);
            }
        }

        @Override
        public void onComplete() {
            if (d) {
                return;
            }
            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                d(e);
                return;
            }
            d = true;

            a.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable e) {
                tr1.b(e);
                j26.Y(e);
            }
        }

        @ah4
        @Override
        public T poll() throws Exception {
            T v;
            try {
                v = c.poll();
            } catch (Throwable ex) {
                tr1.b(ex);
                try {
                    onErrorAction.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                throw rr1.d(ex);
            }
            if (v != null) {
                try {
                    onNextAction.accept(v);
                } catch (Throwable ex) {
                    tr1.b(ex);
                    try {
                        onErrorAction.accept(ex);
                    } catch (Throwable exc) {
                        throw new CompositeException(ex, exc);
                    }
                    throw rr1.d(ex);
                } finally {
                    onAfterTerminateAction.run();
                }
            } else if (e == 1) {
                // 同步融合模式下取空即表示完成
                onCompleteAction.run();
                onAfterTerminateAction.run();
            }
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            return e(mode);
        }
    }
}
