package unnamed;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleNotStartedException;

import java.util.Comparator;

public final class AutoDisposes {

    private AutoDisposes() {
        throw new InstantiationError();
    }

    /**
     * Uses {@link #createScope(nj3, boolean)} to create the scope based on the
     * given {@link nj3}.
     */
    public static <E> io.reactivex.CompletableSource autoDispose(com.uber.autodispose.lifecycle.LifecycleScopeProvider<E> scopeProvider)
            throws OutsideScopeException {
        // Passing true sends an ended lifecycle to the outside-scope handler instead of turning it
        // into an error scope.
        return createScope(scopeProvider, true);
    }

    /**
     * Creates the scope for the given {@link nj3}, handling errors according
     * to the given flag. A {@link LifecycleEndedException} is passed to the
     * outside-scope handler only when {@code errorOnEnded} is {@code true};
     * any other error becomes an error scope.
     */
    public static <E> io.reactivex.CompletableSource createScope(com.uber.autodispose.lifecycle.LifecycleScopeProvider<E> scopeProvider,
                                      boolean errorOnEnded) throws OutsideScopeException {
        // Reads the current lifecycle event and the function that gives the matching end event; a
        // null event means the lifecycle has not started.
        final E event = scopeProvider.peekLifecycle();
        final com.uber.autodispose.lifecycle.CorrespondingEventsFunction<E> lifecycleFunction = scopeProvider.correspondingEvents();
        if (event == null) {
            throw new LifecycleNotStartedException();
        }

        E endEvent;
        try {
            endEvent = lifecycleFunction.apply(event);
        } catch (Exception e) {
            if (!errorOnEnded || !(e instanceof LifecycleEndedException)) {
                return io.reactivex.Completable.error(e);
            }

            // If no handler is set, the LifecycleEndedException is rethrown to the caller.
            final io.reactivex.functions.Consumer<? super OutsideScopeException> postJobHandler = com.uber.autodispose.AutoDisposePlugins.getOutsideScopeHandler();
            if (postJobHandler == null) {
                throw e;
            }
            try {
                postJobHandler.accept((LifecycleEndedException) e);
            } catch (Exception postHandlerError) {
                return io.reactivex.Completable.error(postHandlerError);
            }
            // After the handler accepts the exception, the scope completes at once.
            return io.reactivex.Completable.complete();
        }
        final io.reactivex.Observable<E> lifecycle = scopeProvider.lifecycle();
        return createScopeForEvent(lifecycle, endEvent);
    }

    public static <E> io.reactivex.CompletableSource createScopeForEvent(io.reactivex.Observable<E> lifecycle,
                                              E endEvent) {
        // Comparable events end the scope once the lifecycle reaches or passes endEvent; other
        // events require exact equality.
        final Comparator<E> comparator = endEvent instanceof Comparable ? (Comparator<E>) COMPARE_TO : null;
        return createScopeUntil(lifecycle, endEvent, comparator);
    }

    public static <E> io.reactivex.CompletableSource createScopeUntil(io.reactivex.Observable<E> lifecycle,
                                           E endEvent, @io.reactivex.annotations.Nullable Comparator<E> comparator) {
        final io.reactivex.functions.Predicate<E> predicate =
                comparator != null ? (e) -> comparator.compare(e, endEvent) >= 0
                        : (e) -> e.equals(endEvent);
        // The first emitted event is skipped before the predicate is checked, and the scope
        // completes when the predicate first matches.
        return lifecycle.skip(1L).takeUntil(predicate).ignoreElements();
    }

    /**
     * Compares any two {@link Comparable} values through {@link Comparable#compareTo};
     * used when the end event is comparable.
     */
    public static final Comparator<Comparable<Object>> COMPARE_TO = Comparable::compareTo;
}
