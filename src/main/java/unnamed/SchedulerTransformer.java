/*
 * Applied with compose to either an Observable or a Flowable: the subscription and upstream work
 * run on RxSchedulers.io, and every item, error and completion is delivered on the Android main
 * thread.
 */
package unnamed;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Subscribes a request on the IO scheduler and delivers its results on the main thread.
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    /**
     * A new instance on each call; it holds no state.
     */
    public static <T> SchedulerTransformer<T> ioToMain() {
        return new SchedulerTransformer<>();
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // observeOn follows subscribeOn, so only the delivery moves to the main thread while the
        // work stays on io.
        return upstream.subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
