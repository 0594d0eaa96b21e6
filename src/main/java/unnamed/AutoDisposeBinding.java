/*
 * Implements AutoDisposeConverter by forwarding every apply overload to one
 * AutoDispose.autoDisposable(scope) converter, so a single binding serves Flowable,
 * ParallelFlowable, Observable, Maybe, Single and Completable streams. Pass it to a stream's
 * as(...) operator and subscribe on the returned proxy; that subscription is disposed when the
 * scope ends.
 */
package unnamed;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.CompletableSubscribeProxy;
import com.uber.autodispose.FlowableSubscribeProxy;
import com.uber.autodispose.MaybeSubscribeProxy;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.ParallelFlowableSubscribeProxy;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.parallel.ParallelFlowable;

/**
 * Binds a stream to a view's lifetime: what is subscribed through it is disposed when the scope
 * (the view's destruction) completes.
 */
public class AutoDisposeBinding<T> implements AutoDisposeConverter<T> {

    private final AutoDisposeConverter<T> converter;

    public AutoDisposeBinding(ScopeProvider scope) {
        // The converter is built once, so every stream that uses this binding shares the same
        // scope.
        this.converter = AutoDispose.autoDisposable(scope);
    }

    @Override
    public FlowableSubscribeProxy<T> apply(Flowable<T> upstream) {
        return converter.apply(upstream);
    }

    @Override
    public ParallelFlowableSubscribeProxy<T> apply(ParallelFlowable<T> upstream) {
        return converter.apply(upstream);
    }

    @Override
    public ObservableSubscribeProxy<T> apply(Observable<T> upstream) {
        return converter.apply(upstream);
    }

    @Override
    public MaybeSubscribeProxy<T> apply(Maybe<T> upstream) {
        return converter.apply(upstream);
    }

    @Override
    public SingleSubscribeProxy<T> apply(Single<T> upstream) {
        return converter.apply(upstream);
    }

    @Override
    public CompletableSubscribeProxy apply(Completable upstream) {
        // Completable emits no items, so this overload returns a non-generic proxy.
        return converter.apply(upstream);
    }
}
